/*
 * Adds paged comic entries to a lazy grid and picks a card layout for each entry from its source.
 * Each cell reads its entity from the paging list and routes the card's click back to the caller's
 * single-entity callback.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.paging.compose.LazyPagingItems
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.ui.components.ComicCardGrid
import com.gartevik.ecomic.ui.components.NovelCardGrid
import com.gartevik.ecomic.ui.components.toTimeAgo

/**
 * This extension must run inside a lazy grid's content block. Both branches remember the click
 * lambda keyed on the callback and the entity, so a cell gets a new lambda only when one of those
 * changes. The lambda ignores the card's three arguments and passes the whole entity.
 */
fun LazyGridScope.ComicGridItems(
    items: LazyPagingItems<ComicEntity>,
    onComicClick: (ComicEntity) -> Unit
) {
    // There is one cell per item in itemCount. Indexing the paging list can start a page load, and
    // a null slot for a placeholder that has not loaded yet draws nothing.
    this.items(items.itemCount) {
        // Comic sources get the comic card, all others the novel card; both show the cover, the
        // title and the latest chapter.
        items[it]?.let { comic ->
            if (  comic.comicSource.isComic()  ){
                //comic type.
                ComicCardGrid(
                    sourceId = comic.id,
                    comicSource =  comic.comicSource,
                    webUrl = comic.webUrl,
                    cover = comic.cover,
                    name =  comic.title,
                    updateTime = comic.timeUpdate()?.toTimeAgo(),
                    description = comic.latestChapterTitle.orEmpty(),
                    genres = comic.genres,
                    onItemClick = remember(onComicClick, comic) { { _, _, _ -> onComicClick(comic) } },
                )
            }
            else{
                //novel type.
                NovelCardGrid(
                    modifier = Modifier,
                    id = comic.id,
                    comicSource =  comic.comicSource,
                    count = null,
                    webUrl = comic.webUrl,
                    cover = comic.cover,
                    name =  comic.title,
                    info = comic.latestChapterTitle,
                    tags = comic.listTags(),
                    onItemClick = remember(onComicClick, comic) { { _, _, _ -> onComicClick(comic) } },
                )
            }
        }
    }
}

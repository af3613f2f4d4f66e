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

fun LazyGridScope.ComicGridItems(
    items: LazyPagingItems<ComicEntity>,
    onComicClick: (ComicEntity) -> Unit
) {
    // Null slots are placeholders for pages not loaded yet and draw nothing; indexing items[it]
    // also tells paging to load nearby pages.
    this.items(items.itemCount) {
        // Comic sources get the comic card, all others the novel card; both pass the same fields.
        items[it]?.let { comic ->
            if (  isComic(comic.comicSource)  ){
                //comic type.
                ComicCardGrid(
                    id = comic.id,
                    comicSource =  comic.comicSource,
                    timeRead = 0f,
                    webUrl = comic.webUrl,
                    cover = comic.cover,
                    title =  comic.title,
                    latestChapterTitle = comic.latestChapterTitle,
                    timeUpdate = comic.timeUpdate()?.toTimeAgo() ?: "",
                    categoryTags = comic.listTags(),
                    onClick = remember(onComicClick, comic) { { _, _, _ -> onComicClick(comic) } },
                )
            }
            else{
                //novel type.
                NovelCardGrid(
                    modifier = Modifier,
                    id = comic.id,
                    comicSource =  comic.comicSource,
                    timeUpdate = comic.timeUpdate(),
                    webUrl = comic.webUrl,
                    cover = comic.cover,
                    title =  comic.title,
                    latestChapterTitle = comic.latestChapterTitle,
                    categoryTags = comic.listTags(),
                    onClick = remember(onComicClick, comic) { { _, _, _ -> onComicClick(comic) } },
                )
            }
        }
    }
}

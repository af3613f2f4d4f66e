/*
 * Renders one comic card in a lazy row. It reads the entity at the given index and passes its
 * fields to ComicCardHorizontal, along with the card size flag and click callback.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ComicCardHorizontal
import com.gartevik.ecomic.ui.components.toTimeAgo

@Composable
private operator fun LazyItemScope.invoke(
    index: Int,
    items: List<ComicEntity>,
    useLargeCard: Boolean,
    onItemClick: (item: ComicEntity, screenX: Float, screenY: Float) -> Unit
) {
    // The index must fall within items, or each lookup below throws.
    val rawTimeStamp = items[index].timeUpdate()
    // A null update time gives an empty string rather than a relative time label.
    val formattedTime = rawTimeStamp?.let { toTimeAgo(it) } ?: ""
    // The relative time text is passed through the rating parameter.
    ComicCardHorizontal(
        id = items[index].id,
        useLargeCard = useLargeCard,
        comicSource = items[index].comicSource,
        comicUrl = items[index].webUrl,
        posterUrl = items[index].cover,
        title = items[index].title,
        chapterTitle = items[index].latestChapterTitle,
        tags = items[index].listTags(),
        rating = formattedTime,
        onItemClick = onItemClick
    )
}

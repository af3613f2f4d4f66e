/*
 * Draws one of two parts of a comic detail screen from a single holder whose target and three
 * untyped action functions are cast to concrete types only when drawn. invoke picks the part from
 * kind and casts the scope it receives; each part then casts target and the actions itself, so the
 * meaning of firstAction, secondAction and thirdAction depends on kind. With kind 0 they are a
 * two-argument branch callback, a dismiss and a confirm for a ChapterBranchUiState shown in a
 * dimmed full-screen dialog; otherwise they are genre, status and chapter-list callbacks for a
 * ComicDetailEntity card. The caller must supply target, actions and scope that match kind.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.darkColor
import com.gartevik.ecomic.ui.theme.textGreyColor
import com.gartevik.ecomic.ui.theme.whiteColor

/**
 * Content of the comic detail screen: [kind] 0 draws the download options overlay
 * for an [AnimatedVisibilityScope], any other value draws the comic info card for a [ColumnScope].
 */
@Suppress("UNCHECKED_CAST")
class ComicDetailSectionContent(
    private val target: Any?,
    private val firstAction: Function<*>,
    private val secondAction: Function<*>,
    private val thirdAction: Function<*>,
    private val kind: Int,
) {

    /**
     * Only kind 0 is special; any other value, negative included, selects the info card, so kind 1
     * and kind 7 draw the same thing. The scope argument must be an AnimatedVisibilityScope for
     * kind 0 and a ColumnScope otherwise.
     */
    @Composable
    operator fun invoke(scope: Any) {
        when (kind) {
            0 -> (scope as AnimatedVisibilityScope).DownloadOptionsOverlay()
            else -> (scope as ColumnScope).ComicInfoCard()
        }
    }

    @Composable
    private fun AnimatedVisibilityScope.DownloadOptionsOverlay() {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.9f), RectangleShape)
                // Swallows touches so the content underneath stays inert
                .pointerInput(Unit) { detectTapGestures { } },
            contentAlignment = Alignment.Center,
        ) {
            // These casts run inside the Box content lambda, so they happen while the overlay
            // composes; in this part secondAction dismisses and thirdAction confirms.
            val dismissAction = secondAction as () -> Unit
            val confirmAction = thirdAction as () -> Unit
            val state = target as ChapterBranchUiState
            // firstAction must take two arguments here, while the info card casts the same field
            // to a one-argument genre callback.
            val branchAction = firstAction as (Any?, Any?) -> Unit
            // Padding comes before the width cap, so the visible card is at most 500dp wide with a
            // 20dp margin around it; on a 360dp-wide screen the card is at most 320dp.
            Surface(
                modifier = Modifier
                    .padding(20.dp)
                    .widthIn(max = 500.dp),
                shape = MaterialTheme.shapes.extraLarge,
                color = whiteColor,
                shadowElevation = 5.dp,
            ) {
                // The state and all three callbacks are passed on unchanged; what the branch list
                // shows and when it calls them is decided inside ChapterBranchComposable.
                ChapterBranchComposable(state, branchAction, dismissAction, confirmAction)
            }
        }
    }

    @Composable
    private fun ColumnScope.ComicInfoCard() {
        Column(modifier = Modifier.padding(PARENT_PADDING)) {
            // For any kind other than 0, target must be a ComicDetailEntity.
            val entity = target as ComicDetailEntity
            // The cover sits at the left and the text column beside it stacks title, alternative
            // titles, author, follows, views and latest chapter time with small bottom gaps.
            Row(modifier = Modifier.fillMaxWidth()) {
                val comic = entity.comicSource.isComic()
                ItemCover(entity.cover, comic)
                Column(modifier = Modifier) {
                    val title = entity.title
                    ItemTitle(Modifier.padding(bottom = 2.dp), title)
                    ItemAltTitles(Modifier.padding(bottom = 4.dp), title, entity.altTitles)
                    ItemAuthor(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.author)
                    ItemFollow(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.follows)
                    ItemViews(Modifier.fillMaxWidth().padding(bottom = 4.dp), entity.views)
                    ItemLatestChapterCreateTime(
                        Modifier.fillMaxWidth().padding(bottom = 4.dp),
                        entity.latestChapterCreateTime,
                    )
                }
            }
            // The three children each get weight 1f, so they split the row equally: a 300dp-wide
            // row gives three 100dp cells, all 70dp tall.
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .height(70.dp),
            ) {
                // The callback receives the raw entity.status value, not the parsed ComicStatus
                // used for the label below.
                val statusAction = secondAction as (Any?) -> Unit
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f)
                        .clip(MaterialTheme.shapes.small)
                        .debounceClickable { statusAction(entity.status) },
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The parsed name serves both as the icon's content description and as the
                    // visible label, so screen readers announce the same text that is shown.
                    val statusName = ComicStatus.parse(entity.status).fullName()
                    Image(
                        painter = painterResource(2131230961),
                        contentDescription = statusName,
                        modifier = Modifier.size(24.dp),
                        colorFilter = ColorFilter.tint(darkColor.copy(alpha = 0.8f)),
                    )
                    Text(
                        text = statusName,
                        modifier = Modifier.padding(top = 5.dp),
                        color = textGreyColor,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
                // thirdAction takes three arguments here and is called with the comic id, source
                // and title in that order.
                val chaptersAction = thirdAction as (Any?, Any?, Any?) -> Unit
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .clip(MaterialTheme.shapes.small)
                        .debounceClickable { chaptersAction(entity.id, entity.comicSource, entity.title) },
                ) {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        val chapterCount = entity.chapterCount
                        // chapterCount is passed twice, once to pick the plural form and once as
                        // the format argument, so counts such as 1 and 12 can select different
                        // wordings while the number shown still matches.
                        val quantityString = pluralStringResource(2131755009, chapterCount, chapterCount)
                        Image(
                            painter = painterResource(2131230897),
                            contentDescription = quantityString,
                            modifier = Modifier.size(28.dp),
                            colorFilter = ColorFilter.tint(darkColor.copy(alpha = 0.8f)),
                        )
                        Text(
                            text = quantityString,
                            modifier = Modifier.padding(top = 5.dp),
                            color = textGreyColor,
                            style = MaterialTheme.typography.bodySmall,
                        )
                    }
                    // Both dividers sit on the edges of the middle cell only, each 60 percent of
                    // the 70dp height, about 42dp, which separates all three cells without
                    // dividers on the outer cells.
                    VerticalDivider(Modifier.align(Alignment.CenterStart).fillMaxHeight(0.6f))
                    VerticalDivider(Modifier.align(Alignment.CenterEnd).fillMaxHeight(0.6f))
                }
                // Unlike the status and chapter cells, the source cell has no click handler.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .weight(1f),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Image(
                        painter = painterResource(2131230971),
                        contentDescription = "Source",
                        modifier = Modifier.size(28.dp),
                        colorFilter = ColorFilter.tint(darkColor.copy(alpha = 0.8f)),
                    )
                    // ComicSource.parse turns the stored source into the value whose fullName is
                    // shown; the icon's content description stays the fixed text "Source".
                    val source = ComicSource.parse(entity.comicSource)
                    Text(
                        text = source.fullName,
                        modifier = Modifier.padding(top = 5.dp),
                        color = textGreyColor,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
            // firstAction is cast to a one-argument callback for this part and handed to
            // ItemGenres with the genre list, drawn below both rows.
            val genreAction = firstAction as (Any?) -> Unit
            ItemGenres(entity.genres, genreAction)
        }
    }
}

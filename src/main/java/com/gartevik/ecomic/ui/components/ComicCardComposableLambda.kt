/*
 * Wraps one composable call as a plain (Composer, Int) function object, so that call can be handed
 * around like a composable lambda. Each instance keeps an integer id and up to four untyped
 * captured values. The secondary constructors arrange their arguments into those slots. When
 * Compose invokes the object, Content picks the call that matches the id and casts each slot to
 * the type that call expects. The largest branch, ReadingContinueContent, draws a reading-history
 * card with the cover, title, last chapter, progress, statistics and an open button.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.OpenInNew
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.formatCashValueString
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.dialogs.ConfirmRewardedAdsDialog
import com.gartevik.ecomic.ui.feature.comicsdownloaded.ComicsDownloadedRoute
import com.gartevik.ecomic.ui.feature.history.HistoryRoute
import com.gartevik.ecomic.ui.feature.reader.imagereader.ComicImage as ReaderComicImage
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsRoot
import com.gartevik.ecomic.ui.feature.search.SearchRoute
import com.gartevik.ecomic.ui.feature.selectsouce.ItemSource
import com.gartevik.ecomic.ui.theme.COMIC_CARD_VERTICAL_HEIGHT
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.textGreyColor

/**
 * The primary constructor is private, so callers use a typed secondary constructor. lambdaId picks
 * the branch in Content, and first to fourth hold that branch's arguments in slot order.
 */
class ComicCardComposableLambda private constructor(
    val lambdaId: Int,
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
) : (Composer, Int) -> Unit {

    /**
     * Uses id 7, which falls to the else branch. That branch reads first, third, fourth, second,
     * so ItemSource receives modifier, source, source1 and function in that order.
     */
    constructor(modifier: Modifier, source: ComicSource, source1: ComicSource, function: Function1<*, *>, changed: Int) :
        this(7, modifier, function, source, source1)

    /**
     * Uses id 3, whose branch swaps second and third, so HistoryRoute receives modifier, function,
     * function1 and function2 in the order declared here.
     */
    constructor(modifier: Modifier, function: Function0<*>, function1: Function1<*, *>, function2: Function4<*, *, *, *, *>, changed: Int) :
        this(3, modifier, function1, function, function2)

    /**
     * Uses id 0, and the slots already match the parameter order of ReadingContinueContent.
     */
    constructor(entity: ComicEntity, function: Function1<*, *>, detail: HistoryDetail, function1: Function4<*, *, *, *, *>) :
        this(0, entity, function, detail, function1)

    /**
     * The caller supplies the id, so the argument order must fit the branch for that id. The
     * function argument always lands in the fourth slot.
     */
    constructor(first: Any?, second: Any?, third: Any?, function: Function<*>, changed: Int, lambdaId: Int) :
        this(lambdaId, first, second, third, function)

    /**
     * Created once per instance. It reads lambdaId only when it runs, not when the object is
     * built.
     */
    private val content: @Composable () -> Unit = { Content() }

    override fun invoke(composer: Composer, changed: Int) {
        // At runtime a composable lambda is a (Composer, Int) function.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer, changed)
    }

    // Each id stands for one captured composable call.
    @Composable
    private fun Content() {
        // Slot types are not checked when an instance is built, so a value of the wrong type shows
        // up only when this runs. Any id outside 0 to 6 takes the else branch.
        when (lambdaId) {
            0 -> ReadingContinueContent(first.cast(), second.cast(), third.cast(), fourth.cast())
            1 -> ConfirmRewardedAdsDialog(first.cast(), second.cast(), third.cast(), fourth.cast())
            2 -> ComicsDownloadedRoute(first.cast(), second.cast(), third.cast(), fourth.cast())
            // The second and third slots are swapped here to match the constructor that builds id
            // 3.
            3 -> HistoryRoute(first.cast(), third.cast(), second.cast(), fourth.cast())
            4 -> ReaderComicImage(first.cast(), second.cast(), third.cast(), fourth.cast())
            5 -> ReaderSettingsRoot(first.cast(), second.cast(), third.cast(), fourth.cast())
            6 -> SearchRoute(first.cast(), second.cast(), third.cast(), fourth.cast())
            else -> ItemSource(first.cast(), third.cast(), fourth.cast(), second.cast())
        }
    }

    /**
     * Draws the card in layers inside one Box. Later children sit on top of earlier ones, so the
     * statistics and the open button overlay the clickable row.
     */
    @Composable
    private fun ReadingContinueContent(
        entity: ComicEntity,
        onItemClick: (HistoryDetail) -> Unit,
        detail: HistoryDetail,
        onOpenClick: (ComicEntity, ChapterEntity?, Int, Int) -> Unit,
    ) {
        Box {
            BackgroundVerticalComic(entity.cover)
            // A click anywhere in the row passes the whole HistoryDetail to onItemClick. The
            // top-end open button has its own separate handler.
            Row(modifier = Modifier.debounceClickable { onItemClick(detail) }) {
                // The cover slot is 110dp wide. A comic cover fills it, while a novel cover is
                // narrowed to 92dp and centered.
                Box(modifier = Modifier.width(110.dp).height(COMIC_CARD_VERTICAL_HEIGHT)) {
                    if (entity.comicSource.isComic()) {
                        ComicImage(Modifier.fillMaxSize(), entity.cover)
                    } else {
                        NovelImage(
                            Modifier.width(92.dp).padding(vertical = 3.dp).align(Alignment.Center),
                            entity.cover,
                        )
                    }
                }
                // weight(1f) lets the text column take whatever width is left after the cover and
                // the optional progress indicator.
                Column(
                    modifier = Modifier
                        .padding(top = 2.dp, bottom = 5.dp)
                        .padding(start = 5.dp, end = PARENT_PADDING)
                        .weight(1f),
                ) {
                    // The 32dp end padding keeps the title clear of the 28dp open button placed at
                    // the top end.
                    Text(
                        text = entity.title,
                        modifier = Modifier.padding(end = 32.dp).fillMaxWidth(),
                        color = blackColor,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 2,
                        style = MaterialTheme.typography.titleMedium,
                    )
                    // The chapter row is drawn only when the history has a chapter.
                    detail.chapter?.let { chapter ->
                        Row {
                            Image(
                                painter = painterResource(2131230896),
                                contentDescription = "Unknown",
                                modifier = Modifier.size(18.dp),
                            )
                            Text(
                                text = chapter.title,
                                modifier = Modifier.padding(start = 5.dp).basicMarquee(),
                                color = textGreyColor,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1,
                                style = MaterialTheme.typography.labelSmall,
                            )
                        }
                    }
                }
                // Progress is shown only for comic sources.
                if (entity.comicSource.isComic()) {
                    val history = detail.history
                    // Reading progress is unknown while no page is set or the total is zero.
                    val progress = if (history.currentPage != -1 && history.totalPage != 0) {
                        // For example, currentPage 12 with totalPage 48 gives 0.25.
                        history.currentPage.toFloat() / history.totalPage
                    } else {
                        null
                    }
                    if (progress != null) {
                        // fillMaxHeight stretches the indicator to the height of the row.
                        CircularProgress(Modifier.padding(end = 10.dp).fillMaxHeight(), progress)
                    }
                }
            }
            // Aligned to the bottom end of the outer Box, so it overlays the row instead of taking
            // space in it.
            StatisticsView(
                Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 8.dp),
                formatCashValueString(entity.follows),
                formatCashValueString(entity.views),
            )
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(bottomStart = 4.dp))
                    .background(Color.White.copy(alpha = 0.6f), RectangleShape)
                    .size(28.dp)
                    .align(Alignment.TopEnd)
                    .debounceClickable {
                        // Sends the raw page values, including -1 or a total of 0, which the
                        // progress calculation above filters out. The chapter may be null.
                        onOpenClick(entity, detail.chapter, detail.history.currentPage, detail.history.totalPage)
                    },
            ) {
                Icon(
                    imageVector = Icons.AutoMirrored.Rounded.OpenInNew,
                    contentDescription = "Open",
                    modifier = Modifier.size(20.dp).align(Alignment.Center),
                )
            }
        }
    }
}

/**
 * An unchecked generic cast, where T is inferred at each call site from the parameter type the
 * value is passed to.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.cast(): T = this as T

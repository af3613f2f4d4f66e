/*
 * Stores up to three values and a numeric selector, and when invoked during composition casts the
 * values back to the types one chosen composable needs, then emits it. Each public constructor
 * passes its arguments to the private primary one, sometimes in a different order, so which slot
 * holds a value depends on the constructor used. invoke reads classId and branches. The explicit
 * casts throw ClassCastException when a slot holds the wrong type, and they do so at composition,
 * not at construction. The uncheckedCast helper passes callbacks and generic values through with
 * no compile-time check.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LifecycleResumeEffect
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.gartevik.ecomic.model.ReadingDetail
import com.gartevik.ecomic.model.Subscription
import com.gartevik.ecomic.model.isComic
import com.gartevik.ecomic.ui.components.chapterbranch.ChaptersUiState
import com.gartevik.ecomic.ui.components.dialogs.ColorPickerDialog
import com.gartevik.ecomic.ui.components.dialogs.ConfirmDownloadRewardedAds
import com.gartevik.ecomic.ui.components.dialogs.DialogState
import com.gartevik.ecomic.ui.components.dialogs.RewardedAdType
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterSearchBox
import com.gartevik.ecomic.ui.feature.chapterlist.ProcessScrollToCurrentChapter
import com.gartevik.ecomic.ui.feature.comics.ComicsRoute
import com.gartevik.ecomic.ui.feature.purchases.SubscriptionList
import com.gartevik.ecomic.ui.feature.purchases.SubscriptionUiState
import com.gartevik.ecomic.ui.feature.search.ItemSelect
import com.gartevik.ecomic.ui.theme.BlackColor
import com.gartevik.ecomic.ui.theme.TRENDING_COMIC_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.TRENDING_COMIC_IMAGE_WIDTH
import com.gartevik.ecomic.ui.theme.TRENDING_NOVEL_CARD_HEIGHT
import com.gartevik.ecomic.ui.theme.WhiteColorNoDark

/**
 * Composable content holder; [classId] selects which content is emitted
 * with the three captured values.
 */
class ComicCardLambda16 private constructor(
    private val classId: Int,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) {
    /**
     * Fixes classId to 3 and puts modifier in the third slot, so branch 3 reads the Modifier from
     * third and the two strings from first and second.
     */
    constructor(modifier: Modifier, value: String, secondValue: String, extra: Int) :
        this(3, value, secondValue, modifier)

    /**
     * Puts value in first, modifier in second and function in third, which is the layout that
     * branch 11 and the fallback branch read back.
     */
    constructor(modifier: Modifier, value: String, function: Function<*>, extra: Int, classId: Int) :
        this(classId, value, modifier, function)

    /**
     * Stores the values in the order given, so the caller must match the layout of the target
     * branch, such as image URL, type and title for branch 0.
     */
    constructor(value: Any?, secondValue: Any?, thirdValue: Any?, classId: Int) :
        this(classId, value, secondValue, thirdValue)

    /**
     * Same slot order as the previous constructor, with the third value typed as a function for
     * branches whose last argument is a callback.
     */
    constructor(value: Any?, secondValue: Any?, function: Function<*>, extra: Int, classId: Int) :
        this(classId, value, secondValue, function)

    /**
     * Fixes classId to 2, with label in second and list in third, so the slot order differs from
     * the parameter order.
     */
    constructor(imageUrl: String, list: List<*>, label: String?) :
        this(2, imageUrl, label, list)

    @Composable
    operator fun invoke() {
        // classId is set once at construction, so every recomposition of one instance takes the
        // same branch.
        when (classId) {
            0 -> {
                val imageUrl = first as String
                Box(modifier = Modifier.fillMaxSize()) {
                    BackgroundVerticalComic(imageUrl)
                    // The Box draws BackgroundVerticalComic first, so this Row of text and cover
                    // is layered on top of it.
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // weight(1f) gives the text column whatever width is left after the
                        // fixed-width cover image.
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .padding(vertical = 10.dp)
                                .padding(start = 16.dp, end = 10.dp),
                        ) {
                            // weight(1f) inside the Column lets the title take the spare height
                            // and pushes the label below it to the bottom; longer titles stop at
                            // three lines with an ellipsis.
                            Text(
                                text = third as String,
                                modifier = Modifier
                                    .padding(vertical = 4.dp)
                                    .weight(1f),
                                color = BlackColor,
                                textAlign = TextAlign.Start,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3,
                                style = MaterialTheme.typography.titleLarge,
                            )
                            // Modifier order matters here: the outer padding stays outside the
                            // colored area, while clip and background come before the inner 10 by
                            // 8 dp padding, so the text sits inside a filled, rounded badge.
                            Text(
                                text = stringResource(2131886155),
                                modifier = Modifier
                                    .padding(top = 2.dp, bottom = 10.dp)
                                    .clip(MaterialTheme.shapes.small)
                                    .background(MaterialTheme.colorScheme.primary, RectangleShape)
                                    .padding(horizontal = 10.dp, vertical = 8.dp)
                                    .wrapContentWidth(),
                                color = WhiteColorNoDark,
                                style = MaterialTheme.typography.bodySmall,
                            )
                        }
                        // The type string in second picks the image. Both images share a width,
                        // and only the height and extra padding differ.
                        if (isComic(second as String)) {
                            ComicImage(
                                Modifier
                                    .width(TRENDING_COMIC_IMAGE_WIDTH)
                                    .height(TRENDING_COMIC_CARD_HEIGHT),
                                imageUrl,
                            )
                        } else {
                            NovelImage(
                                Modifier
                                    .width(TRENDING_COMIC_IMAGE_WIDTH)
                                    .height(TRENDING_NOVEL_CARD_HEIGHT)
                                    .padding(top = 5.dp, end = 15.dp, bottom = 5.dp),
                                imageUrl,
                            )
                        }
                    }
                }
            }

            // Passes the ad view and lifecycle owner with the third slot cast to whatever type the
            // effect's last parameter declares.
            1 -> LifecycleResumeEffect(
                first as AdManagerAdView,
                second as LifecycleOwner,
                third.uncheckedCast(),
            )

            2 -> {
                // The label may be null, and null hides the bottom text.
                val label = second as String?
                Box(modifier = Modifier.fillMaxSize()) {
                    // The image fills the Box first, so Tags, drawn after it, appears on top in
                    // the top-end corner.
                    ComicImage(Modifier.fillMaxSize(), first as String)
                    Tags(
                        Modifier
                            .padding(top = 5.dp, end = 5.dp)
                            .align(Alignment.TopEnd),
                        true,
                        RoundedCornerShape(4.dp),
                        third.uncheckedCast(),
                    )
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter),
                    ) {
                        // The plain overload, not the RowScope one.
                        androidx.compose.animation.AnimatedVisibility(visible = label != null) {
                            // During the exit animation this content is still composed after label
                            // has become null, so orEmpty supplies an empty string instead of
                            // failing.
                            Text(text = label.orEmpty())
                        }
                    }
                }
            }

            // The Modifier comes from third, because the classId-3 constructor stored it there.
            3 -> StatisticsView(third as Modifier, first as String, second as String)

            4 -> DialogForceUpdateLayout(first as String, second as String, third.uncheckedCast())

            5 -> LazyListStateEffect(first as LazyListState, second.uncheckedCast(), third.uncheckedCast())

            6 -> TrendingView(first as Modifier, second.uncheckedCast(), third.uncheckedCast())

            7 -> ColorPickerDialog(first as Modifier, second.uncheckedCast(), third.uncheckedCast())

            8 -> ConfirmDownloadRewardedAds(first as DialogState, second.uncheckedCast(), third.uncheckedCast())

            9 -> {
                val type = first as RewardedAdType
                val activity = second as Activity
                // The explicit function type gives uncheckedCast its target type.
                val onConfirm: (RewardedAdType, Activity) -> Unit = third.uncheckedCast()
                // Keying remember on all three values rebuilds the click lambda only when one of
                // them changes, so each recomposition does not hand ECTextButton a new instance.
                ECTextButton(
                    Modifier,
                    remember(type, activity, onConfirm) { { onConfirm(type, activity) } },
                    true,
                    shape = MaterialTheme.shapes.medium,
                ) {
                    // Uses the platform's own OK string, not an app resource.
                    Text(text = stringResource(android.R.string.ok))
                }
            }

            10 -> ProcessScrollToCurrentChapter(
                first as ChaptersUiState,
                second as ReadingDetail,
                third.uncheckedCast(),
            )

            // Reads the Modifier from second and the string from first, matching the constructor
            // that takes a modifier and a function.
            11 -> ChapterSearchBox(second as Modifier, first as String, third.uncheckedCast())

            12 -> ComicsRoute(first as Modifier, second.uncheckedCast(), third.uncheckedCast())

            13 -> SubscriptionList(first as Subscription, second as SubscriptionUiState, third.uncheckedCast())

            else -> ItemSelect(second as Modifier, first as String, third.uncheckedCast())
        }
    }
}

// Captured values are stored untyped; the target type comes from the call site.
@Suppress("UNCHECKED_CAST")
private fun <T> Any?.uncheckedCast(): T = this as T

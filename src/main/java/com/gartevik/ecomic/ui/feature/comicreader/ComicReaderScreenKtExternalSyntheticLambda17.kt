/*
 * Draws the reader body inside a box-with-constraints scope. It first shows either the image
 * viewer or the text reader, chosen by success.isComic. Both readers share the same list state,
 * nested scroll connection and load callbacks. A load-more message and slide-animated top and
 * bottom bars are then drawn over the reader, and the bars' visibility follows systemUiVisible.
 * Compose calls the class with the scope, the Composer and change flags. Four offset functions are
 * remembered in composition slots, so the order in which they are read must stay fixed.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically

import com.gartevik.ecomic.ui.base.HandleNestedScrollConnection
import com.gartevik.ecomic.ui.components.ECWebViewKtExternalSyntheticLambda0
import com.gartevik.ecomic.ui.feature.home.HomeScreenKtExternalSyntheticLambda23
import com.gartevik.ecomic.ui.feature.readersettings.ReaderSettingsUiState

/**
 * Fields are read-only captures. invoke reads enableScrollState.value during composition, so a
 * change to that state is picked up the next time this body composes.
 */
class ComicReaderScreenKtExternalSyntheticLambda17(
    val success: ComicReaderUiState.Success,
    val nestedScrollConnection: HandleNestedScrollConnection,
    val readerSettings: ReaderSettingsUiState,
    val listState: LazyListState,
    val pageContent: Function2<Composer, Int, Unit>,
    val onLoadPrevious: () -> Unit,
    val onLoadMore: () -> Unit,
    val onImageClick: () -> Unit,
    val systemUiVisible: Boolean,
    val enableScrollState: MutableState<Boolean>,
    val topBarPrimaryAction: () -> Unit,
    val topBarSecondaryAction: () -> Unit,
    val bottomBarPrimaryAction: () -> Unit,
    val bottomBarSecondaryAction: () -> Unit,
    val bottomBarTertiaryAction: () -> Unit
) : Function3<Any?, Any?, Any?, Unit> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
        p3: Any?
    ) {
        // The casts throw ClassCastException if other types arrive. p1 is the box scope, used for
        // the alignments below and passed to the image viewer.
        val scope = p1 as BoxWithConstraintsScope
        val composer = p2 as Composer
        val changed = p3 as Int
        var i = changed
        // When bits 0x6 of changed are zero, composer.changed(scope) fills them in: 0x4 if the
        // scope differs from the last composition, 0x2 if not. Example: changed 0x10 with an
        // unchanged scope gives i = 0x12, and 0x12 and 0x13 is 0x12, so the body may be skipped.
        // With a changed scope, i = 0x14, 0x14 and 0x13 is 0x10, and the body runs.
        if (changed and 0x6 == 0) {
            i = changed or (if (composer.changed(scope)) 0x4 else 0x2)
        }
        // Skips the body when nothing relevant changed since the last composition
        if (composer.shouldExecute(i and 0x13 != 0x12, i and 0x1)) {
            val modifier: Modifier = Modifier
            // Each branch sits in its own replace group with a distinct key, so flipping isComic
            // between compositions drops the other branch's state instead of reusing it. Each
            // startReplaceGroup must be closed by the endReplaceGroup in the same branch.
            when (success.isComic) {
                true -> {
                    composer.startReplaceGroup(564718370)
                    // Only the image viewer receives the scope, and i and 0xE forwards the scope's
                    // change bits to it.
                    ImageReaderLayoutKt.ComicImageViewer(
                        scope,
                        Modifier.nestedScroll(nestedScrollConnection),
                        listState,
                        readerSettings.readerType,
                        enableScrollState.value,
                        readerSettings.isGestureEnable,
                        success.comicImages,
                        success.scrollUiState,
                        pageContent,
                        onLoadPrevious,
                        onLoadMore,
                        onImageClick,
                        composer,
                        i and 0xE
                    )
                    composer.endReplaceGroup()
                }

                false -> {
                    composer.startReplaceGroup(565433168)
                    // A null readerFontSize falls back to 14, while a set value such as 18 passes
                    // through unchanged. The text reader gets 0 as its change flags.
                    TextReaderLayoutKt.NovelTextReader(
                        Modifier.nestedScroll(nestedScrollConnection),
                        listState,
                        readerSettings.readerFontSize ?: 14,
                        readerSettings.isGestureEnable,
                        readerSettings.backgroundArgbColor,
                        readerSettings.textArgbColor,
                        enableScrollState.value,
                        success.scrollUiState,
                        success.novelContents,
                        onLoadMore,
                        onLoadPrevious,
                        onImageClick,
                        composer,
                        0x0
                    )
                    composer.endReplaceGroup()
                }
            }
            val modifier2 = modifier
            // Drawn after the reader, so it layers above it, pinned to the box's top-end corner.
            ComicReaderScreenKt.LoadMoreMessage(
                with(scope) { modifier2.align(Alignment.TopEnd) },
                success.isLoadMore,
                composer,
                0x0
            )
            ComicReaderScreenKt.SystemUiVisible(
                systemUiVisible,
                composer,
                0x0
            )

            // Slide offset lambdas are created once and kept in the composition
            var topEnterOffset = composer.rememberedValue()
            // On the first composition rememberedValue returns Composer.Empty, so the offset
            // function is created and stored, and later compositions get the same instance back.
            // The four remembers in this body read slots in call order, so adding, removing or
            // reordering them changes which value each one receives.
            if (topEnterOffset === Composer.Empty) {
                topEnterOffset = HomeScreenKtExternalSyntheticLambda23(15)
                composer.updateRememberedValue(topEnterOffset)
            }
            // Both top-bar slides last 150 ms. The remembered functions map the bar's full height
            // to the start and end offsets.
            val topEnter: EnterTransition = slideInVertically(
                initialOffsetY = topEnterOffset as (Int) -> Int,
                animationSpec = tween(150)
            )
            var topExitOffset = composer.rememberedValue()
            if (topExitOffset === Composer.Empty) {
                topExitOffset = HomeScreenKtExternalSyntheticLambda23(16)
                composer.updateRememberedValue(topExitOffset)
            }
            val topExit: ExitTransition = slideOutVertically(
                targetOffsetY = topExitOffset as (Int) -> Int,
                animationSpec = tween(150)
            )
            // The top bar appears and hides together with the system UI, centered at the top. Its
            // content is built from success and the two top-bar actions and is kept across
            // compositions by rememberComposableLambda.
            AnimatedVisibility(
                systemUiVisible,
                with(scope) { modifier2.align(Alignment.TopCenter) },
                topEnter,
                topExit,
                null,
                rememberComposableLambda(
                    52737922,
                    ImageReaderLayoutKtExternalSyntheticLambda8(
                        success,
                        topBarPrimaryAction,
                        topBarSecondaryAction,
                        1
                    ),
                    composer
                ),
                composer,
                200064,
                16
            )

            // The bottom bar repeats the top bar's pattern with its own two remembered offset
            // functions.
            var bottomEnterOffset = composer.rememberedValue()
            if (bottomEnterOffset === Composer.Empty) {
                bottomEnterOffset = HomeScreenKtExternalSyntheticLambda23(17)
                composer.updateRememberedValue(bottomEnterOffset)
            }
            val bottomEnter: EnterTransition = slideInVertically(
                initialOffsetY = bottomEnterOffset as (Int) -> Int,
                animationSpec = tween(150)
            )
            var bottomExitOffset = composer.rememberedValue()
            if (bottomExitOffset === Composer.Empty) {
                bottomExitOffset = HomeScreenKtExternalSyntheticLambda23(18)
                composer.updateRememberedValue(bottomExitOffset)
            }
            val bottomExit: ExitTransition = slideOutVertically(
                targetOffsetY = bottomExitOffset as (Int) -> Int,
                animationSpec = tween(150)
            )
            // Centered at the bottom, this bar gets the reader settings, its three own actions and
            // the same load-previous and load-more callbacks that the reader uses.
            AnimatedVisibility(
                systemUiVisible,
                with(scope) { modifier2.align(Alignment.BottomCenter) },
                bottomEnter,
                bottomExit,
                null,
                rememberComposableLambda(
                    53384427,
                    ECWebViewKtExternalSyntheticLambda0(
                        readerSettings,
                        bottomBarPrimaryAction,
                        onLoadPrevious,
                        onLoadMore,
                        bottomBarSecondaryAction,
                        bottomBarTertiaryAction
                    ),
                    composer
                ),
                composer,
                200064,
                16
            )
        } else {
            // When skipping, the composer jumps past this group and keeps what it emitted last
            // time.
            composer.skipToGroupEnd()
        }
    }
}

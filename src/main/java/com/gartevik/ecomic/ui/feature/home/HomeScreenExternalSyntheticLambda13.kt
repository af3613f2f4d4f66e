/*
 * Renders the home screen's reading-continue section from a nullable HistoryDetail and three
 * callbacks. Id 0 wraps the section in AnimatedVisibility, which fades it in and out as the detail
 * becomes present or absent. Its content is a new instance of this class with id 1 that carries
 * the same four fields. Id 1 lays out a full-width column holding a title header and a
 * ReadingContinueComicItem for the detail. The callback f$1 goes to the header, while f$2 and f$3
 * go to the item. A null detail yields an empty group in place of the column.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt

import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.ComicCardKt
import com.gartevik.ecomic.ui.components.TitleViewKt

class HomeScreenExternalSyntheticLambda13(
    @JvmField val `f$0`: HistoryDetail?,
    @JvmField val `f$1`: Function0<Any?>,
    @JvmField val `f$2`: Function4<Any?, Any?, Any?, Any?, Any?>,
    @JvmField val `f$3`: Function1<Any?, Any?>,
    classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Chosen at construction: 0 runs the animated wrapper and any other value runs the section
     * body.
     */
    @JvmField val `$r8$classId`: Int = classId

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val unit = Unit
        val companion = Modifier.Companion
        // Several lambdas share this class; the id selects which body runs.
        when (`$r8$classId`) {
            0 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // If shouldExecute returns false, skipToGroupEnd keeps the previous output and the
                // AnimatedVisibility call is skipped.
                if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val detail = `f$0`
                    // Visibility tracks only whether detail is null; the inner lambda is held by
                    // rememberComposableLambda under a fixed key, so it is updated in place on
                    // recomposition.
                    AnimatedVisibilityKt.AnimatedVisibility(
                        detail != null, modifier,
                        EnterExitTransitionKt.`fadeIn$default`(null, 3),
                        EnterExitTransitionKt.`fadeOut$default`(null, 3), null,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1263655040,
                            HomeScreenExternalSyntheticLambda13(detail, `f$1`, `f$2`, `f$3`, 1), composer
                        ),
                        composer, 200112, 16
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                val composer = composerArg as Composer
                val detail = `f$0`
                // AnimatedVisibility can keep composing this content while it fades out, so this
                // body checks for a null detail itself instead of assuming one exists.
                if (detail == null) {
                    // The two branches use neighbouring but distinct group keys, which keeps the
                    // null and non-null layouts in separate slot groups.
                    composer.startReplaceGroup(-158897289)
                } else {
                    composer.startReplaceGroup(-158897288)
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val verticalArrangement = Arrangement.Top
                    val policy = ColumnKt.columnMeasurePolicy(verticalArrangement, Alignment.Start, composer, 0)
                    val compoundKeyHash = composer.compoundKeyHash
                    val currentCompositionLocalMap = composer.currentCompositionLocalMap
                    val materializedModifier = ComposedModifierKt.materializeModifier(composer, modifier)
                    val nodeConstructor = ComposeUiNode.Constructor
                    // Emitting a node requires an applier; if there is none, invalidApplier is
                    // called before the node starts.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                    }
                    composer.startReusableNode()
                    // A new column node is created only while inserting; otherwise the existing
                    // node is reused and only its properties are refreshed.
                    if (composer.inserting) {
                        composer.createNode(nodeConstructor)
                    } else {
                        composer.useNode()
                    }
                    Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
                    Updater.set_impl(composer, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written on insertion or when it differs from the remembered
                    // value; otherwise the write is skipped.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Animation$_CC`.m(setKeyHash, compoundKeyHash, composer, compoundKeyHash)
                    }
                    Updater.set_impl(composer, materializedModifier, ComposeUiNode.SetModifier)
                    TitleViewKt.TitleView(
                        SizeKt.fillMaxWidth(companion, 1.0f), 2131230936,
                        StringResources_androidKt.stringResource(composer, 2131886754), `f$1`, composer, 6, 0
                    )
                    // In this branch detail is non-null, so the item never receives null.
                    ComicCardKt.ReadingContinueComicItem(detail, `f$2`, `f$3`, composer, 6)
                    composer.endNode()
                }
                // This closes whichever replace group the if/else opened, so both branches stay
                // balanced.
                composer.endReplaceGroup()
                return unit
            }
        }
    }
}

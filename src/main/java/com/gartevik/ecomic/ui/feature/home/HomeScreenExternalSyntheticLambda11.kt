/*
 * Provides composable content for the home screen's comics section, built from a ComicsUiState and
 * a three-argument callback. Id 1 wraps everything in AnimatedVisibility, which fades in only
 * while the state is Success. Its content is a fresh instance of this class with id 2. That body
 * builds a full-width column: a row holding the section title, then, on Success, a horizontal lazy
 * list. Id 0 instead hands the comics to TrendingView. In each body the callback f$1 is passed
 * along unchanged, to TrendingView or into the list content.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.EnterExitTransitionKt
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.navigation.`Navigator$$ExternalSyntheticLambda0`

import com.gartevik.ecomic.ui.components.TitleViewKt
import com.gartevik.ecomic.ui.components.TrendingViewKt

class HomeScreenExternalSyntheticLambda11(
    @JvmField val `f$0`: ComicsUiState,
    @JvmField val `f$1`: Function3<Any?, Any?, Any?, Any?>,
    classId: Int
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Fixed at construction: 0 chooses the trending body, 1 the animated wrapper, and any other
     * value the column body.
     */
    @JvmField val `$r8$classId`: Int = classId

    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val companion = Modifier.Companion
        val unit = Unit
        val function = `f$1`
        val state = `f$0`
        // Several lambdas share this class; the id selects which body runs.
        when (`$r8$classId`) {
            0 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                // When shouldExecute says no work is needed, skipToGroupEnd keeps the earlier
                // output of this group instead of emitting TrendingView again.
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    // States other than Success yield an empty list, so TrendingView always gets a
                    // list, never null.
                    TrendingViewKt.TrendingView(
                        null,
                        if (state is ComicsUiState.Success) state.comics else emptyList(),
                        function, composer, 0
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            1 -> {
                val composer = composerArg as Composer
                val changed = changedArg as Int
                if (composer.shouldExecute(1 and changed, (changed and 0x11) != 16)) {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    // The inner content is created with id 2 and held by rememberComposableLambda
                    // under a fixed key, so each recomposition updates one stored lambda rather
                    // than creating a new one.
                    AnimatedVisibilityKt.AnimatedVisibility(
                        state is ComicsUiState.Success, modifier,
                        EnterExitTransitionKt.`fadeIn$default`(null, 3),
                        EnterExitTransitionKt.`fadeOut$default`(null, 3), null,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1831568267,
                            HomeScreenExternalSyntheticLambda11(state, function, 2), composer
                        ), composer,
                        200112, 16
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> {
                // Unlike ids 0 and 1, this body has no skip check; it ignores changedArg and emits
                // the column on every call.
                val composer = composerArg as Composer
                val columnModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                val verticalArrangement = Arrangement.Top
                val columnPolicy = ColumnKt.columnMeasurePolicy(verticalArrangement, Alignment.Start, composer, 0)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val materializedColumnModifier = ComposedModifierKt.materializeModifier(composer, columnModifier)
                val nodeConstructor = ComposeUiNode.Constructor
                // Emitting a layout node needs an applier; if there is none, invalidApplier is
                // called before any node is started.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                // A node is created only while the composer is inserting; on recomposition the
                // existing node is reused, and only the properties set below are updated.
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                Updater.set_impl(composer, columnPolicy, setMeasurePolicy)
                val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                Updater.set_impl(composer, currentCompositionLocalMap, setLocals)
                val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                // The key hash is written on insertion or when it differs from the remembered
                // value, so an unchanged hash causes no write.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Animation$_CC`.m(setKeyHash, compoundKeyHash, composer, compoundKeyHash)
                }
                val setModifier = ComposeUiNode.SetModifier
                Updater.set_impl(composer, materializedColumnModifier, setModifier)
                // The row is nested inside the still-open column, so the title becomes the
                // column's first child.
                val rowModifier = SizeKt.fillMaxWidth(companion, 1.0f)
                val vertical = Alignment.CenterVertically
                val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
                val rowKeyHash = composer.compoundKeyHash
                val rowLocalMap = composer.currentCompositionLocalMap
                val materializedRowModifier = ComposedModifierKt.materializeModifier(composer, rowModifier)
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                }
                composer.startReusableNode()
                if (composer.inserting) {
                    composer.createNode(nodeConstructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, rowPolicy, setMeasurePolicy)
                Updater.set_impl(composer, rowLocalMap, setLocals)
                if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                    `Animation$_CC`.m(setKeyHash, rowKeyHash, composer, rowKeyHash)
                }
                Updater.set_impl(composer, materializedRowModifier, setModifier)
                // Weight 1 lets the title fill the row's remaining width; the drawable and string
                // resource ids are fixed.
                TitleViewKt.TitleView(
                    RowScopeInstance.weight(companion, 1.0f), 2131230980,
                    StringResources_androidKt.stringResource(composer, 2131886093), null, composer, 0, 8
                )
                // This closes only the row; the column stays open so the lazy list below becomes
                // its second child.
                composer.endNode()
                // Each branch opens a replace group with its own key, so switching between Success
                // and another state replaces the group's content instead of reusing mismatched
                // slots.
                if (state is ComicsUiState.Success) {
                    composer.startReplaceGroup(1494304962)
                    val contentPadding = PaddingKt.`PaddingValues_YgX7TsA$default`(2, 10, 0.0f)
                    // The content builder is rebuilt only if the state instance or the callback
                    // changed, or nothing is remembered yet (Composer.Empty); for example,
                    // recomposing with the same Success object reuses the cached builder.
                    val invalid = composer.changedInstance(state) or composer.changed(function)
                    var rowContent = composer.rememberedValue()
                    if (invalid || rowContent == Composer.Empty) {
                        // The builder captures the current state and callback; id 23 picks its
                        // body within that shared class.
                        rowContent = `Navigator$$ExternalSyntheticLambda0`(23, state, function)
                        composer.updateRememberedValue(rowContent)
                    }
                    LazyDslKt.LazyRow(
                        null, null, contentPadding, false, null, null, null, false, null,
                        rowContent as Function1<Any?, Any?>,
                        composer, 384, 507
                    )
                    composer.endReplaceGroup()
                } else {
                    // States other than Success emit an empty group, so the column holds only the
                    // title row.
                    composer.startReplaceGroup(-1891431857)
                    composer.endReplaceGroup()
                }
                // This closes the column opened at the start of this body, balancing the earlier
                // startReusableNode.
                composer.endNode()
                return unit
            }
        }
    }
}

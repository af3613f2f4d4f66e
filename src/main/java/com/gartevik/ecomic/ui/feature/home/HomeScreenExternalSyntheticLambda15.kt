/*
 * Draws a row with a white icon and, next to it, content that appears only while f$0 is true. The
 * row is a layout node built by hand: set its measure policy, locals, key hash and modifier, then
 * emit the icon and an AnimatedVisibility child. That child uses a shared, stored content lambda.
 * When shouldExecute reports no change, the previous output is kept instead.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.material3.IconKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.PainterResources_androidKt
import androidx.compose.ui.res.StringResources_androidKt

class HomeScreenExternalSyntheticLambda15(
    @JvmField val `f$0`: Boolean
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scopeArg: Any?, composerArg: Any?, changedArg: Any?): Any? {
        val composer = composerArg as Composer
        val changed = changedArg as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val vertical = Alignment.CenterVertically
            val companion = Modifier.Companion
            val policy = RowKt.rowMeasurePolicy(Arrangement.Start, vertical, composer, 48)
            val compoundKeyHash = composer.compoundKeyHash
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            // The row gets a plain Modifier with nothing added, so it sizes to its children.
            val modifier = ComposedModifierKt.materializeModifier(composer, companion)
            val nodeConstructor = ComposeUiNode.Constructor
            // If there is no applier, invalidApplier is called before the row node is started.
            if (composer.applier == null) {
                ComposablesKt.invalidApplier()
            }
            composer.startReusableNode()
            // The node is created only while inserting; on recomposition the existing row is
            // reused and only the setters below run.
            if (composer.inserting) {
                composer.createNode(nodeConstructor)
            } else {
                composer.useNode()
            }
            Updater.set_impl(composer, policy, ComposeUiNode.SetMeasurePolicy)
            Updater.set_impl(composer, currentCompositionLocalMap, ComposeUiNode.SetResolvedCompositionLocals)
            val setKeyHash = ComposeUiNode.SetCompositeKeyHash
            // The key hash is written only on insertion or when it differs from the remembered
            // value.
            if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                `Animation$_CC`.m(setKeyHash, compoundKeyHash, composer, compoundKeyHash)
            }
            Updater.set_impl(composer, modifier, ComposeUiNode.SetModifier)
            // Padding comes before the 24 size in the chain, so the size is applied to the already
            // padded modifier.
            val iconModifier = SizeKt.size_3ABfNKs(PaddingKt.`padding_VpY3zN4$default`(companion, 0.0f, 4, 1), 24)
            // The drawable and string resource ids are fixed; the string becomes the icon's
            // content description.
            val painter = PainterResources_androidKt.painterResource(2131230915, composer, 0)
            val tint = Color.White
            IconKt.Icon_ww6aTOc_2(
                painter, StringResources_androidKt.stringResource(composer, 2131886319), iconModifier, tint,
                composer, 3456, 0
            )
            val content = `ComposableSingletons$HomeScreenKt`.`lambda$1680638379`
            // Only visibility is given; every other parameter takes its default, and the content
            // lambda is the same shared instance each time.
            AnimatedVisibilityKt.AnimatedVisibility(`f$0`, null, null, null, null, content, composer, 1572870, 30)
            // This closes the row after both children, balancing the earlier startReusableNode.
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return Unit
    }
}

/*
 * A single Function2 does one of two jobs, chosen by classId: it emits the search top bar, or it
 * forwards its fields to ComicDetailRoute. Each constructor fixes classId and fills the same
 * shared fields, so the type a field holds depends on which constructor ran. invoke casts each
 * field back to that type. In branch 0 it opens a column, a row and a box node in nested order and
 * closes them in reverse. The row holds the back box and the query field. The column then gets the
 * filter flow row, an animated section and a banner.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.animation.AnimatedVisibilityKt
import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.FlowLayoutKt
import androidx.compose.foundation.layout.RowKt
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.IconKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.material3.TextFieldKt
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.RecomposeScopeImplKt
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.ads.AdBannerKt
import com.gartevik.ecomic.common.extensions.`ModifierKt$$ExternalSyntheticLambda1`
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.ui.components.`ComicCardKt$$ExternalSyntheticLambda13`
import com.gartevik.ecomic.ui.feature.comicdetail.ComicDetailScreenKt
import com.gartevik.ecomic.ui.feature.comics.`ComicsScreenKt$$ExternalSyntheticLambda11`
import com.gartevik.ecomic.ui.feature.comics.`ComicsScreenKt$$ExternalSyntheticLambda13`
import com.gartevik.ecomic.ui.theme.ColorKt
import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT

/**
 * Shared lambda body. Class id 0 draws the search top bar (back button, query field, filters, banner);
 * class id 1 restarts ComicDetailRoute, reusing the same slots for its arguments.
 */
class `SearchScreenKt$$ExternalSyntheticLambda7` : Function2<Composer, Int, Unit> {
    /**
     * Only the constructors set this, to 0 or 1. Any value other than 0 takes the ComicDetailRoute
     * branch.
     */
    val classId: Int
    /**
     * In branch 0 this drives the AnimatedVisibility below the filters. In branch 1 it is passed
     * as ComicDetailRoute's second argument.
     */
    val flag: Boolean
    /**
     * Holds a FocusRequester for classId 0 and a Modifier for classId 1. The casts in invoke throw
     * ClassCastException if a value does not match its branch.
     */
    val focusRequesterOrModifier: Any?
    val onSearch: Function1<*, *>
    /**
     * Holds a FocusManager in branch 0, which is given to the search action and the trailing
     * content lambda. In branch 1 it holds a Function3 argument.
     */
    val focusManagerOrContent: Any?
    val onBackClick: Function0<*>
    /**
     * Holds a MutableState<String> in branch 0, which supplies the field text and is passed to the
     * value-change and search lambdas. In branch 1 it holds a Function4.
     */
    val queryStateOrContent: Any?
    val sourceOrContent: Any?
    val onSourceClick: Function0<*>
    /**
     * Holds the ComicStatus used by the filter row in branch 0, or a Function1 argument in branch
     * 1.
     */
    val statusOrCallback: Any?
    val onStatusClick: Function<*>

    /**
     * Used for classId 1. changed is not stored; invoke passes updateChangedFlags(1) instead.
     */
    constructor(
        modifier: Modifier,
        flag: Boolean,
        action: Function0<*>,
        otherAction: Function0<*>,
        composable3: Function3<*, *, *, *>,
        composable4: Function4<*, *, *, *, *>,
        otherComposable4: Function4<*, *, *, *, *>,
        callback: Function1<*, *>,
        otherComposable3: Function3<*, *, *, *>,
        otherCallback: Function1<*, *>,
        changed: Int,
    ) {
        classId = 1
        focusRequesterOrModifier = modifier
        this.flag = flag
        onBackClick = action
        onSourceClick = otherAction
        focusManagerOrContent = composable3
        onStatusClick = composable4
        queryStateOrContent = otherComposable4
        onSearch = callback
        sourceOrContent = otherComposable3
        statusOrCallback = otherCallback
    }

    /**
     * Used for classId 0. Each top-bar input goes into the slot that branch 0 of invoke casts back
     * to the same type.
     */
    constructor(
        flag: Boolean,
        focusRequester: FocusRequester,
        onSearch: Function1<*, *>,
        focusManager: FocusManager,
        onBackClick: Function0<*>,
        queryState: MutableState<*>,
        source: ComicSource,
        onSourceClick: Function0<*>,
        status: ComicStatus,
        onStatusClick: Function0<*>,
    ) {
        classId = 0
        this.flag = flag
        focusRequesterOrModifier = focusRequester
        this.onSearch = onSearch
        focusManagerOrContent = focusManager
        this.onBackClick = onBackClick
        queryStateOrContent = queryState
        sourceOrContent = source
        this.onSourceClick = onSourceClick
        statusOrCallback = status
        this.onStatusClick = onStatusClick
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // The body runs when the low two bits of changed are not 2, or when the force bit
                // 1 is set. Otherwise skipToGroupEnd keeps the nodes emitted earlier.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    val companion = Modifier.Companion
                    val columnModifier = companion.fillMaxWidth(1.0f)
                    // The column measures with Arrangement.Top and start alignment and fills the
                    // width. It is the outer node that the final endNode closes.
                    val columnPolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocals = composer.currentCompositionLocalMap
                    val columnMaterialized = composer.materializeModifier(columnModifier)
                    val constructor = ComposeUiNode.Companion.Constructor
                    // Every node below repeats this check. Without an applier, invalidApplier is
                    // called and a NullPointerException is thrown before any node is started.
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                        throw NullPointerException()
                    }
                    // While inserting, a new ComposeUiNode is created. On recomposition the
                    // existing node is reused, and the Updater calls below refresh its measure
                    // policy, locals, key hash and modifier.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.Companion.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.Companion.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(columnLocals, setLocals)
                    val setKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                    // The key hash is written only when inserting or when the remembered value
                    // differs, so an unchanged hash costs no write on recomposition.
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Animation$_CC`.m(setKeyHash, columnKeyHash, composer, columnKeyHash)
                    }
                    val setModifier = ComposeUiNode.Companion.SetModifier
                    Updater<ComposeUiNode>(composer).set(columnMaterialized, setModifier)

                    // The same 10 dp pads the row's start and the text field's end, so both sides
                    // of the bar get an equal margin.
                    val horizontalGap = 10.dp
                    // statusBarsPadding comes before height, so the bar is TOP_APP_BAR_HEIGHT tall
                    // below the status bar inset. The total height is the inset plus that height.
                    val rowModifier = companion.statusBarsPadding()
                        .padding(start = horizontalGap)
                        .height(TOP_APP_BAR_HEIGHT)
                        .fillMaxWidth(1.0f)
                    val rowPolicy = RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.Companion.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocals = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materializeModifier(rowModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        `Animation$_CC`.m(setKeyHash, rowKeyHash, composer, rowKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

                    // RoundedCornerShape(50) gives 50 percent corners, so the ICON_BUTTON_SIZE
                    // square is clipped to a circle before the click handling is added.
                    val backButtonModifier = companion.size(ICON_BUTTON_SIZE).clip(RoundedCornerShape(50))
                    val backClick = onBackClick
                    val backDebounce = `SearchScreenKt$TopAppBarSearch$lambda$48$lambda$47$lambda$45$$inlined$debounceClickable$default$1`(
                        true, true, 250L, backClick
                    )
                    // Because this goes through composed, the debounce factory runs per use of the
                    // modifier, and any state it remembers belongs to this button.
                    val backModifier = ComposedModifierKt.composed(backButtonModifier, NoInspectorInfo, backDebounce)
                    val boxPolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.Companion.TopStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocals = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(backModifier)
                    if (composer.applier == null) {
                        ComposablesKt.invalidApplier()
                        throw NullPointerException()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocals, setLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        `Animation$_CC`.m(setKeyHash, boxKeyHash, composer, boxKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
                    // The 24 dp icon is centred with BoxScope.align, which overrides the box's
                    // TopStart default alignment.
                    val iconModifier = with(BoxScopeInstance) {
                        companion.size(24.dp).align(Alignment.Companion.Center)
                    }
                    IconKt.Icon_ww6aTOc(
                        Icons.AutoMirrored.Rounded.ArrowBack, "Back", iconModifier,
                        ColorKt.getBlackColor(composer), composer, 48, 0
                    )
                    // Closes the back-button box. The row stays open for the text field.
                    composer.endNode()

                    // The field fills the rest of the row. In this branch focusRequesterOrModifier
                    // must be a FocusRequester, which the caller can use to move focus into the
                    // query field.
                    val fieldModifier = companion.fillMaxWidth(1.0f)
                        .focusRequester(focusRequesterOrModifier as FocusRequester)
                        .padding(end = horizontalGap)
                    val options = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search)
                    val search = onSearch
                    // The search action is rebuilt only when onSearch or focusManager changes, or
                    // when nothing is remembered yet. Otherwise the remembered lambda is reused,
                    // so KeyboardActions gets the same instance.
                    val searchChanged = composer.changed(search)
                    val focusManager = focusManagerOrContent as FocusManager
                    val invalid = searchChanged or composer.changedInstance(focusManager)
                    var searchAction = composer.rememberedValue()
                    val empty = Composer.Companion.Empty
                    @Suppress("UNCHECKED_CAST")
                    val queryState = queryStateOrContent as MutableState<String>
                    if (invalid || searchAction === empty) {
                        // The IME search action and the trailing content lambda are both built
                        // from onSearch, focusManager and queryState.
                        searchAction = `ComicsScreenKt$$ExternalSyntheticLambda11`(search, focusManager, queryState, 1)
                        composer.updateRememberedValue(searchAction)
                    }
                    @Suppress("UNCHECKED_CAST")
                    val actions = KeyboardActions(onSearch = searchAction as KeyboardActionScope.() -> Unit)
                    val transparent = Color.Transparent
                    // Several colour slots are transparent. The first two use the theme's
                    // secondary colour, the second of them at alpha 0.8.
                    val colors = TextFieldDefaults.colors_0hiis_0(
                        MaterialTheme.getColorScheme(composer).secondary,
                        MaterialTheme.getColorScheme(composer).secondary.copy(alpha = 0.8f),
                        0L, transparent, transparent, transparent, 0L, null, transparent, transparent, transparent,
                        0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, composer, 2147469196
                    )
                    val query = queryState.value
                    // This lambda is remembered without change checks and is never rebuilt in this
                    // slot, so it keeps the first queryState it captured.
                    var onValueChange = composer.rememberedValue()
                    if (onValueChange === empty) {
                        onValueChange = `ModifierKt$$ExternalSyntheticLambda1`(queryState, 6)
                        composer.updateRememberedValue(onValueChange)
                    }
                    // queryState.value is read during composition, so a write to the query
                    // recomposes this scope and refreshes the field text.
                    TextFieldKt.TextField(
                        query, onValueChange as Function1<*, *>, fieldModifier, false, null,
                        `ComposableSingletons$SearchScreenKt`.`_lambda$_636534312`,
                        ComposableLambdaKt.rememberComposableLambda(
                            -535164326,
                            `ComicsScreenKt$$ExternalSyntheticLambda13`(search, focusManager, queryState, 1),
                            composer
                        ),
                        null, options, actions, true, 0, 0, null, colors, composer, 817889328
                    )
                    // Closes the row. The filters, the animated section and the banner become
                    // children of the outer column.
                    composer.endNode()

                    // The filter content wraps onto new lines inside a FlowRow, padded by
                    // PARENT_PADDING horizontally and 5 dp vertically.
                    val filterModifier = companion.fillMaxWidth(1.0f).padding(horizontal = PARENT_PADDING, vertical = 5.dp)
                    // Both filter values and their click handlers go to the FlowRow content
                    // lambda. These casts hold only for fields filled by the classId 0
                    // constructor.
                    val status = statusOrCallback as ComicStatus
                    val statusClick = onStatusClick as Function0<*>
                    val source = sourceOrContent as ComicSource
                    FlowLayoutKt.FlowRow(
                        filterModifier, null, null, null, 0, 0,
                        ComposableLambdaKt.rememberComposableLambda(
                            -1222566062,
                            `ComicCardKt$$ExternalSyntheticLambda13`(source, onSourceClick, status, statusClick, 2),
                            composer
                        ),
                        composer, 1572870
                    )

                    val visibilityModifier = companion.padding(top = 4.dp).fillMaxWidth(1.0f)
                    val enter = fadeIn()
                    val exit = fadeOut()
                    // The section below the filters fades in while flag is true and fades out when
                    // it turns false. Its content is a fixed lambda that uses no fields of this
                    // class.
                    AnimatedVisibilityKt.`AnimatedVisibility$1`(
                        flag, visibilityModifier, enter, exit, null,
                        `ComposableSingletons$SearchScreenKt`.`_lambda$_1707206401`,
                        composer, 1600902, 16
                    )
                    // The banner is the column's last child, and the following endNode closes the
                    // column opened at the top.
                    AdBannerKt.AdBanner(companion, false, null, composer, 6, 6)
                    composer.endNode()
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // The incoming changed value is ignored here. updateChangedFlags(1) sets the force
                // bit, so ComicDetailRoute runs its body on each restart.
                val updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(1)
                // Arguments are passed in the order the classId 1 constructor stored them, which
                // differs from the field declaration order. The casts restore the types from that
                // constructor.
                ComicDetailScreenKt.ComicDetailRoute(
                    focusRequesterOrModifier as Modifier,
                    flag,
                    onBackClick,
                    onSourceClick,
                    focusManagerOrContent as Function3<*, *, *, *>,
                    onStatusClick as Function4<*, *, *, *, *>,
                    queryStateOrContent as Function4<*, *, *, *, *>,
                    onSearch,
                    sourceOrContent as Function3<*, *, *, *>,
                    statusOrCallback as Function1<*, *>,
                    composer,
                    updateChangedFlags
                )
            }
        }
    }
}

/*
 * Builds the comic reader's top app bar directly on the Compose node tree. A full-width column
 * holds a row padded below the status bar. The row contains a circular back button and a weighted
 * title column that shows the title above a chapter-and-page line. The two public constructors fix
 * classId, so an instance either emits this content or calls ComicReaderTopAppBar again with its
 * stored strings and callbacks. Each node is built in the same order: read the key hash and
 * composition locals, materialize the modifier, create or reuse the node, set its policy, locals,
 * key hash and modifier, add its children, then call endNode.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.RowScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.PersistentCompositionLocalMap
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.platform.NoInspectorInfo
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.getBlackColor
import com.gartevik.ecomic.ui.theme.getPrimaryTextColor
import com.gartevik.ecomic.ui.theme.getSecondaryTextColor

// classId 0 emits the top app bar content, classId 1 restarts ComicReaderTopAppBar on recomposition.
class ComicReaderTopAppBarLambda private constructor(
    val classId: Int,
    val onBackClick: () -> Unit,
    val onTitleClick: () -> Unit,
    val title: String,
    val chapter: String,
    val pageInfo: String
): Function2<Composer, Int, Unit> {

    /**
     * Selects classId 1, the path that calls ComicReaderTopAppBar with these values. The callbacks
     * come last here but first in the other constructor, so check argument order when calling
     * either one.
     */
    constructor(
        title: String,
        chapter: String,
        pageInfo: String,
        onBackClick: () -> Unit,
        onTitleClick: () -> Unit,
        flags: Int
    ) : this(1, onBackClick, onTitleClick, title, chapter, pageInfo)

    /**
     * Selects classId 0, the path that emits the bar's nodes directly.
     */
    constructor(
        onBackClick: () -> Unit,
        onTitleClick: () -> Unit,
        title: String,
        chapter: String,
        pageInfo: String
    ) : this(0, onBackClick, onTitleClick, title, chapter, pageInfo)

    override fun invoke(composer: Composer, changed: Int) {
        when (classId) {
            0 -> {
                // If the low two bits of changed equal 2, the caller reports no relevant change.
                // The composer may then skip the whole group instead of rebuilding it.
                if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
                    // The Top and Start column settings are kept in variables because the title
                    // column later reuses them.
                    val modifier = Modifier.fillMaxWidth(1.0f)
                    val verticalArrangement = Arrangement.Top
                    val horizontalAlignment = Alignment.Start
                    val columnPolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
                    // The hash and locals are read before the node starts, so they describe this
                    // node's position in the composition.
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap: PersistentCompositionLocalMap = composer.currentCompositionLocalMap
                    // materializeModifier resolves composed modifiers against this composer, so
                    // they can be set on the node.
                    val materialized = composer.materializeModifier(modifier)
                    val constructor = ComposeUiNode.Constructor
                    // A node can't be emitted without an applier, and invalidApplier fails in that
                    // case.
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    // On first composition a new ComposeUiNode is created. On recomposition the
                    // existing node is reused, and the Updater calls below write only values that
                    // differ.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    val setResolvedCompositionLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(localMap, setResolvedCompositionLocals)
                    val setCompositeKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is remembered in the slot table, so it is re-applied only when
                    // the node is inserted or its position hash changes.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        composer.updateRememberedValue(compoundKeyHash)
                        composer.apply(compoundKeyHash, setCompositeKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(materialized, setModifier)

                    // statusBarsPadding keeps the row below the status bar. The row then gets the
                    // fixed TOP_APP_BAR_HEIGHT and a 10dp start inset.
                    val rowModifier = Modifier.statusBarsPadding()
                        .padding(start = 10.dp)
                        .height(TOP_APP_BAR_HEIGHT)
                        .fillMaxWidth(1.0f)
                    // Centering vertically lines the back icon up with the middle of the two-line
                    // title block.
                    val rowPolicy = rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    val rowKeyHash = composer.compoundKeyHash
                    val rowLocalMap: PersistentCompositionLocalMap = composer.currentCompositionLocalMap
                    val rowMaterialized = composer.materializeModifier(rowModifier)
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    // The setters fetched for the outer column are reused for every later node.
                    Updater<ComposeUiNode>(composer).set(rowPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(rowLocalMap, setResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != rowKeyHash) {
                        composer.updateRememberedValue(rowKeyHash)
                        composer.apply(rowKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(rowMaterialized, setModifier)

                    // RoundedCornerShape(50) is a 50 percent radius, so on the square
                    // ICON_BUTTON_SIZE box the clip is a circle.
                    val backShapeModifier = Modifier.size(ICON_BUTTON_SIZE).clip(RoundedCornerShape(50))
                    // The click handler goes in through composed, so
                    // ComicReaderTopAppBarBackDebounceClickable builds its modifier during
                    // composition. 250L is passed with onBackClick.
                    val backClickable = ComicReaderTopAppBarBackDebounceClickable(true, true, 250L, onBackClick)
                    val inspectorInfo = NoInspectorInfo
                    val backModifier = backShapeModifier.composed(inspectorInfo, backClickable)
                    // The box aligns children to TopStart by default and doesn't pass min
                    // constraints down. The icon overrides its placement with its own align.
                    val boxPolicy: MeasurePolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val boxKeyHash = composer.compoundKeyHash
                    val boxLocalMap: PersistentCompositionLocalMap = composer.currentCompositionLocalMap
                    val boxMaterialized = composer.materializeModifier(backModifier)
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(boxLocalMap, setResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != boxKeyHash) {
                        composer.updateRememberedValue(boxKeyHash)
                        composer.apply(boxKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(boxMaterialized, setModifier)
                    // BoxScopeInstance provides align outside a Box content lambda, which centers
                    // the 24dp icon in the button box.
                    val iconModifier = with(BoxScopeInstance) {
                        Modifier.size(24.dp).align(Alignment.Center)
                    }
                    // "Back" is the content description used by accessibility services.
                    Icon(Icons.AutoMirrored.Rounded.ArrowBack, "Back", iconModifier,
                        getBlackColor(composer), composer, 48, 0)
                    // Closes only the back box. The row stays open so the title column becomes its
                    // second child.
                    composer.endNode()

                    // weight(1f) gives the title column all the row width left after the back
                    // button. The clip to the theme's small shape comes before the click modifier,
                    // so anything the click modifier draws is clipped to that shape.
                    val titleModifier = with(RowScopeInstance) { Modifier.weight(1.0f) }
                        .padding(start = 5.dp, end = PARENT_PADDING)
                        .clip(MaterialTheme.getShapes(composer).small)
                        .composed(inspectorInfo,
                            ComicReaderTopAppBarTitleDebounceClickable(true, true, 250L, onTitleClick))
                    // This is the same Top and Start policy as the outer column, so the title and
                    // subtitle stack left-aligned.
                    val titlePolicy = columnMeasurePolicy(verticalArrangement, horizontalAlignment, composer, 0)
                    val titleKeyHash = composer.compoundKeyHash
                    val titleLocalMap: PersistentCompositionLocalMap = composer.currentCompositionLocalMap
                    val titleMaterialized = composer.materializeModifier(titleModifier)
                    if (composer.applier == null) {
                        invalidApplier()
                    }
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(titlePolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(titleLocalMap, setResolvedCompositionLocals)
                    if (composer.inserting || composer.rememberedValue() != titleKeyHash) {
                        composer.updateRememberedValue(titleKeyHash)
                        composer.apply(titleKeyHash, setCompositeKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(titleMaterialized, setModifier)
                    val labelLarge: TextStyle = MaterialTheme.getTypography(composer).labelLarge
                    val ellipsis = TextOverflow.Ellipsis
                    val primaryTextColor = getPrimaryTextColor(composer)
                    // The title is capped at one line with ellipsis overflow and no soft wrap. A
                    // long comic name is cut off with an ellipsis instead of making the bar
                    // taller.
                    Text(title, Modifier, primaryTextColor, TextUnit.Unspecified, null, null, null,
                        TextUnit.Unspecified, null, null, TextUnit.Unspecified, ellipsis, false, 1, 0, null,
                        labelLarge, composer, 48, 3120, 55288)
                    // No separator is added here. A chapter of "Ch. 12" and a pageInfo of " -
                    // 4/30" render as "Ch. 12 - 4/30".
                    val subtitle = chapter + pageInfo
                    val labelSmall: TextStyle = MaterialTheme.getTypography(composer).labelSmall
                    Text(subtitle, Modifier, getSecondaryTextColor(composer), TextUnit.Unspecified, null, null,
                        null, TextUnit.Unspecified, null, null, TextUnit.Unspecified, ellipsis, false, 1, 0, null,
                        labelSmall, composer, 48, 3120, 55288)
                    // These close the title column, the row and the outer column, in that order.
                    // Each startReusableNode above needs exactly one endNode, so adding or
                    // removing a node means matching both.
                    composer.endNode()
                    composer.endNode()
                    composer.endNode()
                } else {
                    // Keeps the tree emitted earlier without touching any node.
                    composer.skipToGroupEnd()
                }
            }
            else -> {
                // The restart path calls ComicReaderTopAppBar with the stored values and flags
                // computed by updateChangedFlags, not with the incoming changed value.
                val updatedFlags = updateChangedFlags(7)
                ComicReaderTopAppBar(title,
                    chapter,
                    pageInfo,
                    onBackClick,
                    onTitleClick,
                    composer,
                    updatedFlags)
            }
        }
    }
}

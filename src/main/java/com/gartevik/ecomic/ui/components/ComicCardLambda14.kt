/*
 * Packs four composable calls behind one two-argument function object. Each public constructor
 * stores a case number in classId plus five arguments, and invoke casts p0 to the Composer and
 * switches on classId. Cases 0, 2 and 3 forward the stored arguments to
 * ReadingContinueComicWipeDeleteItem, ChapterListRoute and NovelsRoute. Case 1 builds a comic card
 * inline: a full-size box holding the image, tags in the top-end corner and a translucent footer
 * with the title, an optional subtitle and a caption. Some constructors store arguments in a
 * shuffled order, so the casts in invoke must mirror each constructor's storage order or arguments
 * reach the wrong parameter.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScopeInstance
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListRoute
import com.gartevik.ecomic.ui.feature.novels.NovelsRoute
import com.gartevik.ecomic.ui.navigation.ECNavHostLambda4
import com.gartevik.ecomic.ui.navigation.ECNavHostLambda5
import com.gartevik.ecomic.ui.theme.getBlackColor
import com.gartevik.ecomic.ui.theme.getWhiteColor
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4

@Suppress("UNCHECKED_CAST")
class ComicCardLambda14 : Function2<Any?, Any?, Any?> {

    /**
     * Case 0 stores its arguments in parameter order, so arg0 to arg4 map straight onto the five
     * parameters of ReadingContinueComicWipeDeleteItem.
     */
    constructor(
        modifier: Modifier.Companion,
        detail: HistoryDetail,
        onLongClick: Function1<*, *>,
        onClick: Function4<*, *, *, *, *>,
        onDeleteClick: Function1<*, *>,
        changed: Int
    ) : this(0, modifier, detail, onLongClick, onClick, onDeleteClick)

    /**
     * Case 2 stores onShowSnackbar in arg3 and onOpenPip in arg4, the reverse of this parameter
     * order, and invoke swaps them back when it calls ChapterListRoute.
     */
    constructor(
        modifier: Modifier,
        onBackClick: Function0<*>,
        onNavigateToReader: ECNavHostLambda5,
        onOpenPip: ECNavHostLambda4,
        onShowSnackbar: Function0<*>,
        changed: Int
    ) : this(2, modifier, onBackClick, onNavigateToReader, onShowSnackbar, onOpenPip)

    /**
     * Case 1 holds only data: caption goes to arg3 and the nullable subtitle to arg4, and invoke
     * reads both when it builds the card footer.
     */
    constructor(
        imageUrl: String,
        tags: List<*>,
        title: String,
        subtitle: String?,
        caption: String
    ) : this(1, imageUrl, tags, title, caption, subtitle)

    /**
     * Case 3 stores onSettingsClick, onHistoryClick and onDomainClick in arg2, arg3 and arg4, and
     * invoke passes arg4, arg3 and arg2 to NovelsRoute.
     */
    constructor(
        modifier: Modifier,
        onFilterClick: Function3<*, *, *, *>,
        onDomainClick: Function0<*>,
        onHistoryClick: Function0<*>,
        onSettingsClick: Function1<*, *>,
        changed: Int
    ) : this(3, modifier, onFilterClick, onSettingsClick, onHistoryClick, onDomainClick)

    // Selects which composable call this instance forwards to.
    val classId: Int
    /**
     * These are untyped slots whose meaning depends on classId. Each is cast back to its real type
     * only inside the matching branch of invoke, so a mismatched store fails there with a
     * ClassCastException.
     */
    val arg0: Any?
    val arg1: Any?
    val arg2: Any?
    val arg3: Any?
    val arg4: Any?

    private constructor(
        classId: Int,
        arg0: Any?,
        arg1: Any?,
        arg2: Any?,
        arg3: Any?,
        arg4: Any?
    ) {
        this.classId = classId
        this.arg0 = arg0
        this.arg1 = arg1
        this.arg2 = arg2
        this.arg3 = arg3
        this.arg4 = arg4
    }

    /**
     * p0 must be a Composer and p1 an Int. Any classId other than 0, 1 or 2 falls into the
     * NovelsRoute branch.
     */
    override fun invoke(p0: Any?, p1: Any?): Any? {
        when (this.classId) {

            0 -> {
                val composer = p0 as Composer
                p1 as Int
                // The flags handed on come from updateChangedFlags(1) whatever p1 holds, and p1 is
                // only checked by its cast.
                val changedFlags = updateChangedFlags(1)
                ReadingContinueComicWipeDeleteItem(
                    arg0 as Modifier.Companion,
                    arg1 as HistoryDetail,
                    arg2 as Function1<Any?, Unit>,
                    arg3 as Function4<Any?, Any?, Any?, Any?, Unit>,
                    arg4 as Function1<Any?, Unit>,
                    composer,
                    changedFlags
                )
                return Unit
            }

            1 -> {
                val composer = p0 as Composer
                val changed = p1 as Int
                // The first argument is bit 0 of changed, and the second is whether the low two
                // bits differ from 2. For example, changed = 2 gives (0, false) and can lead to
                // skipToGroupEnd, changed = 0 gives (0, true), and changed = 3 gives (1, true).
                if (composer.shouldExecute(changed and 1, (changed and 3) != 2)) {
                    val companion = Modifier.Companion
                    val boxModifier = companion.fillMaxSize(1.0f)
                    // Children of the box start at TopStart unless their own align modifier
                    // overrides it, as the tags and footer do.
                    val boxPolicy = maybeCachedBoxMeasurePolicy(Alignment.TopStart, false)
                    val compoundKeyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materializedBoxModifier = composer.materializeModifier(boxModifier)
                    val constructor = ComposeUiNode.Constructor
                    // A node cannot be emitted without an applier, so a null applier ends
                    // composition here with an exception.
                    if (composer.applier == null) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    // This opens the box node, creating a fresh node while inserting and reusing
                    // the existing one otherwise. It stays open until the second endNode at the
                    // end, so the footer column nests inside it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    val setMeasurePolicy = ComposeUiNode.SetMeasurePolicy
                    // These Updater calls write the measure policy, composition locals and
                    // modifier onto the node just opened, so they must follow startReusableNode.
                    Updater<ComposeUiNode>(composer).set(boxPolicy, setMeasurePolicy)
                    val setLocals = ComposeUiNode.SetResolvedCompositionLocals
                    Updater<ComposeUiNode>(composer).set(localMap, setLocals)
                    val setKeyHash = ComposeUiNode.SetCompositeKeyHash
                    // The key hash is written only on first insertion or when the remembered value
                    // differs from the current one.
                    if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                        `Animation$_CC`.m(setKeyHash, compoundKeyHash, composer, compoundKeyHash)
                    }
                    val setModifier = ComposeUiNode.SetModifier
                    Updater<ComposeUiNode>(composer).set(materializedBoxModifier, setModifier)
                    val boxScope = BoxScopeInstance
                    // The image is the first child, so the tags and footer emitted later draw over
                    // it.
                    ComicImage(companion.fillMaxSize(1.0f), arg0 as String, composer, 6)
                    val outerPadding = 10.dp
                    // Tags sit in the top-end corner, inset 10 dp from the top and end, with 4 dp
                    // rounded corners. arg1 must hold strings.
                    Tags(
                        with(boxScope) {
                            companion.padding(top = outerPadding, end = outerPadding).align(Alignment.TopEnd)
                        },
                        true,
                        RoundedCornerShape(4.dp),
                        arg1 as List<String>,
                        composer,
                        48,
                        0
                    )
                    // The footer spans the full width at the bottom of the box, over a black tint
                    // at 60 percent opacity.
                    val footerBackground = with(boxScope) {
                        companion.fillMaxWidth(1.0f).align(Alignment.BottomCenter)
                    }.background(getBlackColor(composer).copy(alpha = 0.6f), RectangleShape)
                    val verticalPadding = 5.dp
                    // background comes before padding in the chain, so the tint also covers the 5
                    // dp vertical padding.
                    val columnModifier = footerBackground.padding(vertical = verticalPadding)
                    val columnPolicy = columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    val columnKeyHash = composer.compoundKeyHash
                    val columnLocalMap = composer.currentCompositionLocalMap
                    val materializedColumnModifier = composer.materializeModifier(columnModifier)
                    if (composer.applier == null) {
                        invalidApplier()
                        throw NullPointerException()
                    }
                    // This second node is the footer column, opened inside the still-open box and
                    // closed by the first endNode.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(constructor)
                    } else {
                        composer.useNode()
                    }
                    Updater<ComposeUiNode>(composer).set(columnPolicy, setMeasurePolicy)
                    Updater<ComposeUiNode>(composer).set(columnLocalMap, setLocals)
                    if (composer.inserting || composer.rememberedValue() != columnKeyHash) {
                        `Animation$_CC`.m(setKeyHash, columnKeyHash, composer, columnKeyHash)
                    }
                    Updater<ComposeUiNode>(composer).set(materializedColumnModifier, setModifier)
                    val bottomPadding = 1.dp
                    // verticalPadding (5 dp) is reused here as the horizontal inset, and each text
                    // line adds 1 dp below itself.
                    val titleModifier = companion.padding(bottom = bottomPadding)
                        .fillMaxWidth(1.0f)
                        .padding(horizontal = verticalPadding)
                    val bodyMedium = MaterialTheme.getTypography(composer).bodyMedium
                    val whiteColor = getWhiteColor(composer)
                    val overflow = TextOverflow.Ellipsis
                    // The title uses bodyMedium in white, limited to three lines and cut with an
                    // ellipsis.
                    Text(
                        arg2 as String, titleModifier, whiteColor, 0L, null, null, null, 0L, null, null,
                        0L, overflow, false, 3, 0, null, bodyMedium, composer, 48, 3120, 55288
                    )
                    // The subtitle is shown only when it is non-null and non-empty. Null and an
                    // empty string both take the else branch and emit no text.
                    val subtitle = arg4 as String?
                    if (subtitle != null && subtitle.length != 0) {
                        // Both branches open a replace group, so the endReplaceGroup below is
                        // always balanced. The different keys keep the shown and hidden states
                        // apart.
                        composer.startReplaceGroup(-560423867)
                        val subtitleModifier = companion.padding(bottom = bottomPadding)
                            .fillMaxWidth(1.0f)
                            .padding(horizontal = verticalPadding)
                        val labelSmall = MaterialTheme.getTypography(composer).labelSmall
                        val weight = FontWeight.Normal
                        Text(
                            subtitle, subtitleModifier, getWhiteColor(composer), 0L, null, weight, null,
                            0L, null, null, 0L, overflow, false, 1, 0, null, labelSmall, composer, 196656, 3120, 55256
                        )
                    } else {
                        composer.startReplaceGroup(-578009578)
                    }
                    composer.endReplaceGroup()
                    // caption is cast as a non-null String, so it must never be null here. An
                    // empty caption emits nothing.
                    val caption = arg3 as String
                    if (caption.length > 0) {
                        composer.startReplaceGroup(-559692360)
                        val captionModifier = companion.padding(bottom = bottomPadding)
                            .fillMaxWidth(1.0f)
                            .padding(horizontal = verticalPadding)
                        val labelSmall = MaterialTheme.getTypography(composer).labelSmall
                        val weight = FontWeight.Normal
                        Text(
                            caption, captionModifier, getWhiteColor(composer), 0L, null, weight, null,
                            0L, null, null, 0L, overflow, false, 1, 0, null, labelSmall, composer, 196656, 3120, 55256
                        )
                    } else {
                        composer.startReplaceGroup(-578009578)
                    }
                    composer.endReplaceGroup()
                    // The column is closed first and then the box, matching the order in which the
                    // two nodes were opened above.
                    composer.endNode()
                    composer.endNode()
                } else {
                    // When skipped, the earlier output of this group is kept unchanged.
                    composer.skipToGroupEnd()
                }
                return Unit
            }

            2 -> {
                val composer = p0 as Composer
                p1 as Int
                val changedFlags = updateChangedFlags(1)
                // arg4 and arg3 are passed in that order, so onOpenPip and onShowSnackbar reach
                // ChapterListRoute in the order of the case 2 constructor's parameters.
                ChapterListRoute(
                    arg0 as Modifier,
                    arg1 as Function0<Unit>,
                    arg2 as ECNavHostLambda5,
                    arg4 as ECNavHostLambda4,
                    arg3 as Function0<Unit>,
                    composer,
                    changedFlags
                )
                return Unit
            }

            else -> {
                val composer = p0 as Composer
                p1 as Int
                val changedFlags = updateChangedFlags(1)
                // Passing arg4, arg3 and arg2 restores the order onDomainClick, onHistoryClick,
                // onSettingsClick from the case 3 constructor.
                NovelsRoute(
                    arg0 as Modifier,
                    arg1 as Function3<Any?, Any?, Any?, Unit>,
                    arg4 as Function0<Unit>,
                    arg3 as Function0<Unit>,
                    arg2 as Function1<Any?, Unit>,
                    composer,
                    changedFlags
                )
                return Unit
            }
        }
    }
}

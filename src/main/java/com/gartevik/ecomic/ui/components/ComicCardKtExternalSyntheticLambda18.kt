/*
 * Runs one of twelve numbered bodies, or a fallback, chosen by classId, and casts the three
 * captured values to whatever types that body needs. Most bodies are Compose content. They read
 * the Composer from the second argument and, in some, the change flags from the third. They then
 * build or reuse remembered callbacks keyed on the captures and pass them to screen composables
 * for comic cards, chapter branches, chapter lists, login, purchases and the reader. Case 8
 * instead updates zoom and pan state from gesture values. The fallback hands a channel element
 * that was never delivered to the channel's handler. Nothing is kept between calls except what the
 * composer remembers.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.animation.core.`Animation$_CC`
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.OffsetKt
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt
import androidx.compose.foundation.lazy.LazyDslKt
import androidx.compose.foundation.lazy.LazyListStateKt
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridDslKt
import androidx.compose.material3.AndroidMenu_androidKt
import androidx.compose.material3.ColorSchemeKt
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.TextKt
import androidx.compose.material3.tokens.ListTokens
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.ComposedModifierKt
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShapeKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Constraints
import androidx.paging.compose.LazyPagingItems
import coil3.compose.internal.`UtilsKt$$ExternalSyntheticLambda0`
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.Subscription
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.network.parser.TruyenHoanParserLoadChapters2ExternalSyntheticLambda0
import com.gartevik.ecomic.ui.app.ECAppKtExternalSyntheticLambda4
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchUiState
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListScreenKt
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListScreenKtExternalSyntheticLambda6
import com.gartevik.ecomic.ui.feature.chapterlist.ChapterListUiState
import com.gartevik.ecomic.ui.feature.login.LoginScreenKt
import com.gartevik.ecomic.ui.feature.login.LoginScreenKtExternalSyntheticLambda7
import com.gartevik.ecomic.ui.feature.login.LoginViewModel
import com.gartevik.ecomic.ui.feature.purchases.PurchasesScreenKt
import com.gartevik.ecomic.ui.feature.purchases.SubscriptionUiState
import com.gartevik.ecomic.ui.feature.reader.ReaderScreenKt
import com.gartevik.ecomic.ui.feature.reader.ReaderUiState
import com.gartevik.ecomic.ui.theme.ColorKt
import com.gartevik.ecomic.ui.theme.DimensKt
import kotlinx.coroutines.channels.BufferedChannel
import kotlinx.coroutines.channels.BufferedChannelKt
import kotlinx.coroutines.internal.OnUndeliveredElementKt
import kotlinx.coroutines.selects.SelectInstance
import okhttp3.`CertificatePinner$$ExternalSyntheticLambda0`

/**
 * Shared body of several three-argument lambdas; [classId] selects which one runs.
 */
class ComicCardKtExternalSyntheticLambda18(
    @JvmField val firstCapture: Any?,
    @JvmField val secondCapture: Any?,
    @JvmField val thirdCapture: Any?,
    @JvmField val classId: Int,
) : (Any?, Any?, Any?) -> Any? {

    /**
     * Stores the function argument as thirdCapture and the argument after it as secondCapture.
     * Callers passing (capture, function, capture, id) therefore land in the slots that the casts
     * in invoke expect.
     */
    constructor(firstCapture: Any?, function: Function1<*, *>, secondCapture: Any?, classId: Int) :
        this(firstCapture, secondCapture, function, classId)

    /**
     * Only the gesture branch reads p1. The composable branches take the Composer from p2, and the
     * branches that can skip also read their change flags from p3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        // Both are fetched once up front. Several branches build modifiers from the bare Modifier,
        // and compare remembered slots against the composer's empty marker.
        val companion = Modifier.Companion.`$$INSTANCE`
        val empty = Composer.Companion.Empty
        when (classId) {
            0 -> {
                val composer = p2 as Composer
                val intValue = p3 as Int
                // Bit 0 of the flags, and whether the masked bits differ from 16, tell the
                // composer whether this content may be skipped. When it may, skipToGroupEnd keeps
                // what was composed last time.
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val function = secondCapture as Function4<*, *, *, *, *>
                    val function1 = thirdCapture as Function1<*, *>
                    ComicCardKt.ReadingContinueComicItem(firstCapture as HistoryDetail, function, function1, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
            1 -> {
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val state = firstCapture as ChapterBranchUiState
                    // Emits one menu item per branch entry, in the map's iteration order. The
                    // entry equal to currentBranch gets the primary color and bold weight. Every
                    // other entry gets the secondary color and no weight override.
                    for (entry in state.branch.entries) {
                        val key = entry.key
                        val pair: Pair<Color, FontWeight?>
                        if (state.currentBranch == key) {
                            // The two arms open replace groups with distinct keys. This lets the
                            // composer tell which arm produced the slots when the current branch
                            // changes.
                            composer.startReplaceGroup(-1889121491)
                            val primary = MaterialTheme.getColorScheme(composer).primary
                            pair = Pair(Color(primary), FontWeight.Bold)
                            composer.endReplaceGroup()
                        } else {
                            composer.startReplaceGroup(-1889024554)
                            val secondary = MaterialTheme.getColorScheme(composer).secondary
                            pair = Pair(Color(secondary), null)
                            composer.endReplaceGroup()
                        }
                        var value = pair.first.value
                        val second = pair.second
                        // The item label is a remembered composable lambda that captures the entry
                        // and the chosen color and weight.
                        val impl = ComposableLambdaKt.rememberComposableLambda(
                            -241842807,
                            TruyenHoanParserLoadChapters2ExternalSyntheticLambda0(entry, value, second),
                            composer,
                        )
                        val function = thirdCapture as Function1<*, *>
                        // The click handler is rebuilt only when the callback or the entry
                        // instance changes. Otherwise the remembered handler is reused across
                        // recompositions.
                        val changed = composer.changed(function) or composer.changedInstance(entry)
                        var remembered = composer.rememberedValue()
                        if (changed || remembered === empty) {
                            remembered = `CertificatePinner$$ExternalSyntheticLambda0`(
                                function,
                                entry,
                                secondCapture as MutableState<*>,
                                2,
                            )
                            composer.updateRememberedValue(remembered)
                        }
                        val onClick = remembered as Function0<*>
                        val unspecified = Color.Unspecified
                        val colorScheme = MaterialTheme.getColorScheme(composer)
                        // The default menu colors are built from the list tokens once per color
                        // scheme and stored on it. Later items and recompositions reuse that
                        // object instead of rebuilding it.
                        var cachedColors: MenuItemColors? = colorScheme.defaultMenuItemColorsCached
                        if (cachedColors == null) {
                            cachedColors = MenuItemColors(
                                ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemLabelTextColor),
                                ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemLeadingIconColor),
                                ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemTrailingIconColor),
                                Color.`copy_wmQWz5c$default`(
                                    ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemDisabledLabelTextColor),
                                    ListTokens.ListItemDisabledLabelTextOpacity,
                                ),
                                Color.`copy_wmQWz5c$default`(
                                    ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemDisabledLeadingIconColor),
                                    ListTokens.ListItemDisabledLeadingIconOpacity,
                                ),
                                Color.`copy_wmQWz5c$default`(
                                    ColorSchemeKt.fromToken(colorScheme, ListTokens.ListItemDisabledTrailingIconColor),
                                    ListTokens.ListItemDisabledTrailingIconOpacity,
                                ),
                                null,
                            )
                            colorScheme.defaultMenuItemColorsCached = cachedColors
                        }
                        // 16L is the packed value of Color.Unspecified: fall back to the default menu colors.
                        if (value == 16L) {
                            // For example, a branch color equal to Color.Unspecified becomes the
                            // cached default label color. The primary or secondary color picked
                            // above is normally kept.
                            value = cachedColors.textColor
                        }
                        // Each remaining color starts as Color.Unspecified, so the same test falls
                        // back to the matching cached default.
                        val leadingIconColor = if (unspecified != 16L) unspecified else cachedColors.leadingIconColor
                        val trailingIconColor = if (unspecified != 16L) unspecified else cachedColors.trailingIconColor
                        val disabledTextColor = if (unspecified != 16L) unspecified else cachedColors.disabledTextColor
                        val disabledLeadingIconColor =
                            if (unspecified != 16L) unspecified else cachedColors.disabledLeadingIconColor
                        val disabledTrailingIconColor =
                            if (unspecified != 16L) unspecified else cachedColors.disabledTrailingIconColor
                        // The colors object passed here carries the per-branch text color plus the
                        // default icon and disabled colors. Between the current branch and the
                        // others, only the text color and weight differ.
                        AndroidMenu_androidKt.DropdownMenuItem(
                            impl,
                            onClick,
                            null,
                            false,
                            MenuItemColors(
                                value,
                                leadingIconColor,
                                trailingIconColor,
                                disabledTextColor,
                                disabledLeadingIconColor,
                                disabledTrailingIconColor,
                                null,
                            ),
                            null,
                            composer,
                            6,
                        )
                    }
                } else {
                    composer.skipToGroupEnd()
                }
            }
            2 -> {
                val composer = p2 as Composer
                // Pads horizontally by PARENT_PADDING; the vertical value takes its default.
                val modifier = PaddingKt.`padding_VpY3zN4$default`(companion, DimensKt.PARENT_PADDING, 0.0f, 2)
                var remembered = composer.rememberedValue()
                // Remembered with no keys, so the offset lambda is created once for this slot and
                // reads the float state whenever it runs. The lambda form of offset is evaluated
                // during placement. Changes to that state therefore move the box without
                // recomposing this content.
                if (remembered === empty) {
                    remembered = ChapterListScreenKtExternalSyntheticLambda6(secondCapture as MutableFloatState, 0)
                    composer.updateRememberedValue(remembered)
                }
                // The search box gets an opaque rectangular background in the app background
                // color, and shows the keyword from the chapter list state.
                ChapterListScreenKt.ChapterSearchBox(
                    BackgroundKt.background_bw27NRU(
                        OffsetKt.offset(modifier, remembered as Function1<*, *>),
                        ColorKt.getBackgroundColor(composer),
                        RectangleShapeKt.RectangleShape,
                    ),
                    (firstCapture as ChapterListUiState).keyword,
                    thirdCapture as Function1<*, *>,
                    composer,
                    0,
                )
            }
            3 -> {
                val composer = p2 as Composer
                // The horizontal inset is PARENT_PADDING minus ITEM_PADDING, applied on both
                // sides, with the navigation bar inset added on top.
                val horizontalPadding = DimensKt.PARENT_PADDING - DimensKt.ITEM_PADDING
                val modifier = WindowInsetsPadding_androidKt.navigationBarsPadding(
                    PaddingKt.`padding_VpY3zN4$default`(companion, horizontalPadding, 0.0f, 2)
                )
                // The same 4 dp gap is used between grid columns and between rows.
                val spacing = 4f
                val itemSpacing = Arrangement.spacedBy_0680j_4(spacing)
                val lineSpacing = Arrangement.spacedBy_0680j_4(spacing)
                // Columns are adaptive: the grid fits as many as it can, each at least
                // GRID_CELLS_ADAPTIVE wide.
                val adaptive = GridCells.Adaptive(DimensKt.GRID_CELLS_ADAPTIVE, null)
                val items = firstCapture as LazyPagingItems<*>
                val changedInstance = composer.changedInstance(items)
                val function = thirdCapture as Function1<*, *>
                val changed = changedInstance or composer.changed(function)
                val status = secondCapture as LazyPagingStatus
                // The grid content lambda is rebuilt when the paging items, the callback or the
                // status instance changes. New pages or a new status then reach the grid.
                val anyChanged = changed or composer.changedInstance(status)
                var remembered = composer.rememberedValue()
                if (anyChanged || remembered === empty) {
                    remembered = `UtilsKt$$ExternalSyntheticLambda0`(items, status, function, 5)
                    composer.updateRememberedValue(remembered)
                }
                LazyGridDslKt.LazyVerticalGrid(
                    adaptive, modifier, null, null, lineSpacing, itemSpacing, null, false, null,
                    remembered as Function1<*, *>, composer, 1769472, 0, 924,
                )
            }
            4 -> {
                val composer = p2 as Composer
                // The changed and rememberedValue calls must run in this same order on every
                // composition. The composer matches remembered slots by position, so reordering
                // them would pair keys with the wrong remembered values.
                val state = secondCapture as MutableState<*>
                val changed = composer.changed(state)
                val model = thirdCapture as LoginViewModel
                val anyChanged = changed or composer.changedInstance(model)
                var remembered = composer.rememberedValue()
                if (anyChanged || remembered === empty) {
                    // The first callback captures the view model and the state, and is recreated
                    // when either of them changes.
                    remembered = LoginScreenKtExternalSyntheticLambda7(model, state)
                    composer.updateRememberedValue(remembered)
                }
                val function = remembered as Function1<*, *>
                val stateChanged = composer.changed(state)
                var rememberedDismiss = composer.rememberedValue()
                // The second callback depends only on the state, so it is keyed on that alone. It
                // goes to ResetPassword ahead of the first callback in the argument list.
                if (stateChanged || rememberedDismiss === empty) {
                    rememberedDismiss = ECAppKtExternalSyntheticLambda4(state, 9)
                    composer.updateRememberedValue(rememberedDismiss)
                }
                val function1 = rememberedDismiss as Function0<*>
                LoginScreenKt.ResetPassword(0, composer, firstCapture as Modifier, function1, function)
            }
            5 -> {
                val composer = p2 as Composer
                // Builds a column layout node inline, whose children stack from the top and align
                // to the start edge.
                val policy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Companion.Start, composer, 0)
                val compoundKeyHash = composer.compoundKeyHash
                val currentCompositionLocalMap = composer.currentCompositionLocalMap
                val modifier = ComposedModifierKt.materializeModifier(composer, companion)
                val constructor = ComposeUiNode.Companion.Constructor
                // Emitting a node needs an applier. Without one, invalidApplier is called and the
                // branch throws instead of emitting anything.
                if (composer.applier == null) {
                    ComposablesKt.invalidApplier()
                    throw NullPointerException()
                }
                // This call must be matched by endNode further down. In between, the node's
                // measure policy, locals, key hash and modifier are set, and its children are
                // composed.
                composer.startReusableNode()
                // A new node is created only on first insertion; on recomposition the existing
                // node is reused.
                if (composer.inserting) {
                    composer.createNode(constructor)
                } else {
                    composer.useNode()
                }
                Updater.set_impl(composer, policy, ComposeUiNode.Companion.SetMeasurePolicy)
                Updater.set_impl(composer, currentCompositionLocalMap, ComposeUiNode.Companion.SetResolvedCompositionLocals)
                val setCompositeKeyHash = ComposeUiNode.Companion.SetCompositeKeyHash
                // The key hash is written only on insertion or when the stored value differs from
                // the current one, which avoids a redundant update.
                if (composer.inserting || composer.rememberedValue() != compoundKeyHash) {
                    `Animation$_CC`.m(setCompositeKeyHash, compoundKeyHash, composer, compoundKeyHash)
                }
                Updater.set_impl(composer, modifier, ComposeUiNode.Companion.SetModifier)
                val state = secondCapture as SubscriptionUiState
                val function = thirdCapture as Function1<*, *>
                // Composes the children in order: first the subscription list, then a red note in
                // the bodyMedium text style.
                PurchasesScreenKt.SubscriptionList(firstCapture as Subscription, state, function, composer, 6)
                // Only the top padding of 10 dp is set; the other sides keep their defaults.
                val textModifier = PaddingKt.`padding_qDBjuR0$default`(companion, 0.0f, 10f, 0.0f, 0.0f, 13)
                val text = StringResources_androidKt.stringResource(composer, 2131886242)
                val bodyMedium = MaterialTheme.getTypography(composer).bodyMedium
                TextKt.Text__4IGK_g(
                    text, textModifier, ColorKt.getRedColor(composer), 0L, null, null, null, 0L, null,
                    null, 0L, 0, false, 0, 0, null, bodyMedium, composer, 48, 0, 65528,
                )
                // Closes the node opened above; the column's children end here.
                composer.endNode()
            }
            6 -> {
                val composer = p2 as Composer
                // Makes the alert fill all available space on top of the supplied modifier, and
                // forwards the two callbacks unchanged.
                ECAlertRequireLoginKt.AlertRequireLogin(
                    SizeKt.fillMaxSize(firstCapture as Modifier, 1.0f),
                    secondCapture as Function0<*>,
                    thirdCapture as Function0<*>,
                    composer,
                    0,
                )
            }
            7 -> {
                val composer = p2 as Composer
                val state = firstCapture as ReaderUiState
                val storyTitle = state.storyTitle
                val function = secondCapture as Function0<*>
                val function1 = thirdCapture as Function0<*>
                // Hands the reader state's story title, chapter title, progress and load-more flag
                // to the top bar, together with both callbacks.
                ReaderScreenKt.ComicReaderTopAppBar(
                    storyTitle, state.chapterTitle, state.progress, state.isLoadMore, function, function1, composer, 6,
                )
            }
            8 -> {
                // Applies a zoom and pan gesture, keeping the pan inside the zoomed content bounds.
                val zoom = p1 as Float
                val pan = p2 as Offset
                val scale = secondCapture as MutableFloatState
                // The new scale is the old one times the gesture zoom, kept between 1 and 10. For
                // example, 8 times 2 gives 16, which is stored as 10, and 1 times 0.5 gives 0.5,
                // which is stored as 1.
                scale.floatValue = (scale.floatValue * zoom).coerceIn(1.0f, 10.0f)
                val currentScale = scale.floatValue
                val one = 1f
                val scope = firstCapture as BoxWithConstraintsScope
                // The content grows by (scale - 1) times the box's maximum size, and half of that
                // growth is the farthest it may shift in each direction. With a 1000 px wide box
                // at scale 2, extraWidth is 1000 and maxX is 500. At scale 1 both limits are 0, so
                // the offset is pinned to the origin.
                val extraWidth = (currentScale - one) * Constraints.getMaxWidth_impl(scope.getConstraints_msEJaDk())
                val extraHeight =
                    (scale.floatValue - one) * Constraints.getMaxHeight_impl(scope.getConstraints_msEJaDk())
                val two = 2f
                val maxX = extraWidth / two
                val maxY = extraHeight / two
                @Suppress("UNCHECKED_CAST")
                val offsetState = thirdCapture as MutableState<Any?>
                // An Offset packs x into the high 32 bits and y into the low 32 bits as raw float
                // bits. Each coordinate is read back by shifting or masking and then converting
                // the bits to a float.
                val currentX = Float.fromBits(((offsetState.value as Offset).packedValue shr 32).toInt())
                val panX = Float.fromBits((pan.packedValue shr 32).toInt())
                // The pan delta is multiplied by the current scale, added to the old offset, and
                // the sum is clamped. Continuing the example, a pan of 300 at scale 2 from x 0
                // gives 600, which is clamped to 500.
                val x = (scale.floatValue * panX + currentX).coerceIn(-maxX, maxX)
                val currentY = Float.fromBits(((offsetState.value as Offset).packedValue and 0xffffffffL).toInt())
                val panY = Float.fromBits((pan.packedValue and 0xffffffffL).toInt())
                val y = (scale.floatValue * panY + currentY).coerceIn(-maxY, maxY)
                val xBits = x.toRawBits().toLong()
                // Repacks x into the high half and y into the low half. y is masked to 32 bits so
                // its sign bits cannot spill into x.
                val packed = (y.toRawBits().toLong() and 0xffffffffL) or (xBits shl 32)
                // Writing a new Offset to the state is what moves the content. The scale was
                // already stored earlier in this branch.
                offsetState.value = Offset(packed)
            }
            9 -> {
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    // The list fills the width and has 44 dp of padding after its last item.
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val contentPadding = PaddingKt.`PaddingValues_a9UjIt4$default`(0.0f, 0.0f, 0.0f, 44f, 7)
                    val list = firstCapture as List<*>
                    val changedInstance = composer.changedInstance(list)
                    // The source is compared by ordinal so a nullable enum can serve as an Int
                    // key. A null source counts as -1, which no ordinal equals, so switching
                    // between null and any source rebuilds the content lambda.
                    val source = secondCapture as ComicSource?
                    val changed = changedInstance or composer.changed(source?.ordinal ?: -1)
                    val function = thirdCapture as Function1<*, *>
                    val anyChanged = changed or composer.changed(function)
                    var remembered = composer.rememberedValue()
                    // The list content lambda is rebuilt when the list instance, the source or the
                    // callback changes.
                    if (anyChanged || remembered === empty) {
                        remembered = `UtilsKt$$ExternalSyntheticLambda0`(list, source, function, 7)
                        composer.updateRememberedValue(remembered)
                    }
                    LazyDslKt.LazyColumn(
                        modifier, null, contentPadding, false, null, null, null, false, null,
                        remembered as Function1<*, *>, composer, 390, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            10 -> {
                val composer = p2 as Composer
                val intValue = p3 as Int
                if (composer.shouldExecute(intValue and 1, (intValue and 0x11) != 16)) {
                    val modifier = SizeKt.fillMaxWidth(companion, 1.0f)
                    val contentPadding = PaddingKt.`PaddingValues_a9UjIt4$default`(0.0f, 0.0f, 0.0f, 44f, 7)
                    val list = firstCapture as List<*>
                    val changedInstance = composer.changedInstance(list)
                    val status = secondCapture as ComicStatus
                    // Works like the source-keyed list above, except the status is never null, so
                    // its ordinal is used directly.
                    val changed = changedInstance or composer.changed(status.ordinal)
                    val function = thirdCapture as Function1<*, *>
                    val anyChanged = changed or composer.changed(function)
                    var remembered = composer.rememberedValue()
                    if (anyChanged || remembered === empty) {
                        remembered = `UtilsKt$$ExternalSyntheticLambda0`(list, status, function, 8)
                        composer.updateRememberedValue(remembered)
                    }
                    LazyDslKt.LazyColumn(
                        modifier, null, contentPadding, false, null, null, null, false, null,
                        remembered as Function1<*, *>, composer, 390, 506,
                    )
                } else {
                    composer.skipToGroupEnd()
                }
            }
            11 -> {
                val composer = p2 as Composer
                val modifier = SizeKt.fillMaxSize(companion, 1.0f)
                // The scroll position is remembered here, starting at the first item with no
                // offset. It therefore survives when the content lambda below is rebuilt.
                val listState = LazyListStateKt.rememberLazyListState(0, composer, 3)
                val map = firstCapture as Map<*, *>
                val changedInstance = composer.changedInstance(map)
                val function = thirdCapture as Function1<*, *>
                val changed = changedInstance or composer.changed(function)
                val function1 = secondCapture as Function1<*, *>
                val anyChanged = changed or composer.changed(function1)
                var remembered = composer.rememberedValue()
                if (anyChanged || remembered === empty) {
                    // The lambda receives the third capture before the second, the reverse of
                    // their field order.
                    remembered = `UtilsKt$$ExternalSyntheticLambda0`(map, function, function1, 9)
                    composer.updateRememberedValue(remembered)
                }
                LazyDslKt.LazyColumn(
                    modifier, listState, null, false, null, null, null, false, null,
                    remembered as Function1<*, *>, composer, 6, 508,
                )
            }
            else -> {
                // Passes an element that was never delivered to the channel's undelivered-element handler.
                if (firstCapture !== BufferedChannelKt.CHANNEL_CLOSED) {
                    // CHANNEL_CLOSED is the channel's marker rather than an element, so it is
                    // skipped. Any other value is reported with the select's coroutine context.
                    OnUndeliveredElementKt.callUndeliveredElement(
                        (secondCapture as BufferedChannel<*>).onUndeliveredElement,
                        firstCapture,
                        (thirdCapture as SelectInstance<*>).context,
                    )
                }
            }
        }
        // Each branch that completes yields Unit, whether it composed UI, updated state or handled
        // a channel element.
        return Unit
    }
}

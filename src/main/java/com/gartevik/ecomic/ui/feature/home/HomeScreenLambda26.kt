/*
 * Restarts one of four composables from a single object holding captured arguments: invoke
 * switches on classId and calls MenuLayout, BottomController, ModalSources or ModalStatus. Each
 * constructor writes its arguments into the same seven fields, so a field's meaning depends on the
 * branch, and invoke casts each field back to the type its branch needs. The menu and reader
 * constructors fix classId to 0 and 1, while the sheet constructor takes it from the caller. Every
 * constructor ignores its changed argument, and invoke ignores its own, passing fixed flags
 * through updateChangedFlags instead.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.ui.feature.reader.BottomController
import com.gartevik.ecomic.ui.feature.search.ModalSources
import com.gartevik.ecomic.ui.feature.search.ModalStatus

internal class HomeScreenLambda26 : Function2<Composer, Int, Unit> {
    // Chooses the composable restarted by invoke(); 0 menu, 1 reader controls, 2 sources sheet, else status sheet
    private val classId: Int
    /**
     * Holds a Modifier for the menu, a SheetState for either sheet, and the onShow callback for
     * the reader controls.
     */
    private val target: Any
    private val flag: Boolean
    private val action: () -> Unit
    private val payload: Any?
    private val extra: Any?
    private val callback: Function<*>

    constructor(
        modifier: Modifier,
        expanded: Boolean,
        onCategories: () -> Unit,
        onLibrary: () -> Unit,
        onHistory: () -> Unit,
        onFavourite: () -> Unit,
        changed: Int,
    ) {
        this.classId = 0
        this.target = modifier
        this.flag = expanded
        this.action = onCategories
        this.payload = onLibrary
        this.extra = onHistory
        this.callback = onFavourite
    }

    constructor(
        openSheet: Boolean,
        sheetState: SheetState,
        items: List<*>,
        selected: Enum<*>?,
        onConfirmClick: Function1<*, Unit>,
        onDismiss: () -> Unit,
        changed: Int,
        classId: Int,
    ) {
        // Branches 0 and 1 would cast target to Modifier or to a function, so a SheetState needs
        // classId 2 for the sources sheet or any other value for the status sheet.
        this.classId = classId
        this.flag = openSheet
        this.target = sheetState
        this.payload = items
        this.extra = selected
        // invoke casts this to a callback on ComicSource? or ComicStatus? depending on the branch,
        // so it has to match the element type of items.
        this.callback = onConfirmClick
        this.action = onDismiss
    }

    constructor(
        visible: Boolean,
        onPrevChapter: () -> Unit,
        onNextChapter: () -> Unit,
        onSlider: () -> Unit,
        onModSource: () -> Unit,
        onShow: () -> Unit,
        changed: Int,
    ) {
        this.classId = 1
        this.flag = visible
        this.action = onPrevChapter
        this.payload = onNextChapter
        this.extra = onSlider
        this.callback = onModSource
        // onShow is stored in target, and the reader branch reads it back as BottomController's
        // sixth argument.
        this.target = onShow
    }

    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        when (classId) {
            0 -> {
                // Field use mirrors the menu constructor: action is onCategories, payload
                // onLibrary, extra onHistory and callback onFavourite.
                MenuLayout(
                    target as Modifier,
                    flag,
                    action,
                    payload as () -> Unit,
                    extra as () -> Unit,
                    callback as () -> Unit,
                    composer,
                    updateChangedFlags(1),
                )
            }
            1 -> {
                BottomController(
                    flag,
                    action,
                    payload as () -> Unit,
                    extra as () -> Unit,
                    callback as () -> Unit,
                    target as () -> Unit,
                    composer,
                    updateChangedFlags(7),
                )
            }
            2 -> {
                // ModalSources and ModalStatus get the same argument layout and the same fixed
                // flags, and differ only in element type.
                ModalSources(
                    flag,
                    target as SheetState,
                    payload as List<ComicSource?>,
                    extra as ComicSource?,
                    callback as (ComicSource?) -> Unit,
                    action,
                    composer,
                    updateChangedFlags(196609),
                )
            }
            else -> {
                ModalStatus(
                    flag,
                    target as SheetState,
                    payload as List<ComicStatus?>,
                    extra as ComicStatus?,
                    callback as (ComicStatus?) -> Unit,
                    action,
                    composer,
                    updateChangedFlags(196609),
                )
            }
        }
    }
}

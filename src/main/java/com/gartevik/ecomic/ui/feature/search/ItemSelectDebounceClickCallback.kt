/*
 * Adapts onItemClick into a Unit callback for the item-select click path and runs it unchanged.
 */
package com.gartevik.ecomic.ui.feature.search

class `SearchScreenKt$ItemSelect$$inlined$debounceClickable$default$1$1$1`(
    val onItemClick: Function0<*>,
) : Function0<Unit> {
    override fun invoke() {
        onItemClick.invoke()
    }
}

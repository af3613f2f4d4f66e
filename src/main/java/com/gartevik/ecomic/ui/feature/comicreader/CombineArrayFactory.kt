/*
 * Supplies an empty array with one slot per flow in the array.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import kotlinx.coroutines.flow.Flow

private class CombineArrayFactory(val flowArray: Array<out Flow<*>>) : () -> Array<Any?> {
    override fun invoke() = arrayOfNulls<Any?>(flowArray.size)
}

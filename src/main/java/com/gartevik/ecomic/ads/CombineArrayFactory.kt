/*
 * Builds an empty nullable Boolean array with one slot per flow in the array.
 */
package com.gartevik.ecomic.ads

import kotlinx.coroutines.flow.Flow

internal class CombineArrayFactory(
    private val flowArray: Array<out Flow<Boolean>>
) : () -> Array<Boolean?> {
    override fun invoke(): Array<Boolean?> = arrayOfNulls(flowArray.size)
}

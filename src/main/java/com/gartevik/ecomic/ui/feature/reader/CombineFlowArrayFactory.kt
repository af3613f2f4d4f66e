/*
 * Returns a new null-filled array with one slot per given flow.
 */
package com.gartevik.ecomic.ui.feature.reader

import kotlinx.coroutines.flow.Flow

class CombineFlowArrayFactory(private val flowArray: Array<Flow<*>>) : Function0<Array<Any?>> {
	override operator fun invoke(): Array<Any?> = arrayOfNulls<Any>(size = flowArray.size)
}

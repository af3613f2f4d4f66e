/*
 * Wraps a four-float callback. It stores the first value in floatState and the third in
 * floatState1 before forwarding all four, so the states are updated before the delegate runs.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.compose.runtime.MutableFloatState

class ComicReaderScreenKtExternalSyntheticLambda22(
    val delegate: Function4<Float, Float, Float, Float, Unit>,
    val floatState: MutableFloatState,
    val floatState1: MutableFloatState,
) : Function4<Float, Float, Float, Float, Unit> {
    override fun invoke(
        p1: Float,
        p2: Float,
        p3: Float,
        p4: Float,
    ) {
        floatState.floatValue = p1
        floatState1.floatValue = p3
        delegate.invoke(p1, p2, p3, p4)
    }
}

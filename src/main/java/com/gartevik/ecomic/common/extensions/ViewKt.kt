package com.gartevik.ecomic.common.extensions

import android.view.View

/**
 * Hides the view and drops it from layout (View.GONE).
 */
fun View.gone() {
    // Unlike INVISIBLE, which hides the view but keeps its space.
    visibility = View.GONE
}

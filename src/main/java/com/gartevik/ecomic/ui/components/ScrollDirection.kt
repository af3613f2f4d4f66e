/*
 * Three scroll states: no movement, upward, or downward.
 */
package com.gartevik.ecomic.ui.components

enum class ScrollDirection {
    IDLE,
    SCROLL_UP,
    SCROLL_DOWN
}

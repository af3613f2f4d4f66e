/*
 * Clamps negative Ints to zero; zero and positive values pass through unchanged.
 */
package com.gartevik.ecomic.common

fun Int.takePositive(): Int {
    return takeIf { it >= 0 } ?: 0
}

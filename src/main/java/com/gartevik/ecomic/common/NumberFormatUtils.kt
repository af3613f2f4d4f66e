/*
 * Formats Long counts for display, either abbreviated with a k, M, B or T suffix or grouped by
 * thousands, and turns a string into an id.
 */
package com.gartevik.ecomic.common

import com.gartevik.ecomic.common.extensions.generateUid
import java.text.DecimalFormat

fun formatCashValueString(input: Long): String = try {
    // Int.MIN_VALUE is a sentinel that both formatters show as N/A.
    if (input == Int.MIN_VALUE.toLong()) {
        "N/A"
    } else {
        val value = input.toDouble()
        when {
            // Values under 1000, negatives included, print as plain digits; 1500 gives 1.5k, and
            // 999999 rounds up to 1000.0k.
            value < 1000.0 -> input.toString()
            value >= 1000.0 && value < 1_000_000.0 -> String.format("%.1f", value / 1000.0) + "k"
            value >= 1_000_000.0 && value < 1_000_000_000.0 -> String.format("%.1f", value / 1_000_000.0) + "M"
            value >= 1_000_000_000.0 && value < 1_000_000_000_000.0 -> String.format("%.1f", value / 1_000_000_000.0) + "B"
            value >= 1_000_000_000_000.0 -> String.format("%.1f", value / 1_000_000_000_000.0) + "T"
            else -> input.toString()
        }
    }
} catch (e: Exception) {
    input.toString()
}

/**
 * 1234567 becomes 1,234,567, using the default locale's grouping separator.
 */
fun format(input: Long): String = try {
    if (input == Int.MIN_VALUE.toLong()) "N/A"
    else DecimalFormat("#,###").format(input)
} catch (e: Exception) {
    "N/A"
}

/**
 * Numeric strings parse directly; any other string uses generateUid(source) and ignores its own
 * text.
 */
fun String.toId(source: String): Long {
    return toLongOrNull() ?: generateUid(source)
}

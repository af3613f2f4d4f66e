/*
 * Turns an epoch-millisecond timestamp into a localized relative label, such as minutes or days
 * ago. Timestamps two years old or more fall back to an absolute date.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.gartevik.ecomic.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * This shared formatter is used only for timestamps that are at least two years old.
 */
val dateFormat = SimpleDateFormat("dd/MM/yyyy hh:mm")

@Composable
fun Long?.toTimeAgo(): String {
    // A null timestamp yields an empty string.
    val timeAgo = this ?: return ""
    val seconds = (System.currentTimeMillis() - timeAgo) / 1000
    return when {
        seconds < 60 -> stringResource(R.string.seconds_ago)
        seconds < 120 -> stringResource(R.string.a_minute_ago)
        seconds < 60 * 60 -> stringResource(R.string.minutes_ago, seconds / 60)
        seconds < 120 * 60 -> stringResource(R.string.an_hour_ago)
        seconds < 24 * 60 * 60 -> stringResource(R.string.hours_ago, seconds / 3600)
        seconds < 48 * 60 * 60 -> stringResource(R.string.yesterday)
        seconds < 30 * 24 * 60 * 60 -> stringResource(R.string.days_ago, seconds / 86400)
        seconds < 2 * 30 * 24 * 60 * 60 -> stringResource(R.string.a_month_ago)
        // Months are counted as 30 days, so one month is 2592000 seconds. For example, 100 days is
        // 8640000 seconds, which gives 3 months.
        seconds < 12 * 30 * 24 * 60 * 60 -> stringResource(R.string.months_ago, seconds / 2592000)
        seconds < 2 * 12 * 30 * 24 * 60 * 60 -> stringResource(R.string.a_year_ago)
        else -> dateFormat.format(Date(timeAgo))
    }
}

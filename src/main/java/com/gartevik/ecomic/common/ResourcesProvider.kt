/*
 * Wraps a Context so holders can look up string resources by id.
 */
package com.gartevik.ecomic.common

import android.content.Context
import androidx.annotation.StringRes

class ResourcesProvider(
    val context: Context
) {

    fun getString(@StringRes stringRes: Int): String = context.getString(stringRes)
}

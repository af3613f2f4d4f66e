/*
 * Returns the stored string unchanged, except for classId 1, where it returns a NavDeepLink that
 * uses that string as its URI pattern.
 */
package com.gartevik.ecomic.ui.components

import androidx.navigation.NavDeepLink

internal class ComicCardLambda19(private val `value`: String, private val classId: Int) :
    Function0<Any> {
  override fun invoke(): Any = when (classId) {
      0 -> `value`
      1 -> {
        val builder = NavDeepLink.Builder()
        builder.setUriPattern(`value`)
        builder.build()
      }
      else -> `value`
    }
}

/*
 * Keeps one shared composable lambda for the bookmarks screen, created once with key 268842307
 * around a lambda object built with the argument 5.
 */
package com.gartevik.ecomic.ui.feature.bookmarks

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ui.feature.home.`ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`

@Suppress("UnsafeOptInUsageError")
object ComposableSingletons {
  object BookmarksScreenKt {
    @JvmField
    val `lambda$268842307` = ComposableLambdaImpl(268842307, false, `ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`(5))
  }
}

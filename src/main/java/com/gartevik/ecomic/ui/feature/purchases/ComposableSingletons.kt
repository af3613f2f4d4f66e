/*
 * Holds one shared, untracked ComposableLambdaImpl with key -837311054, whose body is the home
 * screen's lambda class built with argument 25.
 */
package com.gartevik.ecomic.ui.feature.purchases

import androidx.compose.runtime.internal.ComposableLambdaImpl
import com.gartevik.ecomic.ui.feature.home.`ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`

internal object `ComposableSingletons$PurchasesScreenKt` {
  @JvmField
  val `lambda$-837311054`: ComposableLambdaImpl = ComposableLambdaImpl(
    -837311054,
    false,
    `ComposableSingletons$HomeScreenKt$$ExternalSyntheticLambda0`(25)
  )
}

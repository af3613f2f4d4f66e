/*
 * Has no members, so first access to the object only runs the init block's single
 * ComposableLambdaImpl construction, with key 1639071613.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.internal.ComposableLambdaImpl

import com.gartevik.ecomic.ads.AdBannerKtExternalSyntheticLambda3

object ComposableSingletonsLoadingView {
    // Instance created without being kept
    init {
        ComposableLambdaImpl(
            1639071613,
            false,
            AdBannerKtExternalSyntheticLambda3(24),
        )
    }
}

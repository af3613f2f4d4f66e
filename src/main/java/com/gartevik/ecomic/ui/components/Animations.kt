/*
 * Loads a Lottie composition from a raw resource and draws it with the caller's modifier.
 */
package com.gartevik.ecomic.ui.components

import androidx.annotation.RawRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.LottieConstants
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * Plays a Lottie animation from res/raw; it loops unless iterations says otherwise.
 */
@Composable
fun ECLottieAnimation(
    modifier: Modifier = Modifier,
    @RawRes rawResId: Int,
    iterations: Int = LottieConstants.IterateForever,
) {
    // The result is observable state whose value stays null until the resource is parsed, so
    // nothing is drawn before then.
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(rawResId))
    // Reading value here makes this recompose once loading finishes.
    LottieAnimation(
        composition = composition.value,
        modifier = modifier,
        iterations = iterations,
    )
}

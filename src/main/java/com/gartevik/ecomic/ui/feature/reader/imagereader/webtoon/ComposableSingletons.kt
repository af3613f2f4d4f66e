/*
 * Holds one shared composable lambda that ignores both its arguments and renders nothing. It is
 * created once, untracked, under a fixed key.
 */
package com.gartevik.ecomic.ui.feature.reader.imagereader.webtoon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

internal object `ComposableSingletons$WebtoonComposeLayoutKt` {
    // 单例化的可组合 lambda，避免重复创建实例
    val lambda1390800571 = composableLambdaInstance(
        key = -1390800571,
        tracked = false
    ) { _: Composer?, _: Int -> }
}

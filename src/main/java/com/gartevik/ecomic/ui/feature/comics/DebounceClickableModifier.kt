/*
 * Produces a clickable Modifier whose click runs through DebounceClickAction. Within one replace
 * group it remembers a single MutableLongState holding the last accepted click time. It also reads
 * the Activity from LocalActivity and computes the ad flag, then hands all of these to the action.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

/**
 * 该修饰符通过防抖动机制处理点击事件：
 * - 在设定的时间间隔内多次点击不会重复执行点击回调。
 * - 内部使用广告检查逻辑（判断是否网络连接、是否禁用广告），决定点击后是否显示广告。
 *
 * 参数：
 * @param disableAd：是否禁用广告显示。
 * @param enabled：是否启用点击功能。
 * @param debounceInterval：连续点击的最小时间间隔（毫秒）。
 * @param onNavigateBack：实际执行的点击回调。
 */
internal class DebounceClickableModifier(
    private val disableAd: Boolean,
    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onNavigateBack: () -> Unit,
) : (Modifier, Composer, Int) -> Modifier {
    @OptIn(InternalComposeApi::class)
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        composer.startReplaceGroup(-1145849091)
        // 在组合中保存上一次点击的时间，在 Compose 的生命周期内保持状态
        var remembered = composer.rememberedValue()
        // This is Empty only on the first composition at this slot, so the state created here is
        // reused afterwards, and its starting value of 0 lets the first click pass.
        if (remembered === Composer.Empty) {
            remembered = mutableLongStateOf(0L)
            composer.updateRememberedValue(remembered)
        }
        val lastClickTime = remembered as MutableLongState
        // 根据传入参数判断是否需要显示广告
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()
        // 获取当前 Activity，用于显示广告
        val activity = composer.consume(LocalActivity)
        // Each call builds a new action, but every action shares the remembered time, so
        // debouncing survives recomposition.
        val result = modifier.clickable(
            enabled = enabled,
            onClick =
                DebounceClickAction(
                    debounceInterval = debounceInterval,
                    shouldShowAd = shouldShowAd,
                    activity = activity,
                    lastClickTime = lastClickTime,
                    onNavigateBack = onNavigateBack,
                ),
        )
        // Closes the group opened at the start, and the two calls must stay paired.
        composer.endReplaceGroup()
        return result
    }
}

/*
 * Builds a clickable Modifier for deleting an item. Each composition remembers one lastClickTime
 * state, decides whether an ad is due, and installs a ComicItemDownloadedDeleteDebounce that
 * handles both the timing and the choice between ad and direct call. An ad applies only when
 * disableAd is false and NetworkMonitorManager reports no connection.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.network.NetworkMonitorManager

/**
 * 広告付きの削除用 modifier.clickable 修飾子
 * @param enabled クリックイベントの有効/無効
 * @param debounceInterval クリックの連打を防ぐための時間間隔
 * @param onDeleteClick 実際に実行する削除処理
 * @return 修飾された Modifier
 */
class ComicItemDownloadedDeleteModifier(
    private val disableAd: Boolean,
    // モジュールにおけるアプリ内広告を表示しない場合のフラグ

    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onDeleteClick: () -> Unit,
) {
    /**
     * Requires an Activity from LocalActivity, since a null value makes the cast throw.
     * shouldShowAd is frozen at composition time until the next recomposition.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 最後にクリックされた時刻を追跡するための状態
        val lastClickTime: MutableLongState = remember { mutableLongStateOf(0L) }

        // 広告を表示するかどうかの最終決定（直接 NetworkMonitorManager の現在のネットワーク状態を参照）
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()

        // アクティビティの取得
        val activity = (LocalActivity.current as Activity)

        // A new debounce object is created on every composition, but it receives the same
        // remembered state, so a tap just after recomposition is still checked against the earlier
        // timestamp.
        return modifier.clickable(
            enabled = enabled,
            onClick =
                ComicItemDownloadedDeleteDebounce(
                    debounceInterval = debounceInterval,
                    shouldShowAd = shouldShowAd,
                    activity = activity,
                    lastClickTime = lastClickTime,
                    onDeleteClick = onDeleteClick,
                ),
        )
    }
}

/*
 * Deletion click handler that accepts a tap only when at least debounceInterval milliseconds have
 * passed since the last accepted one. It then runs onDeleteClick directly, or, when shouldShowAd
 * is true, passes it to AdManager wrapped in ComicItemDownloadedDeleteAction. lastClickTime is a
 * state object the caller owns and remembers, so the timing outlives each new instance of this
 * class.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

/**
 * クリックの連打を防ぎ、削除処理と広告表示を制御するクラス
 * @param debounceInterval クリックの連打を防ぐための時間間隔
 * @param shouldShowAd 広告を表示するかどうかのフラグ
 * @param activity アクティビティの取得
 * @param lastClickTime 最後にクリックされた時刻
 * @param onDeleteClick 実際に実行する処理
 */
class ComicItemDownloadedDeleteDebounce(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onDeleteClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // It starts at 0, so the first tap passes for any interval below the current epoch time.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // A dropped tap leaves this unchanged, so the window counts from the last accepted
            // tap, not the last attempt.
            lastClickTime.longValue = currentTime

            if (shouldShowAd) {
                // 広告を表示し、広告が閉じられたら実際の処理を実行するコールバックを渡す
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissedCallback =
                        ComicItemDownloadedDeleteAction(
                            onDeleteClick = onDeleteClick,
                        ),
                )
            } else {
                // 広告を表示しない場合、直接処理を実行
                onDeleteClick()
            }
        }
    }
}

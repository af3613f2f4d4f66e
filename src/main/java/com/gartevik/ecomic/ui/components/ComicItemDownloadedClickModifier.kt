/*
 * Wraps a Modifier in a clickable handler that drops taps arriving within debounceInterval
 * milliseconds of the last accepted tap, then calls onItemClick with the stored id, webUrl and
 * comicSource. The call goes through AdManager.showInterstitial only when disableAd is false and
 * NetworkMonitorManager reports no connection; otherwise it runs at once. The last accepted tap
 * time is kept in remembered Compose state, so it survives recomposition.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.activity.compose.LocalActivity
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.network.NetworkMonitorManager

/**
 * 画面遷移広告付きの modifier.clickable 用修飾子
 * @param enabled クリックイベントの有効/無効
 * @param debounceInterval クリックの連打を防ぐための時間間隔
 * @param onItemClick 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 * @return 修飾された Modifier
 */
class ComicItemDownloadedClickModifier(
    private val disableAd: Boolean,
    // モジュールにおけるアプリ内広告を表示しない場合のフラグ

    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onItemClick: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) {
    /**
     * Must run in composition with an Activity supplied by LocalActivity, since a null value makes
     * the cast throw. The ad decision is read here, so a network change only affects taps after
     * the next recomposition.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 最後にクリックされた時刻を追跡するための状態
        var lastClickTime by remember { mutableLongStateOf(0L) }

        // 広告を表示するかどうかの最終決定（直接 NetworkMonitorManager の現在のネットワーク状態を参照）
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()

        // アクティビティの取得
        val activity = (LocalActivity.current as Activity)


        return modifier.clickable(
            enabled = enabled,
            onClick = {
                val currentTime = System.currentTimeMillis()
                if (currentTime - lastClickTime >= debounceInterval) {
                    // Stamped before the ad appears, so taps while it is open are also dropped.
                    // With an interval of 500, taps at 1000, 1300 and 1500 ms run, are dropped,
                    // and run.
                    lastClickTime = currentTime

                    if (shouldShowAd) {
                        // 広告を表示し、広告が閉じられたら実際の処理を実行するコールバックを渡す
                        AdManager.showInterstitial(activity) {
                            // Captures this instance's id, webUrl and comicSource, which AdManager
                            // runs as its callback.
                            onItemClick(id, webUrl, comicSource)
                        }
                    } else {
                        // 広告を表示しない場合、直接処理を実行
                        onItemClick(id, webUrl, comicSource)
                    }
                }
            },
        )
    }
}

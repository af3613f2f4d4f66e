/*
 * Click handler for the large horizontal card that filters repeat taps against a caller-owned
 * lastClickTime. An accepted tap sends id, webUrl and comicSource to onItemClick, either directly
 * or, when shouldShowAd is set, inside a HorizontalComicCardLargeClickAction handed to
 * AdManager.showInterstitial. The timestamp is shared with the modifier's remembered state, so it
 * carries across recompositions.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager

/**
 * クリックの連打を防ぎ、画面遷移処理と広告表示を制御するクラス
 * @param debounceInterval クリックの連打を防ぐための時間間隔
 * @param shouldShowAd 広告を表示するかどうかのフラグ
 * @param activity アクティビティの取得
 * @param lastClickTime 最後にクリックされた時刻
 * @param onItemClick 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 */
class HorizontalComicCardLargeClickDebounce(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onItemClick: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // The difference is measured against the last accepted tap; with an interval of 300 and a
        // stamp of 5000, a tap at 5299 is dropped and one at 5300 runs.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // Stamping happens first, so the ad path and the direct path both block taps for the
            // next interval.
            lastClickTime.longValue = currentTime

            // When true, the card's action is deferred until AdManager runs the wrapped callback.
            if (shouldShowAd) {
                // 広告を表示し、広告が閉じられたら実際の処理を実行するコールバックを渡す
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissedCallback =
                        HorizontalComicCardLargeClickAction(
                            onItemClick = onItemClick,
                            id = id,
                            webUrl = webUrl,
                            comicSource = comicSource,
                        ),
                )
            } else {
                // 広告を表示しない場合、直接処理を実行
                onItemClick(id, webUrl, comicSource)
            }
        }
    }
}

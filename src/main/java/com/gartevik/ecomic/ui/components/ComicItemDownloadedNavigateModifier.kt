/*
 * Produces a clickable Modifier that opens a comic's detail screen. Each composition keeps one
 * remembered lastClickTime, works out shouldShowAd from disableAd and NetworkMonitorManager, and
 * passes both to a ComicItemDownloadedNavigateDebounce along with the Activity and the item's id,
 * webUrl and comicSource. That object decides on each tap whether to ignore it, navigate directly,
 * or show an interstitial first. An ad is chosen only when disableAd is false and no connection is
 * reported.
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
 * 画面遷移広告付きの modifier.clickable 用修飾子
 * @param enabled クリックイベントの有効/無効
 * @param debounceInterval クリックの連打を防ぐための時間間隔
 * @param onNavigateComicDetail 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 * @return 修飾された Modifier
 */
class ComicItemDownloadedNavigateModifier(
    private val disableAd: Boolean,
    // モジュールにおけるアプリ内広告を表示しない場合のフラグ

    private val enabled: Boolean,
    private val debounceInterval: Long,
    private val onNavigateComicDetail: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) {
    /**
     * Needs LocalActivity to hold an Activity, since a null value makes the cast throw. The
     * remember call has no keys, so the timestamp stays the same even if id or webUrl change at
     * this call site.
     */
    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // 最後にクリックされた時刻を追跡するための状態
        val lastClickTime: MutableLongState = remember { mutableLongStateOf(0L) }

        // 広告を表示するかどうかの最終決定（直接 NetworkMonitorManager の現在のネットワーク状態を参照）
        val shouldShowAd = !disableAd && !NetworkMonitorManager.isNetworkConnected()

        // アクティビティの取得
        val activity = (LocalActivity.current as Activity)

        // Because the remembered state object is shared, each new debounce instance sees the
        // timestamp written by the previous one. If enabled is false, clickable ignores taps
        // entirely and no debounce runs.
        return modifier.clickable(
            enabled = enabled,
            onClick =
                ComicItemDownloadedNavigateDebounce(
                    debounceInterval = debounceInterval,
                    shouldShowAd = shouldShowAd,
                    activity = activity,
                    lastClickTime = lastClickTime,
                    onNavigateComicDetail = onNavigateComicDetail,
                    id = id,
                    webUrl = webUrl,
                    comicSource = comicSource,
                ),
        )
    }
}

/*
 * Navigation click handler that lets a tap through only when debounceInterval milliseconds have
 * passed since the last accepted tap. It then calls onNavigateComicDetail with id, webUrl and
 * comicSource, either at once or, if shouldShowAd is true, through AdManager.showInterstitial with
 * a ComicItemDownloadedNavigateAction carrying the same three values. The timestamp lives in a
 * MutableLongState supplied by the caller.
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
 * @param onNavigateComicDetail 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 */
class ComicItemDownloadedNavigateDebounce(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity,
    private val lastClickTime: MutableLongState,
    private val onNavigateComicDetail: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Worked case: interval 800, last accepted tap at 2000; a tap at 2700 gives 700 and is
        // ignored, while one at 2800 gives 800 and passes.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            // Written before the branch, so repeated taps while the interstitial is visible cannot
            // queue a second navigation.
            lastClickTime.longValue = currentTime

            // This flag was computed by the owning modifier during composition, not at tap time.
            if (shouldShowAd) {
                // 広告を表示し、広告が閉じられたら実際の処理を実行するコールバックを渡す
                AdManager.showInterstitial(
                    activity = activity,
                    onAdDismissedCallback =
                        ComicItemDownloadedNavigateAction(
                            onNavigate = onNavigateComicDetail,
                            id = id,
                            webUrl = webUrl,
                            comicSource = comicSource,
                        ),
                )
            } else {
                // 広告を表示しない場合、直接処理を実行
                onNavigateComicDetail(id, webUrl, comicSource)
            }
        }
    }
}

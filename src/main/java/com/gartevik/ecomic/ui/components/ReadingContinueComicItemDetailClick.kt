/*
 * Debounces taps that open a comic's detail from a history entry. It forwards the id, web URL,
 * source and branch label either directly or through AdManager with a
 * ReadingContinueComicItemDetailAdClick. Both paths build the same four arguments the same way, so
 * a change to one must be mirrored in the other.
 */
package com.gartevik.ecomic.ui.components

import android.app.Activity
import androidx.compose.runtime.MutableLongState
import com.gartevik.ecomic.ads.AdManager
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

class ReadingContinueComicItemDetailClick(
    private val debounceInterval: Long,
    private val shouldShowAd: Boolean,
    private val activity: Activity?,
    private val lastClickTime: MutableLongState,
    private val onComicDetailClick: (Long?, String, String, String) -> Unit,
    private val comic: ComicEntity,
    private val historyDetail: HistoryDetail,
) : (() -> Unit) {
    override fun invoke() {
        val currentTime = System.currentTimeMillis()
        // Example: with an 800 ms interval and the last accepted tap at 2000, a tap at 2500 is
        // ignored without touching lastClickTime, and a tap at 2900 passes.
        if (currentTime - lastClickTime.longValue >= debounceInterval) {
            lastClickTime.longValue = currentTime
            if (!shouldShowAd) {
                comic.let { c ->
                    onComicDetailClick.invoke(
                        c.id,
                        c.webUrl,
                        c.getComicSource(),
                        historyDetail.chapter?.branchName() ?: "Ti\u1ebfng Vi\u1ec7t"
                    )
                }
            } else {
                AdManager.showInterstitial(activity, ReadingContinueComicItemDetailAdClick(onComicDetailClick, comic, historyDetail))
            }
        }
    }
}

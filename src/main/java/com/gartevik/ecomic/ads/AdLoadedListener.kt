package com.gartevik.ecomic.ads

import com.google.android.gms.ads.AdListener

/**
 * AdListener mà khi quảng cáo tải thành công, chúng ta gọi callback [onLoaded]
 */
class AdLoadedListener(
    val onLoaded: () -> Unit
) : AdListener() {
    /**
     * The callback runs only after the base listener's handling of a successful load, never on
     * failure.
     */
    override fun onAdLoaded() {
        super.onAdLoaded()
        onLoaded()
    }
}

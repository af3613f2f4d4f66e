// Stand-in for the Google Mobile Ads SDK's initialization types (see ../MobileAds.kt); no
// mediation adapters exist here, and the app reads nothing from the status.
package com.google.android.gms.ads.initialization

class InitializationStatus internal constructor()

fun interface OnInitializationCompleteListener {
    fun onInitializationComplete(initializationStatus: InitializationStatus)
}

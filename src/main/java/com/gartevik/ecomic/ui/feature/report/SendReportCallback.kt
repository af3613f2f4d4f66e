package com.gartevik.ecomic.ui.feature.report

/**
 * Runs the send once the interstitial is done, so the report still goes out after the ad.
 */
class SendReportCallback(

    private val onSendReport: () -> Unit

) : (() -> Unit) {

    override fun invoke() {

        onSendReport()

    }

}

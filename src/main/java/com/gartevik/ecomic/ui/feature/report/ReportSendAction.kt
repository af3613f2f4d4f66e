package com.gartevik.ecomic.ui.feature.report

class ReportSendAction(

    private val receiver: ReportScreenViewModel

) : (() -> Unit) {

    override fun invoke() {

        // Notes over 200 characters or a missing catalog drop the send silently, with no error
        // shown.
        if (receiver.reportNote.value.length > 200 || receiver.reportCatalogSelected.value == null) {

            return

        }



        // A report sent within 30 seconds of the previous one takes the debounced path
        if (receiver.latestTimeSendReport == -1L || System.currentTimeMillis() - receiver.latestTimeSendReport >= 30000L) {

            receiver.viewModelScopeIO(receiver.sendReportNow())

        } else {

            receiver.viewModelScopeIO(receiver.sendReportDebounced())

        }

    }

}

package com.gartevik.ecomic.ui.feature.report

/**
 * Writes the typed note straight into the view model; length is not checked here, only when
 * sending.
 */
class ReportNoteUpdater(

    private val receiver: ReportScreenViewModel

) : ((String) -> Unit) {

    override fun invoke(p1: String) {

        receiver.reportNote.value = p1

    }

}

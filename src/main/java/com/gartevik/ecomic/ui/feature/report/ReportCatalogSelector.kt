package com.gartevik.ecomic.ui.feature.report

import com.gartevik.ecomic.model.remote.ReportCatalog

/**
 * Stores the chosen catalog; sending stays blocked while this is null.
 */
class ReportCatalogSelector(

    private val receiver: ReportScreenViewModel

) : ((ReportCatalog) -> Unit) {

    override fun invoke(p1: ReportCatalog) {

        receiver.reportCatalogSelected.value = p1

    }

}

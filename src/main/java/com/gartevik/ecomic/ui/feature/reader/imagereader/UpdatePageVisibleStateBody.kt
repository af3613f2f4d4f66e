package com.gartevik.ecomic.ui.feature.reader.imagereader

suspend fun ImageReaderScreenViewModel.updatePageVisibleStateBody(
    index: Int,
) {
    // The first page writes history at once; other pages let updateHistoryToDB decide when to
    // write.
    val immediately = (index == 0)
    updateHistoryToDB(immediately)
}

/*
 * Holds one reader UI state and the reader's callbacks, and renders them by passing every value
 * unchanged to ReaderScreen when the instance is invoked inside a composition.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.compose.runtime.Composable

internal class ReaderScreenContent(
    private val state: ReaderUiState,
    private val onBack: () -> Unit,
    private val onChapters: () -> Unit,
    private val onSettings: () -> Unit,
    private val onSettingsSite: () -> Unit,
    private val onComicDetail: () -> Unit,
    private val onReportComment: () -> Unit,
    private val onShareCommentImage: () -> Unit,
    private val onPageVisible: (
    comicId: Long,
    currentPage: Int,
    totalPages: Int
    ) -> Unit,
    private val onSettingsChapter: () -> Unit,
    private val onSettingsRegion: () -> Unit,
    private val onSettingsReader: () -> Unit
)  {

    /**
     * Because the operator is composable, content() can only be called from another composable
     * function.
     */
    @Composable
    operator fun invoke()  {
        // Nothing here is remembered or observed. The state is a constructor val, so showing a
        // newer state needs a new instance; this call always renders the state it was built with.
        ReaderScreen(
            state = state,
            onBack = onBack,
            onChapters = onChapters,
            onSettings = onSettings,
            onSettingsSite = onSettingsSite,
            onComicDetail = onComicDetail,
            onReportComment = onReportComment,
            onShareCommentImage = onShareCommentImage,
            onPageVisible = onPageVisible,
            onSettingsChapter = onSettingsChapter,
            onSettingsRegion = onSettingsRegion,
            onSettingsReader = onSettingsReader
        )
    }
}

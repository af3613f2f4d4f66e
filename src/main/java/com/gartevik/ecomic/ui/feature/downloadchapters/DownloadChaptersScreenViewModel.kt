package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.ui.base.BaseViewModel
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * ViewModel cho màn hình Tải chương.
 * Chịu trách nhiệm kéo danh sách chương, xử lý nhánh (Branch) 
 * và duy trì trạng thái chọn lọc các chương người dùng muốn tải.
 *
 * @property chapterRepository Repository quản lý chương.
 * @property downloadRepository Repository quản lý việc setDownloadChapters.
 * @param savedStateHandle Chứa các tham số điều hướng (comic_id, comic_source, web_url, branch).
 */
class DownloadChaptersScreenViewModel(
    val chapterRepository: ChapterRepository,
    val downloadRepository: DownloadRepository,
    savedStateHandle: SavedStateHandle,
) : BaseViewModel() {
    /** Tệp chứa các tham số truyền vào */
    val args: DownloadChaptersArgs = DownloadChaptersArgs(savedStateHandle)

    /** Quản lý logic Tab Nhánh chương */
    val chapterBranchManager: ChapterBranchManager = ChapterBranchManager(viewModelScope, args.branch)

    /** State Flow của tab nhánh */
    val chapterBranchUiState = chapterBranchManager.chapterBranchUiState

    /** Trạng thái chứa các chương đang được người dùng chọn để tải */
    private val _selectedChaptersState = MutableStateFlow<List<Long>>(emptyList())
    /**
     * Only the read-only view is exposed, so the flow can be written only inside this class.
     */
    val selectedChaptersState: StateFlow<List<Long>> = _selectedChaptersState.asStateFlow()

    /** Danh sách nội bộ các ID chương đang được chọn */
    val selectedChapters: ArrayList<Long> = ArrayList()

    /**
     * Starts collecting as soon as the ViewModel is created. Each new emission of the chapter list
     * is passed on to the branch manager.
     */
    init {
        // The collection runs until viewModelScope is cancelled, so the branch tabs keep following
        // changes in the chapter list.
        viewModelScopeIO {
            // The repository receives the decoded URL. args keeps the encoded form, so every use
            // of it must call urlDecode again.
            chapterRepository.observerListChapter(
                args.comicId,
                urlDecode(args.webUrl),
                args.comicSource,
                false,
            ).collect { chapters ->
                chapterBranchManager.handleChapterBranch(chapters.size, chapters)
            }
        }
    }

}

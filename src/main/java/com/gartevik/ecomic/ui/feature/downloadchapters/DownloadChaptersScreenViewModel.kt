package com.gartevik.ecomic.ui.feature.downloadchapters

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.DownloadRepository
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.ui.base.BaseViewModel
import com.gartevik.ecomic.ui.components.chapterbranch.ChapterBranchManager
import com.gartevik.ecomic.worker.WorkerUtil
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
    private val _selectedChaptersState = MutableStateFlow<List<ChapterEntity>>(emptyList())
    /**
     * Only the read-only view is exposed, so the flow can be written only inside this class.
     */
    val selectedChaptersState: StateFlow<List<ChapterEntity>> = _selectedChaptersState.asStateFlow()

    /** Danh sách nội bộ các ID chương đang được chọn */
    val selectedChapters: ArrayList<ChapterEntity> = ArrayList()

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
                args.webUrl.urlDecode(),
                args.comicSource,
                false,
            ).collect { chapters ->
                chapterBranchManager.handleChapterBranch(chapters.size, chapters)
            }
        }
    }

    /**
     * Adds or drops one chapter (matched by id) and publishes a copy of the selection.
     */
    fun singleSelected(chapter: ChapterEntity, isSelected: Boolean) {
        selectedChapters.removeAll { it.id == chapter.id }
        if (isSelected) selectedChapters.add(chapter)
        _selectedChaptersState.value = selectedChapters.toList()
    }

    fun onFilterChapters(query: String) = chapterBranchManager.filterChapters(query)

    fun onBranchSelected(branch: String) = chapterBranchManager.selectedBranch(branch)

    /**
     * Xử lý logic xác nhận tải dữ liệu chương truyện được chọn.
     * Thực hiện gọi hàm `setDownloadChapters` ở `DownloadRepository`, hiển thị Loading hộp thoại,
     * kích hoạt Background Worker và thông báo cho người dùng.
     */
    fun downloadChapters() = viewModelScopeIO {
        // An empty selection only shows a hint. No loading dialog, repository call or worker happens.
        if (selectedChapters.isEmpty()) {
            SnackbarManager.sendMessage(string(R.string.select_chapter))
            return@viewModelScopeIO
        }
        // The dialog is hidden here on the normal path. If setDownloadChapters throws, the view
        // model's exception handler hides it.
        DialogStateController.showLoadingDialog()
        // A snapshot copy is passed, so later edits to selectedChapters do not change this request.
        downloadRepository.setDownloadChapters(
            comicId = args.comicId,
            comicUrl = args.webUrl.urlDecode(),
            comicSource = args.comicSource,
            chapters = selectedChapters.toList(),
        )
        // The worker is queued only after the chapters are recorded, so it can see them.
        WorkerUtil.downloadChapters(args.comicId)
        DialogStateController.hiddenLoadingDialog()
        SnackbarManager.sendMessage(string(R.string.download_chapters))
    }
}

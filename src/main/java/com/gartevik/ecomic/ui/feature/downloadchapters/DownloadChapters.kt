package com.gartevik.ecomic.ui.feature.downloadchapters

import com.gartevik.ecomic.R
import com.gartevik.ecomic.common.extensions.string
import com.gartevik.ecomic.common.extensions.urlDecode
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.app.SnackbarManager
import com.gartevik.ecomic.worker.WorkerUtil

/**
 * Xử lý logic xác nhận tải dữ liệu chương truyện được chọn.
 * Thực hiện gọi hàm `setDownloadChapters` ở `DownloadRepository`, hiển thị Loading hộp thoại,
 * kích hoạt Background Worker và thông báo cho người dùng.
 *
 * @receiver Tham chiếu đến `DownloadChaptersScreenViewModel` chứa danh sách ID chương.
 */
suspend fun DownloadChaptersScreenViewModel.downloadChapters() {
    // An empty selection only shows a hint. No loading dialog, repository call or worker happens.
    if (selectedChapters.isEmpty()) {
        SnackbarManager.sendMessage(string(R.string.select_chapter))
        return
    }
    // The dialog is hidden only on the normal path. If setDownloadChapters throws, it stays
    // visible.
    DialogStateController.showLoadingDialog()
    // A snapshot copy is passed, so later edits to selectedChapters do not change this request.
    downloadRepository.setDownloadChapters(
        comicId = args.comicId,
        webUrl = urlDecode(args.webUrl),
        comicSource = args.comicSource,
        listChapterId = selectedChapters.toList(),
    )
    // The worker is queued only after the chapters are recorded, so it can see them.
    WorkerUtil.downloadChapters(args.comicId)
    DialogStateController.hiddenLoadingDialog()
    SnackbarManager.sendMessage(string(R.string.download_chapters))
}

/*
 * Stores a novel chapter's detail once and marks its download SUCCESS for the given session. It
 * first looks up the detail by comic, chapter, URL and source. Otherwise it parses the source,
 * selects the matching parser, fetches the detail, inserts it and sets the status.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.DownloadStatus
import kotlinx.coroutines.delay
import timber.log.Timber

class DownloadNovelChapterAction(
    val impl: DownloadRepositoryImpl,
    val comicId: Long,
    val chapterId: Long,
    val chapterUrl: String,
    val comicSource: String,
    val session: Long,
) {
    suspend fun run() {
        val chapterDetail =
            impl.chapterDetailDao.getChapterDetail(comicId, chapterId, chapterUrl, comicSource)
        // If the detail is already stored, the chapter is marked SUCCESS and the run ends here.
        if (chapterDetail != null) {
            impl.downloadChapterDao.updateStatus(
                comicId,
                chapterId,
                session,
                status = DownloadStatus.SUCCESS,
            )
            return
        }
        val comicSource = ComicSource.parse(comicSource)
        val comicParserRemote = impl.parserFactory.selectParser(comicSource)
        val detail = comicParserRemote.getChapterDetail(comicId, chapterId, chapterUrl)
        impl.chapterDetailDao.inserts(*arrayOf(detail))
        Timber.d("getDownloadChapters download completed chapterId = $chapterId")
        impl.downloadChapterDao.updateStatus(
            comicId,
            chapterId,
            session,
            status = DownloadStatus.SUCCESS,
        )

        // This 500 ms pause runs only after a network fetch, never on the early return above.
        delay(500)
    }
}

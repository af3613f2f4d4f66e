/*
 * Fills in a chapter detail with the stored chapter title, the comic's title and links to the
 * previous and next chapters. invoke reads the chapter from chapterDao, then the comic detail from
 * comicDetailDao, then the cached chapter lists on the IO context. If no comic detail is stored,
 * only the title is updated. chapterDetail is reassigned, so a second call starts from the updated
 * value.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.remote.Position

internal class HandleChapterDetailUpdate(
    private var chapterDetail: ChapterDetailEntity,
    private val impl: ChapterRepositoryImpl,
    private val offlineMode: Boolean,
) {
    suspend operator fun invoke(): ChapterDetailEntity {
        impl.chapterDao.getChapter(
            comicId = chapterDetail.storyId,
            chapterId = chapterDetail.id
        )?.let { chapter ->
            chapterDetail = chapterDetail.copy(title = chapter.title)
        }
        val comicDetail =
            impl.comicDetailDao.getComicDetail(chapterDetail.comicSource, chapterDetail.storyId)
                ?: return chapterDetail
        val chaptersCache = withIOContext {
            impl.fetchChaptersCacheBlock(
                comicId = comicDetail.id,
                offlineMode = offlineMode,
                comicSource = comicDetail.comicSource
            )
        }
        // Takes the first cached list that holds a chapter with this webUrl and sorts it by
        // ascending order. If no list matches, chapters is empty and both neighbours below are
        // null.
        val chapters =
            chaptersCache.data.values.firstOrNull { chapters ->
                chapters.any {
                    it.webUrl == chapterDetail.webUrl
                }
            }?.sortedBy {
                it.order
            } ?: listOf()
        // The last match is used. Its neighbours by position become the previous and next
        // chapters, and at either end of the list the missing one is null.
        val chapterIndex = chapters.indexOfLast { chapter ->
            chapter.webUrl == chapterDetail.webUrl
        }
        val prevChapter = chapters.getOrNull(chapterIndex - 1)
        val nextChapter = chapters.getOrNull(chapterIndex + 1)
        // The comic title goes with the comic's name; the chapter title set above stays.
        return chapterDetail.copy(
            storyTitle = comicDetail.title,
            nextChapter = nextChapter?.let {
                Position(
                    chapterId = nextChapter.id,
                    webUrl = nextChapter.webUrl
                )
            },
            previousChapter = prevChapter?.let {
                Position(
                    chapterId = prevChapter.id,
                    webUrl = prevChapter.webUrl
                )
            }
        )
    }
}

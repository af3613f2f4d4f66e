package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.data.repository.ChapterRepository
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.database.dao.ChapterDao
import com.gartevik.ecomic.database.dao.ComicDao
import com.gartevik.ecomic.database.dao.ContentDao
import com.gartevik.ecomic.database.dao.HistoryDao
import com.gartevik.ecomic.database.dao.ReadingDao
import com.gartevik.ecomic.database.dao.UnprocessedChapterDao
import com.gartevik.ecomic.model.entities.ChapterContentEntity
import com.gartevik.ecomic.model.entities.ChapterDetailEntity
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ContentEntity
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.UnprocessedChapterEntity
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext

class ChapterRepositoryImpl @Inject constructor(
    private val chapterDao: ChapterDao,
    private val comicDao: ComicDao,
    private val contentDao: ContentDao,
    private val readingDao: ReadingDao,
    private val historyDao: HistoryDao,
    private val unprocessedChapterDao: UnprocessedChapterDao,
    private val repository: ComicRepository
) : ChapterRepository {
    override suspend fun getChapter(chapterId: Long): ChapterEntity? {
        return chapterDao.getChapter(chapterId)
    }

    override suspend fun getChapter(comicId: Long, workId: Long): ChapterEntity? {
        return chapterDao.getChapter(comicId, workId)
    }

    override fun observeChapters(): Flow<List<ChapterEntity>> {
        return chapterDao.observeAll()
    }

    override suspend fun deletes(chapters: Array<out ChapterEntity>) {
        chapterDao.delete(*chapters)
    }

    override suspend fun deleteChapter(chapterId: Long) {
        chapterDao.deleteById(chapterId)
    }

    override suspend fun deleteContentChapter(chapterId: Long) {
        contentDao.deleteByChapter(chapterId)
    }

    override suspend fun insertContent(contents: Array<out ContentEntity>) {
        contentDao.insert(*contents)
    }

    override suspend fun getContentsChapter(chapterId: Long): ChapterContentEntity? {
        val chapter = chapterDao.getChapter(chapterId) ?: return null
        // The chapter row is returned with its content list attached; an unknown id yields null
        // before any content query runs.
        chapter.chapter = contentDao.getContents(chapterId)
        return chapter
    }

    override suspend fun getInformationChapter(chapterId: Long): ChapterDetailEntity? {
        val chapter = chapterDao.getChapter(chapterId) ?: return null
        // A missing chapter returns null, but the comic is read without a null check, so the
        // chapter's storyId is expected to name an existing comic.
        val comic = comicDao.getComic(chapter.storyId)
        return ChapterDetailEntity(
            chapterId, chapter.title, chapter.createTime,
            comic.id, comic.name, comic.imageComic
        )
    }

    /**
     * Records a chapter found in the background both as the story's pending unprocessed chapter
     * and as a stored chapter.
     */
    override suspend fun saveNewChapterFromBackground(chapter: ChapterEntity) {
        withContext(Dispatchers.IO) {
            // Only the newest unprocessed chapter of a story is kept
            unprocessedChapterDao.deleteOldChapter(chapter.storyId)
            // Runs after the delete so the new row is the only unprocessed entry left for this
            // story; replace also covers a repeated chapter id.
            unprocessedChapterDao.insertsOrReplace(
                UnprocessedChapterEntity(
                    chapter.id,
                    chapter.storyId,
                    chapter.title,
                    chapter.createTime
                )
            )
            // The chapter itself is upserted as well, so a chapter seen again in the background
            // overwrites the stored row instead of failing.
            chapterDao.insertsOrReplace(chapter)
        }
    }

    override suspend fun updateHistoryReading(comicId: Long, chapterId: Long) {
        withContext(Dispatchers.IO) {
            // The current reading position is updated first, then a history entry is appended;
            // both run on the IO dispatcher without a shared transaction.
            readingDao.updateHistoryReading(comicId, chapterId)
            historyDao.inserts(HistoryEntity(comicId, chapterId))
        }
    }
}

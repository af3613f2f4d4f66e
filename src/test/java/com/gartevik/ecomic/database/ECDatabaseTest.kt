/*
 * Checks the Room DAOs on an in-memory database. Each test first inserts the same comic and its
 * two chapters, then writes rows that point at them (detail, reading, history, download) and reads
 * those rows back through joined queries. A fresh database comes with each test instance and is
 * closed after each test, so no rows carry over between tests.
 */
package com.gartevik.ecomic.database

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.DownloadChapterEntity
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ReadingEntity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AndroidJUnit4::class)
@Config(application = Application::class)
class ECDatabaseTest {
    /**
     * Main-thread queries are allowed so that DAO calls made on the test thread inside runBlocking
     * are not refused.
     */
    private val db = Room.inMemoryDatabaseBuilder(
        ApplicationProvider.getApplicationContext<Application>(), ECDatabase::class.java
    ).allowMainThreadQueries().build()

    /**
     * Comic 7 under MANGAFIRE with one genre and no latest chapter title; every other row in these
     * tests refers to this id and source.
     */
    private val comic = ComicEntity(
        id = 7, key = "one-piece", title = "One Piece", comicSource = "MANGAFIRE",
        genres = listOf(GenreEntity(id = 1, name = "Action")), latestChapterTitle = null
    )
    /**
     * Chapter 2 is listed first, so the sort by order below has to reorder the chapters rather
     * than keep their insertion order.
     */
    private val chapters = listOf(
        ChapterEntity(id = 2, storyId = 7, title = "Ch 2", comicSource = "MANGAFIRE", order = 2f, createTime = 20),
        ChapterEntity(id = 1, storyId = 7, title = "Ch 1", comicSource = "MANGAFIRE", order = 1f, createTime = 10),
    )

    @After
    fun close() = db.close()

    @Test
    fun comicWithChaptersIsStoredAndReadBack() = runBlocking {
        db.comicDao().insertsOrReplace(comic)
        db.comicDetailDao().insertsOrReplace(ComicDetailEntity(id = 7, title = "One Piece", comicSource = "MANGAFIRE"))
        db.chapterDao().insertsOrReplace(*chapters.toTypedArray())

        // Lookups take the source and the id together.
        val stored = db.comicDao().getComic("MANGAFIRE", 7)!!
        assertEquals("One Piece", stored.title)
        assertEquals("Action", stored.genres.single().name)
        assertNull(stored.latestChapterTitle)
        // The same id under another source finds nothing.
        assertNull(db.comicDao().getComic("NETTRUYEN", 7))
        // Sorted by the order field: 1f comes before 2f, so the ids read 1 then 2.
        assertEquals(listOf(1L, 2L), db.chapterDao().getChaptersSortByOrder(7).map { it.id })
        val detail = db.comicDetailDao().getComicDetailAndChapters(7, "MANGAFIRE")!!
        // Compared as a set because the detail's chapter list is checked for content only, not for
        // order.
        assertEquals(setOf(1L, 2L), detail.chapters.map { it.id }.toSet())
        // getChapter takes the story id and then the chapter id; chapter 2 was stored with
        // createTime 20.
        assertEquals(20L, db.chapterDao().getChapter(7, 2)!!.createTime)
    }

    @Test
    fun historyAndBookmarkRowsCarryTheirComicAndChapter() = runBlocking {
        db.comicDao().insertsOrReplace(comic)
        db.chapterDao().insertsOrReplace(*chapters.toTypedArray())
        // Chapter 1 of comic 7 is bookmarked, so the bookmark query below joins that chapter's
        // title, Ch 1.
        db.readingDao().insertsOrReplace(ReadingEntity(comicId = 7, bookmark = true, chapterId = 1, time = 5, cloudSync = 1))
        db.historyDao().insertsOrReplace(
            HistoryEntity(comicId = 7, chapterId = 1, currentPage = 1, totalPage = 9, time = 4, cloudSync = 1),
            HistoryEntity(comicId = 7, chapterId = 2, currentPage = 3, totalPage = 9, time = 5, cloudSync = 1),
        )

        // single() also checks that exactly one bookmark row comes back.
        val bookmark = db.readingDao().observerBookmarks().first().single()
        assertEquals("One Piece", bookmark.comic!!.title)
        assertEquals("Ch 1", bookmark.chapter!!.title)

        // Rewrites the existing row of comic 7, chapter 2 to page 8 of 9 at time 6, the newest
        // time, so getLatestHistory returns that row with chapter 2's title joined in.
        db.historyDao().updateHistory(7, 2, currentPage = 8, totalPage = 9, time = 6)
        val history = db.historyDao().getLatestHistory()!!
        assertEquals(8, history.history.currentPage)
        assertEquals("Ch 2", history.chapter!!.title)
        // Two history rows of comic 7 were inserted, yet this query returns a single entry for
        // that comic.
        assertEquals(listOf(7L), db.historyDao().getAllHistoryDetailNotSync().map { it.history.comicId })
        // The comic's one history row is its newest, chapter 2, read after chapter 1.
        assertEquals(2L, db.historyDao().observerHistoryDetailListByComicId(7).first()!!.single().history.chapterId)

        // Clearing the bookmark keeps the reading row. It drops out of getBookmarks, but
        // getReading still finds it with bookmark false.
        db.readingDao().updateBookmark(7, bookmark = false, cloudSync = false, time = 7)
        assertTrue(db.readingDao().getBookmarks().isEmpty())
        assertFalse(db.readingDao().getReading(7)!!.bookmark)
    }

    @Test
    fun downloadRowChangesStatus() = runBlocking {
        db.comicDao().insertsOrReplace(comic)
        db.chapterDao().insertsOrReplace(*chapters.toTypedArray())
        // chapters[0] is chapter 2, so chapter 2 of comic 7 is queued as WAITING in session 100.
        db.downloadChapterDao().inserts(
            DownloadChapterEntity.fromChapterEntity(chapters[0], 7, session = 100, status = DownloadStatus.WAITING)
        )
        // A WAITING row counts as queued and not as completed.
        assertEquals(listOf(2L), db.downloadChapterDao().getDownloadQueueChapters(7).map { it.chapter.id })
        assertTrue(db.downloadChapterDao().getDownloadChaptersCompletedByComicId("MANGAFIRE", 7).isEmpty())

        // The update is addressed by comic, chapter and session. SUCCESS moves the row out of the
        // queue and into the completed list, and it puts the comic among the downloaded comics.
        db.downloadChapterDao().updateStatus(7, 2, session = 100, status = DownloadStatus.SUCCESS)

        val done = db.downloadChapterDao().getDownloadChaptersCompletedByComicId("MANGAFIRE", 7).single()
        assertEquals(DownloadStatus.SUCCESS, done.downloadRef.status)
        assertEquals("One Piece", db.downloadChapterDao().observerAllDownloadComics().first().single().comic.title)
        assertTrue(db.downloadChapterDao().getDownloadQueueChapters(7).isEmpty())
    }
}

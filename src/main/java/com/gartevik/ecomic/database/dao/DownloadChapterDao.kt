package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.ComicAndDownloadRef
import com.gartevik.ecomic.model.entities.DownloadChapterEntity

@Dao
public interface DownloadChapterDao {
  /**
   * A chapter already queued (same chapter and comic) is skipped; its stored row is kept.
   */
  @Insert(onConflict = OnConflictStrategy.IGNORE)
  public suspend fun inserts(vararg entity: DownloadChapterEntity)

  /**
   * Only rows with status 'SUCCESS' count as downloaded; the status text must match what
   * DownloadStatus is stored as.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_source = :comicSource AND comic_id = :comicId AND status = 'SUCCESS'")
  public suspend fun getDownloadChaptersCompletedByComicId(comicSource: String, comicId: Long): List<ChapterAndDownloadRef>

  /**
   * This variant ignores comic_source, so rows of every source sharing that comic_id are returned.
   * It blocks, so it must not run on the main thread.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND status = 'SUCCESS' ORDER BY session DESC")
  public fun getCompletedDownloadChapters(comicId: Long): List<ChapterAndDownloadRef>

  @Query("SELECT * FROM download_chapter_table ORDER BY session DESC")
  public fun observerAllDownload(): Flow<List<DownloadChapterEntity>>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND status = 'SUCCESS' ORDER BY session DESC")
  public fun observerCompletedDownloadChapters(comicId: Long): Flow<List<ChapterAndDownloadRef>>

  @Transaction
  @Query("SELECT * FROM download_chapter_table")
  public suspend fun getAllDownloadChapters(): List<ChapterAndDownloadRef>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId")
  public suspend fun getAllDownloadChaptersByComicId(comicId: Long): List<ChapterAndDownloadRef>

  /**
   * GROUP BY comic_id yields one row per comic, newest session first, each with its comic.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table GROUP BY comic_id ORDER BY session DESC")
  public fun observerAllDownloadComics(): Flow<List<ComicAndDownloadRef>>

  /**
   * Matches one chapter of one session; a chapter queued under another session is left alone.
   */
  @Query("UPDATE download_chapter_table SET status = :status WHERE comic_id = :comicId AND session = :session AND chapter_id = :chapterId")
  public suspend fun updateStatus(
    comicId: Long,
    chapterId: Long,
    session: Long,
    status: DownloadStatus,
  )

  /**
   * Sets the status of every chapter of the session that is not yet downloaded.
   */
  @Query("UPDATE download_chapter_table SET status = :status WHERE comic_id = :comicId AND session = :session AND status != 'SUCCESS'")
  public suspend fun updateStatus(
    comicId: Long,
    session: Long,
    status: DownloadStatus,
  )

  /**
   * Queue for one comic in every session, newest session first and in chapter order within it.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND (status = 'DOWNLOADING' OR status = 'WAITING') ORDER BY session DESC, `order` ASC")
  public suspend fun getDownloadQueueChapters(comicId: Long): List<ChapterAndDownloadRef>

  /**
   * Chapters of one session not yet downloaded, in chapter order.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND session = :session AND (status != 'SUCCESS') ORDER BY session DESC, `order` ASC")
  public suspend fun getDownloadQueueChapters(comicId: Long, session: Long): List<ChapterAndDownloadRef>

  /**
   * Deleting removes the download row, so a later updateStatus for that chapter changes nothing.
   */
  @Query("DELETE FROM download_chapter_table WHERE comic_id = :comicId AND chapter_id = :chapterId")
  public suspend fun deleteChapter(comicId: Long, chapterId: Long)

  @Query("DELETE FROM download_chapter_table WHERE comic_id = :comicId")
  public suspend fun deleteDownload(comicId: Long)

  @Query("DELETE FROM download_chapter_table WHERE comic_id = :comicId AND session = :session")
  public suspend fun deleteDownload(comicId: Long, session: Long)
}

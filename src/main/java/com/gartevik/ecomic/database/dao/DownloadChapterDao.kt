package com.gartevik.ecomic.database.dao

import androidx.room.Dao
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.ChapterAndDownloadRef
import com.gartevik.ecomic.model.entities.DownloadChapterEntity

@Dao
public interface DownloadChapterDao : BaseDao<DownloadChapterEntity> {
  /**
   * Only rows with status 'SUCCESS' count as downloaded; the status text must match what
   * DownloadStatus is stored as.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND comic_source = :comicSource AND status = 'SUCCESS'")
  public suspend fun getDownloadChaptersCompletedByComicId(comicSource: String, comicId: Long): List<ChapterAndDownloadRef>

  /**
   * This variant ignores comic_source, so rows of every source sharing that comic_id are returned.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND status = 'SUCCESS' ORDER BY `order` DESC")
  public fun getCompletedDownloadChapters(comicId: Long): List<ChapterAndDownloadRef>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE status = 'SUCCESS' ORDER BY `order` ASC")
  public fun observerAllDownload(): Flow<List<ChapterAndDownloadRef>>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId AND status = 'SUCCESS' ORDER BY `order` DESC")
  public fun observerCompletedDownloadChapters(comicId: Long): Flow<List<ChapterAndDownloadRef>>

  @Transaction
  @Query("SELECT * FROM download_chapter_table")
  public suspend fun getAllDownloadChapters(): List<ChapterAndDownloadRef>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE comic_id = :comicId ORDER BY `order` ASC")
  public suspend fun getAllDownloadChaptersByComicId(comicId: Long): List<ChapterAndDownloadRef>

  /**
   * GROUP BY comic_id yields one row per comic; sorting by MIN(session) DESC puts comics whose
   * earliest download session is newest first.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE status = 'SUCCESS' GROUP BY comic_id ORDER BY MIN(session) DESC")
  public fun observerAllDownloadComics(): Flow<List<ChapterAndDownloadRef>>

  /**
   * Matches on comic_id and chapter_id only; returns the rows changed, zero if the chapter has no
   * download row.
   */
  @Query("UPDATE download_chapter_table SET status = :status, session = :session WHERE chapter_id = :chapterId AND comic_id = :comicId")
  public suspend fun updateStatus(
    comicId: Long,
    chapterId: Long,
    session: Long,
    status: DownloadStatus,
  ): Int

  @Query("UPDATE download_chapter_table SET status = :status WHERE chapter_id = :chapterId AND comic_id = :comicId")
  public suspend fun updateStatus(
    comicId: Long,
    chapterId: Long,
    status: DownloadStatus,
  ): Int

  /**
   * Queue for one session, in chapter order; rows left in 'DOWNLOADING' from other sessions are
   * excluded.
   */
  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE status = 'DOWNLOADING' AND session = :session AND comic_id = :comicId ORDER BY `order` ASC")
  public suspend fun getDownloadQueueChapters(comicId: Long, session: Long): List<ChapterAndDownloadRef>

  @Transaction
  @Query("SELECT * FROM download_chapter_table WHERE status = 'DOWNLOADING' AND comic_id = :comicId ORDER BY `order` ASC")
  public suspend fun getDownloadQueueChapters(comicId: Long): List<ChapterAndDownloadRef>

  /**
   * Deleting only resets status to 'NONE'; the row remains, so later updateStatus calls still find
   * it.
   */
  @Query("UPDATE download_chapter_table SET status = 'NONE' WHERE comic_id = :comicId AND chapter_id = :chapterId")
  public suspend fun deleteChapter(comicId: Long, chapterId: Long): Int

  @Query("UPDATE download_chapter_table SET status = 'NONE' WHERE comic_id = :comicId")
  public suspend fun deleteDownload(comicId: Long): Int

  @Query("UPDATE download_chapter_table SET status = 'NONE' WHERE comic_id = :comicId AND chapter_id = :chapterId")
  public suspend fun deleteDownload(comicId: Long, chapterId: Long): Int
}

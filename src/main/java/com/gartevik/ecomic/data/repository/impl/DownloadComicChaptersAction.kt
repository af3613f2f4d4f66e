/*
 * Downloads the images of one comic chapter into app-private storage and tracks progress in the
 * download tables. It starts from the image rows not yet completed. If there are none, it fetches
 * the chapter detail through the parser chosen for the source and stores that detail plus fresh
 * image rows. It then marks the chapter DOWNLOADING and fetches each image, writing it as PNG and
 * saving its local path. When no exception escapes the loop, it marks the chapter SUCCESS, and
 * images that fail along the way are only logged.
 */
package com.gartevik.ecomic.data.repository.impl

import android.content.Context
import android.content.ContextWrapper
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.DownloadStatus
import com.gartevik.ecomic.model.entities.DownloadImageEntity
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import timber.log.Timber

class DownloadComicChaptersAction(
    val impl: DownloadRepositoryImpl,
    val comicId: Long,
    val chapterId: Long,
    val comicSource: String,
    val chapterUrl: String,
    val session: Long,
    val context: Context,
) {
    suspend fun run() {
        var images = impl.downloadImageDao.getImagesUncompleted(comicId, chapterId)
        Timber.d("getDownloadChapters chapterId = $chapterId - images= ${images.size}")
        // An empty result means a new fetch. The new rows start with an empty pathLocal, and
        // `images` is reassigned, so the loop below works on them.
        if (images.isEmpty()) {
            val comicSource = ComicSource.parse(comicSource)
            val comicParserRemote = impl.parserFactory.selectParser(comicSource)
            val chapterDetail = comicParserRemote.getChapterDetail(comicId, chapterId, chapterUrl)
            images =
                chapterDetail.images.map {
                    DownloadImageEntity(
                        index = it.index,
                        comicId = it.storyId,
                        chapterId = it.chapterId,
                        imageUrl = it.imageUrl,
                        pathLocal = "",
                        referer = it.referer
                    )
                }
            // The chapter detail is inserted before its image rows.
            impl.chapterDetailDao.inserts(*arrayOf(chapterDetail))
            impl.downloadImageDao.inserts(images.toTypedArray())
            Timber.d("getDownloadChapters fetch new chapterId = $chapterId - images= ${images.size}")
        }

        impl.downloadChapterDao.updateStatus(
            comicId,
            chapterId,
            session,
            status = DownloadStatus.DOWNLOADING,
        )
        images.forEach {
            Timber.d("Download image start")
            val byteArray =
                impl.parserFactory
                    .createComicParser()
                    .downloadImage(it.imageUrl, it.referer)
            // Null or empty bytes skip the image with only a log line, so its row keeps whatever
            // path it had.
            if (byteArray != null && byteArray.isNotEmpty()) {
                val contextWrapper = ContextWrapper(context)
                var directory = contextWrapper.getDir("chapters", Context.MODE_PRIVATE)
                // The folder uses the image's own chapterId. For example, comicId 7, chapterId 12
                // and index 3 give `<chapters dir>/7/12/3.png`.
                directory = File(directory, "$comicId/${it.chapterId}")
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                val imageFile = File(directory, "${it.index}.png")
                var outputStream: FileOutputStream? = null
                var saved = false
                try {
                    outputStream = FileOutputStream(imageFile)
                    // Whatever format the bytes arrive in, they are decoded and then re-encoded as
                    // PNG at quality 100. `saved` becomes true only when compress reports success,
                    // and any exception leaves it false.
                    val bitmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.size)
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream)
                } catch (e: Exception) {
                    Timber.e(e)
                } finally {
                    try {
                        outputStream!!.close()
                    } catch (e: IOException) {
                        Timber.e(e)
                    }
                }
                // A path is stored only for a file that was written successfully.
                val imagePath: String? = if (saved) imageFile.absolutePath else null
                if (imagePath != null) {
                    Timber.d("Download success: $imagePath")
                    impl.downloadImageDao.saveImagePath(
                        it.index,
                        comicId,
                        it.chapterId,
                        imagePath
                    )
                } else {
                    Timber.d("Path $it is null")
                }
            } else {
                Timber.d("byte array is empty = ${it.imageUrl}")
            }
        }
        Timber.d("download completed chapterId = $chapterId")
        impl.downloadChapterDao.updateStatus(
            comicId,
            chapterId,
            session,
            status = DownloadStatus.SUCCESS,
        )
    }
}

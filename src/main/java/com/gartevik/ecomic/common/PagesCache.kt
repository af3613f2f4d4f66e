package com.gartevik.ecomic.common

import android.content.Context
import android.webkit.MimeTypeMap
import java.io.File
import java.security.MessageDigest

/**
 * Downloaded reader pages, one file per image url, in the external cache's "pages" folder (the
 * folder getCacheSize counts) or the internal cache where no external one is mounted.
 */
class PagesCache(context: Context) {
    private val dir: File = File(
        context.externalCacheDirs.firstOrNull { it != null && it.canWrite() } ?: context.cacheDir,
        CacheDir.PAGES.dir
    ).apply { mkdirs() }

    /**
     * Lowercase hex MD5 of the url's bytes, always 32 characters, so every url gives a
     * fixed-length file name.
     */
    private fun key(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    fun get(url: String): File? {
        val key = key(url)
        // Compared without the extension that put appends from the mime type; a zero-length file
        // counts as a miss.
        return dir.listFiles()?.firstOrNull { it.nameWithoutExtension == key && it.length() > 0 }
    }

    fun put(url: String, data: ByteArray, mimeType: String?): File {
        val extension = mimeType?.let { MimeTypeMap.getSingleton().getExtensionFromMimeType(it) }
        val file = File(dir, key(url) + (extension?.let { ".$it" } ?: ""))
        val tmp = File(dir, file.name + ".tmp")
        tmp.writeBytes(data)
        if (!tmp.renameTo(file)) {
            tmp.delete()
            throw java.io.IOException("Can't write ${file.absolutePath}")
        }
        return file
    }

    /**
     * Empties the pages folder; the folder itself stays for later writes.
     */
    fun clear() {
        dir.listFiles()?.forEach { it.deleteRecursively() }
    }
}

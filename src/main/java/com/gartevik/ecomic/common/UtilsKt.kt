/*
 * Android helpers for opening external pages, sending mail, and measuring and clearing the app's
 * caches, plus SI formatting of byte counts. Link helpers try a specific intent first and fall
 * back to a Custom Tab. The size helpers walk directories recursively and pass their total to
 * humanReadableByteCountSI.
 */
package com.gartevik.ecomic.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.browser.customtabs.CustomTabsIntent
import com.gartevik.ecomic.common.extensions.takeIfWriteable
import java.io.File
import java.text.CharacterIterator
import java.text.StringCharacterIterator
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.mp.KoinPlatform
import timber.log.Timber

/**
 * True only when more than 120000 ms have passed since timstamp; a timestamp in the future gives
 * false.
 */
fun needSync(timstamp : Long) : Boolean {
    return System.currentTimeMillis() - timstamp > TimeUnit.MINUTES.toMillis(2)
}

fun Context.goToFanpage(id: String) {
    val FACEBOOK_URL = "https://www.facebook.com/$id";
    val FACEBOOK_PAGE_ID = id;
    val FACEBOOK_URL_SCHEME = "fb://page/" + FACEBOOK_PAGE_ID;
    goToLink(Uri.parse(FACEBOOK_URL_SCHEME), FACEBOOK_URL)
}

fun Context.goToMarket() {
    val marketUrl = "http://play.google.com/store/apps/details?id=" + packageName
    goToLink(null, marketUrl)
}

/**
 * Any failure, including having no matching activity, is only logged.
 */
fun Context.sendMail(to: String) {
    try {
        val i = Intent(Intent.ACTION_SEND)
        i.type = "vnd.android.cursor.item/email"
        i.putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
        i.putExtra(Intent.EXTRA_SUBJECT, "")
        startActivity(i)
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
    } catch (e: Throwable) {
        Timber.e(e)
    }
}

/**
 * A null uri goes straight to the Custom Tab; if the view intent finds no activity, the same url
 * is opened there.
 */
fun Context.goToLink(uri: Uri?, url: String) {
    try {
        if (uri != null) {
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(
                Intent.FLAG_ACTIVITY_NO_HISTORY
                    or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                    or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            )
            startActivity(intent)
        } else {
            openCustomTab(url)
        }
    } catch (e: ActivityNotFoundException) {
        Timber.e(e)
        openCustomTab(url)
    }
}

fun Context.openCustomTab(url: String) {
    val uri = Uri.parse(url)
    val customTabsIntent = CustomTabsIntent.Builder()
        .build()

    try {
        customTabsIntent.launchUrl(this, uri)
    } catch (_: Exception) {

    }
}

/**
 * Example: 1234567 is divided once to 1234 and the iterator moves from 'k' to 'M', giving "1.2
 * MB". The 999950 limit keeps rounding from printing "1000.0 kB".
 */
fun humanReadableByteCountSI(bytes: Long): String {
    var bytes = bytes
    if (-1000 < bytes && bytes < 1000) {
        return "$bytes B"
    }
    val ci: CharacterIterator = StringCharacterIterator("kMGTPE")
    while (bytes <= -999950 || bytes >= 999950) {
        bytes /= 1000
        ci.next()
    }
    return String.format(Locale.ENGLISH, "%.1f %cB", bytes / 1000.0, ci.current())
}

/**
 * A null listing, for a missing or unreadable directory, adds 0.
 */
fun getFolderSize(dir: File): Long {
    var size: Long = 0
    dir.listFiles()?.let {
        for (file in it) {
            size += if (file.isFile)
                file.length()
            else if (file.isDirectory)
                getFolderSize(file)
            else
                0
        }
    }
    return size
}

/**
 * deleteDir's result is ignored, so false comes only from an exception thrown while deleting or
 * while clearing PagesCache.
 */
suspend fun Context.deleteCache(): Boolean {
    try {
        deleteDir(cacheDir)
        KoinPlatform.getKoin().get<PagesCache>().clear()
        return true
    } catch (e: Exception) {
        Timber.e(e)
        return false
    }
}

/**
 * Children are deleted before their directory, and deletion stops at the first child that fails. A
 * null or nonexistent file returns false.
 */
fun deleteDir(file: File?): Boolean {
    if (file?.isDirectory == true) {
        val children = file.list()
        children?.let {
            for (i in it.indices) {
                val success = deleteDir(File(file, it[i]))
                if (!success) {
                    return false
                }
            }
        }
        return file.delete()
    }
    if (file?.isFile == true) {
        return file.delete()
    } else {
        return false
    }
}

/**
 * The pages folder is created if missing. If no external cache dir is writeable, firstNotNullOf
 * throws and only the internal cache is counted.
 */
fun Context.getCacheSize(): String {
    var cacheSize = 0L
    cacheDir?.let {
        val cacheFolderSize = getFolderSize(it)
        cacheSize += cacheFolderSize
    }
    try {
        val externalCacheDir =
            externalCacheDirs.firstNotNullOf { dir ->
                dir?.let {
                    File(it, CacheDir.PAGES.dir).apply {
                        if (!exists()) {
                            mkdirs()
                        }
                    }.takeIfWriteable()
                }
            }
        val cachePagesFolderSize = getFolderSize(externalCacheDir)
        cacheSize += cachePagesFolderSize
    } catch (e: Exception) {

    }
    return humanReadableByteCountSI(cacheSize)
}

/**
 * Takes the language code of the first configured locale.
 */
fun Context.getCurrentLanguage(): String =
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        resources.configuration.locales[0].language
    } else {
        // noinspection deprecation
        resources.configuration.locale.language
    }

/*
 * Notification helpers. One builds the notification shown while background work runs, and on API
 * 26 and later it first registers a low-importance channel for it. The other builds an Intent that
 * opens MainActivity on a comic-detail deep link. The channel id string appears twice and must
 * match in both places, or the builder names a channel that was never created.
 */
package com.gartevik.ecomic.notifications

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat
import androidx.core.net.toUri

import com.gartevik.ecomic.R
import com.gartevik.ecomic.ui.MainActivity

import java.net.URLEncoder
import java.nio.charset.StandardCharsets

fun Context.backgroundWorkNotification(): Notification {
    // NotificationChannel exists only from API 26 on; on older versions NotificationCompat ignores
    // the channel id passed to the builder.
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
        val name = getString(R.string.background_work_notification_name)
        val descriptionText = getString(R.string.background_work_notification_description)
        val channel =
            NotificationChannel(
                "BackgroundTaskNotificationChannel",
                name,
                NotificationManager.IMPORTANCE_NONE
            ).apply {
                description = descriptionText
            }
        // Register the channel with the system
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager
        // The as? cast and ?. skip registration rather than throw when no NotificationManager
        // comes back.
        notificationManager?.createNotificationChannel(channel)
    }
    return NotificationCompat.Builder(this, "BackgroundTaskNotificationChannel")
        .setContentTitle(getString(R.string.waiting_message))
        .setContentText(getString(R.string.background_work_notification_description))
        .setSmallIcon(R.drawable.ic_text_file_counter)
        .setPriority(NotificationCompat.PRIORITY_DEFAULT)
        .build()
}

fun Context.newIntentToComicDetail(
    comicId: Long,
    webUrl: String,
    comicSource: String
) = Intent(
    this,
    MainActivity::class.java
).apply {
    action = Intent.ACTION_VIEW
    // The web URL is encoded so its slashes and query stay inside one path segment, e.g. "a/b?c=1"
    // becomes "a%2Fb%3Fc%3D1"; comicSource is inserted without encoding.
    data = "gartevik://ecomic/comic_detail/${comicId}/${URLEncoder.encode(webUrl, StandardCharsets.UTF_8.name())}/${comicSource}/Unknown".toUri()
    component = ComponentName(packageName, MainActivity::class.java.name)
}

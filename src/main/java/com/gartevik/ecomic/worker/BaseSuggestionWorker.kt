/*
 * Gives coroutine workers a way to finish by posting one comic as a notification. A subclass
 * gathers suggestions in doWork and hands them to showRandomSuggestion, which picks one and passes
 * its fields to showComicNotification. That function lives in the companion, so any code holding a
 * Context can call it. It registers the channel, wraps a detail intent in a PendingIntent keyed by
 * the notification id, builds the notification and posts it.
 */
package com.gartevik.ecomic.worker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.notifications.newIntentToComicDetail
import timber.log.Timber

/**
 * A worker that ends by showing one suggested comic as a notification that opens its detail.
 */
abstract class BaseSuggestionWorker(
    context: Context,
    workerParams: WorkerParameters,
) : CoroutineWorker(context, workerParams) {

    /**
     * Picks one suggestion at random; the notification id keeps comic and novel suggestions apart.
     */
    protected fun showRandomSuggestion(notificationId: Int, suggestions: List<ComicDetailEntity>) {
        // An empty list gives null here, so the method returns without posting anything.
        val comic = suggestions.randomOrNull() ?: return
        // The comic's description becomes the notification's body text.
        showComicNotification(applicationContext, notificationId, comic.title, comic.description, comic.id, comic.webUrl, comic.comicSource)
    }

    companion object {
        /**
         * One channel serves every notification posted here, and the builder below must use the
         * same id.
         */
        private const val CHANNEL_ID = "SuggestionNotificationChannel"

        /**
         * Posts a notification that opens the comic's detail; nothing is shown without the
         * notification permission.
         */
        fun showComicNotification(
            context: Context,
            notificationId: Int,
            title: String,
            text: String,
            comicId: Long,
            webUrl: String,
            comicSource: String,
        ) {
            // Channels exist only from API 26. Creating one on every post is harmless, because
            // re-creating an existing id keeps the user's settings.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                // The safe cast with ?. means a missing notification service skips registration
                // instead of crashing.
                val channel = NotificationChannel(
                    CHANNEL_ID,
                    context.getString(R.string.label_suggestion),
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                (context.getSystemService(Context.NOTIFICATION_SERVICE) as? NotificationManager)
                    ?.createNotificationChannel(channel)
            }
            // The request code equals the notification id. With FLAG_UPDATE_CURRENT, a second post
            // under the same id replaces the earlier intent's extras, so the tap opens the latest
            // comic. FLAG_IMMUTABLE is required for PendingIntents from API 31.
            val pendingIntent = PendingIntent.getActivity(
                context,
                notificationId,
                context.newIntentToComicDetail(comicId, webUrl, comicSource),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // setAutoCancel removes the notification once it is tapped.
            val notification = NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(R.drawable.ic_text_file_counter)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .build()
            try {
                // Posting under an id already shown replaces that notification instead of adding
                // another.
                NotificationManagerCompat.from(context).notify(notificationId, notification)
            } catch (e: SecurityException) {
                // The exception is logged and swallowed, so the calling worker still reports
                // success.
                Timber.e(e)
            }
        }
    }
}

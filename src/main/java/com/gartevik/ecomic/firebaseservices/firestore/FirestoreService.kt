/*
 * Tracks each device's first launch in Firestore, in a devices document keyed by the advertising
 * ID. getFirstLaunch reads that document and, when it is absent, writes the current time through
 * pushFirstLaunch before answering. Both functions suspend on Firestore tasks, log failures
 * instead of throwing, and skip Firestore when no advertising ID is available.
 */
package com.gartevik.ecomic.firebaseservices.firestore

import android.app.Application
import android.content.Context
import androidx.compose.runtime.internal.StabilityInferred
import com.google.firebase.Firebase
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.firestore
import com.gartevik.ecomic.ads.AdManager
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import java.util.Date

@StabilityInferred(parameters = 0)
object FirestoreService {

    val tag = "${FirestoreService::class.simpleName}-${hashCode()}"
    val db: FirebaseFirestore = Firebase.firestore

    suspend fun pushFirstLaunch(context: Context, date: Date) {
        try {
            AdManager.getAdvertisingId(context)?.let {
                val docRef = db.collection("devices").document(it)
                val tm = Timestamp(date)
                val data = mapOf<String, Timestamp>("first_launch" to tm)
                // set replaces the whole document with only first_launch, so any other fields
                // stored there would be dropped.
                docRef.set(data).await()
            } ?: return
        } catch (e: Exception) {
            Timber.e(e, "$tag - getFirstLaunch() fail")
        }
    }

    suspend fun getFirstLaunch(context: Application): Timestamp? {
        return try {
            AdManager.getAdvertisingId((context))?.let {
                var firstLaunch: Timestamp?
                val docRef = db.collection("devices").document(it)
                val snapshot = docRef.get().await()
                val date = Date()
                // No stored document yet: record this launch as the first one
                if (!snapshot.exists()){
                    pushFirstLaunch(context, date)
                }
                // For a missing document this yields null, so the fallback returns the same date
                // just written; the return exits getFirstLaunch itself, not only the let block.
                firstLaunch = snapshot.get("first_launch") as Timestamp?
                firstLaunch = firstLaunch ?: Timestamp(date)
                return firstLaunch
            } ?: return null
        } catch (e: Exception) {
            Timber.e(e, "$tag - getFirstLaunch() fail")
            null
        }
    }
}

// Firebase set-up for this machine: the served Firebase SDKs (messaging, analytics, crashlytics)
// need a FirebaseApp, and no google-services.json exists here. initialize() makes the default app
// from placeholder options that name no real project, and turns data collection off, so the SDKs
// start without sending anything. The app's start calls it before it touches Firebase.
package com.gartevik.stubs

import android.content.Context
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object LocalFirebase {
    @JvmStatic
    fun initialize(context: Context): FirebaseApp {
        FirebaseApp.getApps(context).firstOrNull()?.let { return it }
        val options = FirebaseOptions.Builder()
            .setApplicationId("1:000000000000:android:0000000000000000")
            .setProjectId("local-stand-in")
            .setApiKey("local-stand-in")
            .setGcmSenderId("000000000000")
            .build()
        return FirebaseApp.initializeApp(context, options).also { it.setDataCollectionDefaultEnabled(false) }
    }
}

package com.gartevik.ecomic.common.extensions

import android.app.ActivityManager
import android.content.Context

/** The system's ActivityManager, or null where the service is not there. */
fun Context.getActivityManager(): ActivityManager? =
    getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager

/** True on a device the system marks as low on RAM (images then decode with less memory). */
fun isLowRamDevice(context: Context): Boolean =
    context.getActivityManager()?.isLowRamDevice ?: false

/*
 * Sends warning and error logs that carry a throwable to Crashlytics as recorded exceptions, with
 * custom keys describing the log. Every other log is dropped.
 */
package com.gartevik.ecomic.logger

import android.util.Log

import com.google.firebase.crashlytics.setCustomKeys
import com.gartevik.ecomic.firebaseservices.crashlytics.CrashlyticsManager

import java.util.concurrent.CancellationException

import timber.log.Timber

class CrashReportingTree() : Timber.Tree() {

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        // INFO and ASSERT pass this check but fail the next one, so they are dropped too.
        if (priority == Log.VERBOSE || priority == Log.DEBUG) return
        if (priority == Log.ERROR || priority == Log.WARN)
            if (t != null) {
                // Untagged logs fall back to this class's simple name for the TAG key.
                val tempTag = tag ?: CrashReportingTree::class.java.simpleName
                // Cancelled jobs are not reported
                if (t is CancellationException || t.message?.trim() == "Job was cancelled") return
                // The recorded throwable keeps the original message and carries the original
                // exception, with its type and stack trace, as its cause.
                val throwable = Throwable("[CrashReportingTree] ${t.message}", t)
                // Reads a frame at a fixed depth of the current stack. If the number of calls
                // between Timber and this line changes, CLASS and METHOD name a different frame.
                val stackTrace = Thread.currentThread().stackTrace[5]
                CrashlyticsManager.crashlytics.setCustomKeys {
                    key("OWNER", "CrashlyticsManager")
                    key("TAG", "CrashReportingTree")
                    key("CLASS", stackTrace.className)
                    key("METHOD", stackTrace.methodName)
                    key("TAG", tempTag)
                    key("MESSAGE", message)
                }
                // Keys are set before recording so that this report carries them.
                CrashlyticsManager.crashlytics.recordException(throwable)
            }

    }


}

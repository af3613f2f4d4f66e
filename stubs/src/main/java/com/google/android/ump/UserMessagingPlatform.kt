// Stand-in for Google's User Messaging Platform consent SDK (com.google.android.ump is not served
// here). Only the members the app calls (ads/AdManager.kt, ads/ConsentFormDismissListener.kt,
// ads/GoogleMobileAdsConsentManager*.kt). No consent form is ever required: an update request
// succeeds at once, no form is shown, and ads may be requested.
package com.google.android.ump

import android.app.Activity
import android.content.Context

object UserMessagingPlatform {
    private val consentInformation = object : ConsentInformation {
        override fun requestConsentInfoUpdate(
            activity: Activity,
            params: ConsentRequestParameters,
            onConsentInfoUpdateSuccess: ConsentInformation.OnConsentInfoUpdateSuccessListener,
            onConsentInfoUpdateFailure: ConsentInformation.OnConsentInfoUpdateFailureListener,
        ) {
            onConsentInfoUpdateSuccess.onConsentInfoUpdateSuccess()
        }

        // Always true, even before any update. The SDK answers false until consent is obtained or
        // found not required.
        override fun canRequestAds(): Boolean = true
    }

    @JvmStatic
    fun getConsentInformation(context: Context): ConsentInformation = consentInformation

    /** No form is required, so the listener is told at once, with no error. */
    @JvmStatic
    fun loadAndShowConsentFormIfRequired(activity: Activity, listener: ConsentForm.OnConsentFormDismissedListener) {
        listener.onConsentFormDismissed(null)
    }
}

interface ConsentInformation {
    fun requestConsentInfoUpdate(
        activity: Activity,
        params: ConsentRequestParameters,
        onConsentInfoUpdateSuccess: OnConsentInfoUpdateSuccessListener,
        onConsentInfoUpdateFailure: OnConsentInfoUpdateFailureListener,
    )

    fun canRequestAds(): Boolean

    fun interface OnConsentInfoUpdateSuccessListener {
        fun onConsentInfoUpdateSuccess()
    }

    fun interface OnConsentInfoUpdateFailureListener {
        fun onConsentInfoUpdateFailure(error: FormError)
    }
}

interface ConsentForm {
    fun interface OnConsentFormDismissedListener {
        fun onConsentFormDismissed(formError: FormError?)
    }
}

class FormError(val errorCode: Int, val message: String)

class ConsentDebugSettings private constructor() {
    class Builder(context: Context) {
        fun build() = ConsentDebugSettings()
    }
}

class ConsentRequestParameters private constructor(val consentDebugSettings: ConsentDebugSettings?) {
    class Builder {
        private var debugSettings: ConsentDebugSettings? = null

        fun setConsentDebugSettings(settings: ConsentDebugSettings?) = apply { debugSettings = settings }

        fun build() = ConsentRequestParameters(debugSettings)
    }
}

/*
 * Logs the form error's message on dismissal; a null error or a null message logs nothing.
 */
package com.gartevik.ecomic.ads

import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import timber.log.Timber

class ConsentFormDismissListener : ConsentForm.OnConsentFormDismissedListener {
    override fun onConsentFormDismissed(formError: FormError?) {
        formError?.message?.let { Timber.e(it) }
    }
}

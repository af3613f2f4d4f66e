/*
 * Reads a JSON flag from remote config and parses it into a ForceMoveApp. If the flag is on and
 * names a different application id, it shows a dialog: confirm opens the Play Store link and
 * dismiss opens the website link. A missing, empty or unparseable value gives null, so no dialog
 * appears.
 */
package com.gartevik.ecomic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.gartevik.ecomic.common.goToLink
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ForceMoveApp
import com.gartevik.ecomic.ui.components.DialogForceMoveApp
import timber.log.Timber

@Composable
fun ForceMoveAppDialog() {
    // Any throwable from the config read or the Gson parse is logged and becomes null, so
    // malformed JSON hides the dialog instead of crashing composition.
    val forceMoveApp = try {
        val jsonString = ECRemoteConfig.getString("force_move_app")
        if (jsonString.isNotEmpty()) {
            Gson().fromJson(jsonString, ForceMoveApp::class.java)
        } else {
            null
        }
    } catch (e: Throwable) {
        Timber.e(e)
        null
    }

    // No dialog when this app already is the target application
    if (forceMoveApp != null && forceMoveApp.isForceMoveApp && forceMoveApp.newApplicationId != "com.gartevik.ecomic") {
        val context = LocalContext.current
        val onPlayStore = remember(context, forceMoveApp) {
            {
                context.goToLink(null, forceMoveApp.urlPlayStore)
            }
        }

        // Dismissal also navigates away, to the website link, rather than only closing the dialog.
        val onWebsite = remember(context, forceMoveApp) {
            {
                context.goToLink(null, forceMoveApp.urlWebsite)
            }
        }

        DialogForceMoveApp(
            onConfirm = onPlayStore,
            onDismiss = onWebsite
        )
    }
}

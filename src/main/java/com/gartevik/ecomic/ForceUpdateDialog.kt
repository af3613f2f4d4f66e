/*
 * Reads multi-language force-update JSON from remote config and parses it into a ForceUpdate. An
 * update dialog appears only when the flag is set and the remote version code exceeds 151. Title
 * and content are looked up by the current language, falling back to default texts. Tapping update
 * opens the market.
 */
package com.gartevik.ecomic

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import com.google.gson.Gson
import com.gartevik.ecomic.common.getCurrentLanguage
import com.gartevik.ecomic.common.goToMarket
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.ForceUpdate
import com.gartevik.ecomic.ui.components.DialogForceUpdateLayout
import timber.log.Timber

@Composable
fun ForceUpdateDialog() {
    val forceUpdate = try {
        val jsonString = ECRemoteConfig.getString("force_update_multi_lang")
        if (jsonString.isNotEmpty()) {
            Gson().fromJson(jsonString, ForceUpdate::class.java)
        } else {
            null
        }
    } catch (e: Throwable) {
        Timber.e(e)
        null
    }

    // run lets each guard leave with return@run, which skips the dialog without returning early
    // from the composable.
    run {
        if (forceUpdate == null) return@run
        // After the flag check, a newVersionCode of 151 or lower skips the dialog, while 152 shows
        // it.
        if (!forceUpdate.isForceUpdate) return@run
        // Only shown when the remote version is newer than this build (151)
        if (151 >= forceUpdate.newVersionCode) return@run

        val context = LocalContext.current
        // A language with no map entry falls back to the default, so an unlisted locale gets
        // titleDefault and contentDefault.
        val title = forceUpdate.title[context.getCurrentLanguage()] ?: forceUpdate.titleDefault
        val content = forceUpdate.content[context.getCurrentLanguage()] ?: forceUpdate.contentDefault

        val onUpdate = remember(context) {
            context::goToMarket
        }

        DialogForceUpdateLayout(
            title = title,
            content = content,
            onUpdateClick = onUpdate
        )
    }
}

/*
 * Requests focus on the stored FocusRequester when invoked as a suspend block; the passed scope is
 * ignored.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope

internal class TopAppBarComicsFocusEffect(private val requester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        requester.requestFocus()
    }
}

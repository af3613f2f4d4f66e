/*
 * Holds every argument of one ComicCardHorizontal call and replays that call each time it is
 * invoked with a Composer and an Int.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

@Suppress("UNCHECKED_CAST")
class ComicCardLambda15(
    val modifier: Modifier.Companion,
    val id: Long,
    val isSelected: Boolean,
    val title: String,
    val imageUrl: String,
    val source: String,
    val description: String,
    val releaseLabel: String,
    val latestChapters: List<*>,
    val statusLabel: String,
    val content: Function3<*, *, *, *>,
    val changed: Int,
    val defaults: Int
) : Function2<Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        val composer = p1 as Composer
        p2 as Int
        // The stored changed value is passed with bit 0 forced on. p2 is only checked by its cast,
        // and defaults passes through unchanged.
        val changedFlags = updateChangedFlags(changed or 1)
        // latestChapters and content are unchecked casts, so their element and parameter types are
        // only checked where they are used.
        ComicCardHorizontal(
            modifier,
            id,
            isSelected,
            title,
            imageUrl,
            source,
            description,
            releaseLabel,
            latestChapters as List<String>,
            statusLabel,
            content as Function3<Any?, Any?, Any?, Unit>,
            composer,
            changedFlags,
            defaults
        )
        return Unit
    }
}

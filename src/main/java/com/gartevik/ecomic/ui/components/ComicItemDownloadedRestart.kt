/*
 * Bundles a downloaded comic's fields and callbacks. When invoked inside a composition, it passes
 * every stored property unchanged to ComicItemDownloaded.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ComicItemDownloadedRestart(
    private val modifier:Modifier,
    private val title:String,
    private val tags:List<*>,
    private val cover:String,
    private val id:Long,
    private val source:String,
    private val filePath:String,
    private val status:String,
    private val updateStatus:Int,
    private val index:Int,
    private val progress:Float,
    private val showTag: Boolean,
    private val isDeleting: Boolean,
    private val itemClick: Function3<*,*,*,Unit>,

    private val onDeleteItem:Function3<*,*,*,Unit>,
    private val onStopItem:Function1<*,Unit>,
    private val onRetryQueue:Function0<Unit>,
    private val tagClick:Function1<*,Unit>,
    private val content:Function2<*,*,Unit>,
    size: Int
) {
    @Composable
    operator fun invoke() {
        val clickTag = tagClick
        var itemContent = content
        // Arguments are positional, so this order must follow ComicItemDownloaded's parameter list
        // exactly; swapping two values of the same type, such as updateStatus and index, would
        // still compile but put each in the wrong place.
        ComicItemDownloaded(modifier, title, tags, cover, id, source, filePath, status, updateStatus, index, progress, showTag, isDeleting, itemClick, onDeleteItem, onStopItem, onRetryQueue, clickTag, itemContent)
    }
}

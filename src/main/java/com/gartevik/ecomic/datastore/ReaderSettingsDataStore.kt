/*
 * Declares the reader's display settings, each exposed as a Flow so the reader can react to
 * changes. These cover text and background colours, image zoom, gestures, font size, reader type,
 * auto-scroll and scroll speed, each with a suspending setter.
 */
package com.gartevik.ecomic.datastore

import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import kotlinx.coroutines.flow.Flow

interface ReaderSettingsDataStore {
    /***************** FLOW FROM DATA STORE *****************/
    fun observerTextArgbColor(): Flow<Int>
    fun observerBackgroundArgbColor(): Flow<Int>
    fun observerImageZoomEnable(): Flow<Boolean>
    fun observerGestureEnable(): Flow<Boolean>
    fun observerFontSize(): Flow<Int>
    fun observerComicReaderType(): Flow<ImageReaderType>
    fun observerAutoScroll(): Flow<Boolean>
    fun observerScrollSpeed(): Flow<Float>

    /***************** FUNCTION TO SAVE VALUE TO DATASTORE *****************/
    suspend fun toggleAutoScroll()

    suspend fun setScrollSpeeds(speed: Float)

    suspend fun setAutoScrollEnable(enable: Boolean)

    suspend fun setBackgroundArgbColor(color: Int)

    suspend fun setTextArgbColor(color: Int)

    suspend fun setFontSize(size: Int)

    suspend fun setImageZoomEnable(enableZoom: Boolean)

    suspend fun setGestureEnable(enableGesture: Boolean)

    suspend fun setComicReaderType(imageReaderType: ImageReaderType)

    /**
     * Unlike the other settings, the guideline flag is read with a one-off suspending call instead
     * of a Flow, so callers are not told when it changes.
     */
    suspend fun saveGuidelineShown()

    suspend fun isGuidelineShown(): Boolean
}

/*
 * Keeps the reader's display and behaviour settings in one Preferences DataStore and serves them
 * as one-off suspend reads, cold Flows and suspend writes. Every observer reads the same data
 * stream, swaps an IOException for empty preferences so its key falls back to a default, logs and
 * rethrows any other error, then maps out a single key. Each setter runs one edit wrapped in
 * withIOContext, and a finished edit makes the observing Flows emit the new value.
 * toggleAutoScroll is a read followed by a separate write through setAutoScrollEnable.
 */
package com.gartevik.ecomic.datastore

import android.content.Context
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.ui.feature.reader.imagereader.ImageReaderType
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The preferencesDataStore delegate holds one store per file name, so every instance of this class
 * reads and writes the same values whichever Context built it.
 */
private val Context.readerSettingsDataStore by preferencesDataStore("refs_reader_settings")

class ReaderSettingsDataStoreImpl(
    context: Context
) : ReaderSettingsDataStore {

    private val readerSettingsDataStore = context.readerSettingsDataStore

    // first() takes the current snapshot and stops collecting; any failure, IO or not, is logged
    // and reported as false, so a broken read looks like the guideline was never shown.
    override suspend fun isGuidelineShown(): Boolean = try {
        val preferences = readerSettingsDataStore.data.first()
        preferences[PreferencesKey.isGuidelineShown] ?: false
    } catch (e: Exception) {
        Timber.e(e)
        false
    }

    override fun observerAutoScroll(): Flow<Boolean> {
        // catch only sees errors from the upstream data Flow; after an IOException it emits one
        // empty snapshot, so collectors get the default false and the Flow then completes instead
        // of watching for further changes.
        return readerSettingsDataStore.data.catch { e ->
            if (e is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(e)
                throw e
            }
        }.map { prefs ->
            prefs[PreferencesKey.autoScrollEnable] ?: false
        }
    }

    override fun observerBackgroundArgbColor(): Flow<Int> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            // An unset colour resolves to ColorManager's default, so the stored key stays absent
            // until setBackgroundArgbColor is called.
            it[PreferencesKey.backgroundArgbColor]
                ?: ColorManager.getDefaultBackgroundArgbColor()
        }

    override fun observerComicReaderType(): Flow<ImageReaderType> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map { preferences ->
            val imageReaderType = preferences[PreferencesKey.comicReaderType]
            // Absent key means the type was never chosen, so WEBTOON is the starting layout.
            if (imageReaderType == null) {
                ImageReaderType.WEBTOON
            } else {
                // valueOf throws for a stored name that matches no constant, and since this runs
                // in map, after catch, that exception reaches the collector rather than becoming a
                // default.
                ImageReaderType.valueOf(imageReaderType)
            }
        }

    override fun observerFontSize(): Flow<Int> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            // Default font size of 18 applies both when unset and after an IOException.
            it[PreferencesKey.fontSize] ?: 18
        }

    override fun observerGestureEnable(): Flow<Boolean> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            it[PreferencesKey.gestureEnable] ?: false
        }

    override fun observerImageZoomEnable(): Flow<Boolean> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            // Zoom defaults to enabled, unlike the auto-scroll and gesture switches, which default
            // to false.
            it[PreferencesKey.imageZoomEnable] ?: true
        }

    override fun observerScrollSpeed(): Flow<Float> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            // A multiplier of 1.0f is the default speed when nothing has been stored.
            it[PreferencesKey.scrollSpeeds] ?: 1.0f
        }

    override fun observerTextArgbColor(): Flow<Int> = readerSettingsDataStore.data
        .catch {
            if (it is IOException) {
                emit(emptyPreferences())
            } else {
                Timber.e(it)
                throw it
            }
        }.map {
            it[PreferencesKey.textArgbColor] ?: ColorManager.getDefaultTextArgbColor()
        }

    // Only ever writes true; isGuidelineShown keeps returning true from then on.
    override suspend fun saveGuidelineShown(): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.isGuidelineShown] = true
        }
    }

    override suspend fun setAutoScrollEnable(enable: Boolean): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.autoScrollEnable] = enable
        }
    }

    override suspend fun setBackgroundArgbColor(argbColor: Int): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.backgroundArgbColor] = argbColor
        }
    }

    // Stores the constant's name, which observerComicReaderType turns back with valueOf, so
    // renaming an ImageReaderType constant leaves old stored values unreadable.
    override suspend fun setComicReaderType(type: ImageReaderType): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.comicReaderType] = type.name
        }
    }

    override suspend fun setFontSize(fontSize: Int): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.fontSize] = fontSize
        }
    }

    override suspend fun setGestureEnable(enable: Boolean): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.gestureEnable] = enable
        }
    }

    override suspend fun setImageZoomEnable(enable: Boolean): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.imageZoomEnable] = enable
        }
    }

    override suspend fun setScrollSpeeds(speed: Float): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.scrollSpeeds] = speed
        }
    }

    override suspend fun setTextArgbColor(argbColor: Int): Unit = withIOContext {
        readerSettingsDataStore.edit { preferences ->
            preferences[PreferencesKey.textArgbColor] = argbColor
        }
    }

    // The read is the same as isGuidelineShown's pattern but without logging. For example, stored
    // true writes false, and unset or a failed read writes true.
    override suspend fun toggleAutoScroll() {
        val current = try {
            val preferences = readerSettingsDataStore.data.first()
            preferences[PreferencesKey.autoScrollEnable] ?: false
        } catch (e: Exception) {
            false
        }
        setAutoScrollEnable(!current)
    }

    // These strings are the keys on disk; changing one leaves the old value behind and the
    // matching observer falls back to its default.
    object PreferencesKey {
        val fontSize = intPreferencesKey("reader_font_size")
        val backgroundArgbColor = intPreferencesKey("background_reader_argb_color")
        val textArgbColor = intPreferencesKey("text_reader_argb_color")
        val comicReaderType = stringPreferencesKey("comic_reader_type")
        val scrollSpeeds = floatPreferencesKey("scroll_speeds")

        val isGuidelineShown = booleanPreferencesKey("isGuidelineShown")
        val autoScrollEnable = booleanPreferencesKey("auto_scroll_enable")
        val gestureEnable = booleanPreferencesKey("reader_gesture_enable")
        val imageZoomEnable = booleanPreferencesKey("reader_image_zoom_enable")
    }
}

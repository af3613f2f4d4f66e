/*
 * Keeps app settings in one Preferences DataStore. Reads go through a snapshot flow that treats
 * read errors as an empty store, so each getter falls back to null, false, -1 or an empty list.
 * Writes go straight to the DataStore through edit. Every suspending call runs inside
 * withIOContext, and each observer flow maps a single key.
 */
package com.gartevik.ecomic.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.remote.Source
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The delegate gives one DataStore per process for this file name, so every instance of this class
 * reads and writes the same store.
 */
private val Context.appConfigDataStore by preferencesDataStore("refs_app_config")

class AppConfigDataStoreImpl(context: Context) : AppConfigDataStore {

    // These key names are what is saved on disk; renaming one makes earlier saved values read as
    // unset.
    object PreferencesKey {
        val comicSource = stringPreferencesKey("comic_source")
        val novelSource = stringPreferencesKey("novel_source")
        val sources = stringPreferencesKey("sources")
        val unlockAllFeature = booleanPreferencesKey("unlock_all_feature")
        val usedCustomDNS = booleanPreferencesKey("used_custom_dns")
        val firstTimeLaunchApp = longPreferencesKey("first_time_launch_app")
    }

    private val appConfigDataStore: DataStore<Preferences> = context.appConfigDataStore

    /**
     * An IOException while reading counts as an empty store, so readers fall back to defaults.
     */
    private val preferences: Flow<Preferences> = appConfigDataStore.data.catch {
        emitEmptyPreferencesOnIoError(it)
    }

    override suspend fun getComicSource(): String? = withIOContext {
        // first() takes the current snapshot and then stops; it does not keep listening.
        preferences.first()[PreferencesKey.comicSource]
    }

    override suspend fun getNovelSource(): String? = withIOContext {
        preferences.first()[PreferencesKey.novelSource]
    }

    override suspend fun saveComicSource(source: String) {
        withIOContext {
            // edit changes only this key and leaves the other keys as they are.
            appConfigDataStore.edit { it[PreferencesKey.comicSource] = source }
        }
    }

    override suspend fun saveNovelSource(source: String) {
        withIOContext {
            appConfigDataStore.edit { it[PreferencesKey.novelSource] = source }
        }
    }

    // Only a change of this source emits again, not a write to another key.
    override fun observerComicSource(): Flow<String?> =
        preferences.map { it[PreferencesKey.comicSource] }.distinctUntilChanged()

    override fun observerNovelSource(): Flow<String?> =
        preferences.map { it[PreferencesKey.novelSource] }.distinctUntilChanged()

    // isComic picks which key is watched; each call returns a new flow.
    override fun observerSource(isComic: Boolean): Flow<String?> =
        if (isComic) observerComicSource() else observerNovelSource()

    /**
     * The list is stored as JSON; a missing or unreadable list reads as empty.
     */
    override suspend fun getSources(): List<Source> = withIOContext {
        try {
            preferences.first()[PreferencesKey.sources]
                ?.let { Json.decodeFromString(ListSerializer(Source.serializer()), it) }
                ?: emptyList()
        } catch (e: Exception) {
            // The decoding error is logged through Timber before the empty list is returned.
            Timber.e(e)
            emptyList()
        }
    }

    override suspend fun saveSources(sources: List<Source>) {
        withIOContext {
            appConfigDataStore.edit {
                // Encoded with the same serializer that getSources decodes with, so a saved list
                // reads back as the same sources.
                it[PreferencesKey.sources] = Json.encodeToString(ListSerializer(Source.serializer()), sources)
            }
        }
    }

    override suspend fun saveUnlockAllFeature(isUnlocked: Boolean) {
        withIOContext {
            appConfigDataStore.edit { it[PreferencesKey.unlockAllFeature] = isUnlocked }
        }
    }

    override suspend fun getUnlockAllFeature(): Boolean = withIOContext {
        // Unset means false, so the feature stays locked until true is saved.
        preferences.first()[PreferencesKey.unlockAllFeature] ?: false
    }

    override suspend fun getUsedCustomDNS(): Boolean? = withIOContext {
        // There is no default here, so null tells the caller that the switch was never saved, as
        // distinct from a saved false.
        preferences.first()[PreferencesKey.usedCustomDNS]
    }

    override suspend fun saveUsedCustomDNS(isUsed: Boolean) {
        withIOContext {
            appConfigDataStore.edit { it[PreferencesKey.usedCustomDNS] = isUsed }
        }
    }

    override suspend fun getFirstTimeLaunchApp(): Long = withIOContext {
        preferences.first()[PreferencesKey.firstTimeLaunchApp] ?: -1L
    }
}

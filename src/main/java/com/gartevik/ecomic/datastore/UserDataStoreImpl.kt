/*
 * Persists a signed-in user's profile and their purchase record as Gson JSON strings under two
 * keys of one Preferences DataStore. Writes go through edit blocks inside withIOContext, one key
 * per call. One-shot getters read a single snapshot, and observers map every snapshot. Both kinds
 * of reader turn a missing key or a parse failure into null after logging it.
 */
package com.gartevik.ecomic.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.model.UserPurchase
import com.gartevik.ecomic.model.remote.UserDto
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import timber.log.Timber

/**
 * The delegate is top-level so every caller shares one DataStore for the "refs_user" file;
 * DataStore fails when two active instances point at the same file.
 */
private val Context.userDataStore by preferencesDataStore("refs_user")

class UserDataStoreImpl(context: Context) : UserDataStore {

    // Every instance of this class reads and writes that same shared store, so changes made
    // through one are seen by the others' flows.
    private val userDataStore: DataStore<Preferences> = context.userDataStore

    override suspend fun removeUserInfo() {
        withIOContext {
            // Only the profile key is removed; a saved purchase stays until removeUserPurchase
            // runs.
            userDataStore.edit { preferences ->
                preferences.remove(PreferencesKey.userInformation)
            }
        }
    }

    override suspend fun removeUserPurchase() {
        withIOContext {
            userDataStore.edit { preferences ->
                preferences.remove(PreferencesKey.userPurchase)
            }
        }
    }

    override suspend fun saveUserInfo(userDto: UserDto) {
        withIOContext {
            // Each save replaces the whole JSON string, so a partial UserDto drops the fields that
            // were stored before.
            userDataStore.edit { preferences ->
                preferences[PreferencesKey.userInformation] = Gson().toJson(userDto)
            }
        }
    }

    override suspend fun saveUserPurchase(
        orderId: String,
        basePlantId: String,
        billingPeriod: String,
        createTime: Long
    ) {
        // The purchase is stored as one object, so a second purchase overwrites the first;
        // createTime is kept as purchaseTime.
        withIOContext {
            userDataStore.edit { preferences ->
                preferences[PreferencesKey.userPurchase] = Gson().toJson(
                    UserPurchase(
                        orderId = orderId,
                        basePlantId = basePlantId,
                        billingPeriod = billingPeriod,
                        purchaseTime = createTime
                    )
                )
            }
        }
    }

    override suspend fun getUserInfo(): UserDto? =
        withIOContext {
            // The outer catch handles failures while reading the snapshot, and the inner one
            // handles Gson failures on malformed JSON; either way the caller gets null.
            try {
                val preferences = userDataStore.data.first()
                try {
                    val json = preferences[PreferencesKey.userInformation] ?: return@withIOContext null
                    return@withIOContext Gson().fromJson(json, UserDto::class.java)
                } catch (e: Exception) {
                    Timber.e(e)
                    return@withIOContext null
                }

            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

    override suspend fun getUserPurchase(): UserPurchase? =
        withIOContext {
            try {
                val preferences = userDataStore.data.first()
                try {
                    // A missing key returns null straight away, without calling Gson.
                    val json = preferences[PreferencesKey.userPurchase] ?: return@withIOContext null
                    return@withIOContext Gson().fromJson(json, UserPurchase::class.java)
                } catch (e: Exception) {
                    Timber.e(e)
                    return@withIOContext null
                }

            } catch (e: Exception) {
                Timber.e(e)
                null
            }
        }

    override fun observerUserInfo(): Flow<UserDto?> =
        userDataStore.data
            .catch { e ->
                Timber.e(e)
                // The catch sits before map, so it only sees read errors. On an IOException it
                // emits empty preferences, which map turns into a single null, and then the flow
                // completes. Any other error reaches the collector.
                if (e is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }
            .map { preferences ->
                withIOContext {
                    try {
                        // When the key is present and parses, let returns early. A missing key or
                        // a parse error falls through to the null below.
                        preferences[PreferencesKey.userInformation]?.let { data ->
                            return@withIOContext Gson().fromJson(data, UserDto::class.java)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    null
                }
            }

    override fun observerUserPurchase(): Flow<UserPurchase?> =
        userDataStore.data
            .catch { e ->
                Timber.e(e)
                if (e is IOException) {
                    emit(emptyPreferences())
                } else {
                    throw e
                }
            }
            .map { preferences ->
                withIOContext {
                    try {
                        preferences[PreferencesKey.userPurchase]?.let { data ->
                            return@withIOContext Gson().fromJson(data, UserPurchase::class.java)
                        }
                    } catch (e: Exception) {
                        Timber.e(e)
                    }
                    null
                }
            }

    // These strings are the stored key names, so renaming one orphans data that is already saved.
    object PreferencesKey {
        val userInformation = stringPreferencesKey("UserInfo")
        val userPurchase = stringPreferencesKey("UserPurchase")
    }
}

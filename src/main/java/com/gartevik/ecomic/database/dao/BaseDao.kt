package com.gartevik.ecomic.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy

/**
 * The insert every DAO of this database offers. Plain inserts differ by DAO (ignore, upsert, or an
 * array form), so each DAO that has one declares it itself.
 */
interface BaseDao<in T> {

    /**
     * A conflicting row is deleted and then reinserted, not updated in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertsOrReplace(vararg entities: T)
}

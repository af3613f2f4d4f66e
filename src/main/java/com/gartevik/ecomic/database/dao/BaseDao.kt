package com.gartevik.ecomic.database.dao

import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Upsert

interface BaseDao<in T> {

    /**
     * Upsert inserts new rows and updates the rows that already exist instead of failing.
     */
    @Upsert
    suspend fun inserts(vararg list: T)

    /**
     * A conflicting row is deleted and then reinserted, not updated in place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertsOrReplace(vararg entities: T)
}

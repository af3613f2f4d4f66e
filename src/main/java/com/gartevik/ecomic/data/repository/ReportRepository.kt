package com.gartevik.ecomic.data.repository

import kotlinx.coroutines.flow.Flow

/**
 * Report catalog list and sending of a report.
 */
interface ReportRepository {
    fun getCatalogs(): Flow<List<String>>
    suspend fun sendReport(): Boolean
}

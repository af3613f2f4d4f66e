/*
 * Declares loading report categories as a stream and sending a report.
 */
package com.gartevik.ecomic.data.repository

import com.gartevik.ecomic.model.remote.ReportCatalog
import kotlinx.coroutines.flow.Flow

interface ReportRepository {
    fun getCatalogs(): Flow<List<ReportCatalog>>
    suspend fun sendReport(): Boolean
}

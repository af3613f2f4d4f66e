/*
 * Implements the report repository with fixed results: the catalog flow emits a single empty list
 * on the IO dispatcher, and sending a report returns true from a block run through withIOContext.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.ReportRepository
import com.gartevik.ecomic.model.remote.ReportCatalog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

class ReportRepositoryImpl : ReportRepository {

    override fun getCatalogs(): Flow<List<ReportCatalog>> {
        return flow<List<ReportCatalog>> {
            emit(listOf())
        }.flowOn(Dispatchers.IO)
    }

    override suspend fun sendReport(): Boolean {
        return withIOContext {
            true
        }
    }

}

/*
 * Wraps a string flow so that each value passes through the repository's getOrDefaultSource before
 * it reaches the collector. Upstream collection starts only when collect is called.
 */
package com.gartevik.ecomic.data.repository.impl

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class MappedCatalogFlow(
    private val flow: Flow<String>,
    private val impl: ComicRepositoryImpl
) : Flow<String> {

    private class MappedCatalogCollector(
        private val downstream: FlowCollector<String>,
        private val impl: ComicRepositoryImpl
    ) : FlowCollector<String> {

        override suspend fun emit(value: String) {
            // Mapping runs inside the upstream emit, so any exception thrown here ends upstream
            // collection.
            val newValue = impl.getOrDefaultSource(value)
            downstream.emit(newValue)
        }
    }

    override suspend fun collect(collector: FlowCollector<String>) {
        flow.collect(MappedCatalogCollector(collector, impl))
    }
}

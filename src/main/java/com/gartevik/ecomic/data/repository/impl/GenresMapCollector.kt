/*
 * Wraps a string flow collector, replacing each emitted value with the repository's
 * getOrDefaultSource result before passing it on.
 */
package com.gartevik.ecomic.data.repository.impl

import kotlinx.coroutines.flow.FlowCollector

private class GenresMapCollector(
    private val collector: FlowCollector<String?>,
    private val impl: ComicRepositoryImpl,
) : FlowCollector<String?> {
    /**
     * Null values also go through getOrDefaultSource rather than being skipped.
     */
    override suspend fun emit(value: String?) = collector.emit(impl.getOrDefaultSource(value))
}

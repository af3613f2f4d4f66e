/*
 * Turns a Preferences flow into a flow of nullable Int values by passing the upstream emissions
 * through TextArgbColorCollector.
 */
package com.gartevik.ecomic.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class TextArgbColorFlow(
    private val upstream: Flow<Preferences>,
) : Flow<Int?> {
    /**
     * Each collect call starts a new upstream collection.
     */
    override suspend fun collect(
        collector: FlowCollector<Int?>,
    ) = upstream.collect(
        TextArgbColorCollector(collector),
    )
}

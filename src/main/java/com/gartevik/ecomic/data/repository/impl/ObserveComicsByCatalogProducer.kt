package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.RepositoryType
import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.map

private suspend fun ProducerScope<ObserverResult<List<ComicEntity>>>.observeComicsByCatalogProducer(
    impl: ComicRepositoryImpl,
    type: CatalogType,
    limit: Int,
) {
    // collectLatest cancels the collector still running for the previous source, so only the
    // newest source keeps producing results.
    impl.appConfigDataStore.observerSource(impl.reposType == RepositoryType.COMIC).map {
        impl.getOrDefaultSource(it)
    }.collectLatest(ComicsByCatalogCollector(this, type, impl, limit))
}

package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.remote.ListFilter
import com.gartevik.ecomic.model.remote.SortOrder
import com.gartevik.ecomic.network.NetworkMonitorManager
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

private suspend fun ProducerScope<ObserverResult<List<ComicEntity>>>.observerComicsByCatalog(
    source: String,
    catalogType: CatalogType,
    comicRepositoryImpl: ComicRepositoryImpl,
    limit: Int
) {
    Timber.d("getComicSourceObserver: $source")
    send(ObserverResult(ObserverStatus.LOADING, null))
    // Genres have no local catalog cache, so they emit only LOADING and, when online, FINAL.
    if (catalogType != CatalogType.GENRES) {
        comicRepositoryImpl.catalogDao.getComicListByCatalog(catalogType, source, limit)
            .map { it.comic }
            .take(limit)
            .let { comics ->
                send(ObserverResult(
                    status = ObserverStatus.LOCAL,
                    data = comics
                ))
            }
    }
    // Offline, the last emission stays LOCAL (or LOADING for genres) and nothing is saved.
    if (NetworkMonitorManager.isNetworkConnected()) {
        val comics = if (catalogType != CatalogType.GENRES) {
            comicRepositoryImpl.getComicsByCatalogFromServer(
                catalogType = catalogType,
                page = 1,
                limit = limit,
                source = source
            )
        } else {
            // Genres use the source parser with an unfiltered advanced list instead of the catalog
            // endpoint.
            val parser = comicRepositoryImpl.createParser(source)
            val listFilter = ListFilter.Advanced(
                sortOrder = SortOrder.ALL,
                categories = emptyList<Nothing>().toSet(),
                states = setOf(ComicStatus.ALL)
            )
            parser.getList(1, listFilter)
        }.take(limit)
        // FINAL is sent before saving, so a slow or failing database write does not delay the
        // displayed result.
        send(
            ObserverResult(
            status = ObserverStatus.FINAL,
            data = comics
        ))
        comicRepositoryImpl.saveComicCatalogToDb(
            comics = comics,
            catalogType = catalogType
        )
    }
}

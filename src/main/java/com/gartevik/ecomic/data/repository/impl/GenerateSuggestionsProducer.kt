package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.ComicEntity
import kotlinx.coroutines.flow.FlowCollector

private suspend fun FlowCollector<List<ComicEntity>>.generateSuggestionsProducer(impl: ComicRepositoryImpl) {
    this.emit(
        impl.suggestionDao.getSuggestions(impl.getOrDefaultSource(null)).map {
            ComicEntity.fromComicDetail(it.comicDetail)
        }.let { it.ifEmpty { emptyList() } }
    )
}

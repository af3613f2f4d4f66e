package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.entities.ComicDetailEntity

suspend fun ComicRepositoryImpl.fetchFavoriteComics(
    snapshotComicSource:String,
    comicsBase:List<ComicDetailEntity>
):List<ComicDetailEntity>{
    // Up to 30 rating-catalog comics, skipping any already in comicsBase or with an invalid web
    // URL.
    val favoriteComics = catalogDao.getComicListByCatalog(CatalogType.RATING, snapshotComicSource, 30)
        .filter { !comicsBase.map{ comic-> comic.id }.contains(it.comic.id) && it.comic.webUrl.isValid() }
        .map {
            val comicDetailEntity = comicDetailDao
                .getComicDetailAndChapters(it.comic.id, it.comic.comicSource)
                ?.let{ result -> result.comicDetail.copy(chapters = result.chapters) }
                ?: comicParser(snapshotComicSource)
                    .getComicDetail(
                        it.comic.id,
                        it.comic.webUrl
                    )
            comicDetailEntity
        }.filter { !it.isNsfw }

    return favoriteComics
}

package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.entities.ComicDetailEntity

suspend fun ComicRepositoryImpl.fetchHotComics24h(
    snapshotComicSource:String,
    comicsBase:List<ComicDetailEntity>
):List<ComicDetailEntity>{
    // Same shape as the favorites fetch but over the popularity catalog, limited to 30.
    val hotComics24h = catalogDao
        .getComicListByCatalog(CatalogType.POPULARITY, snapshotComicSource, 30)
        .filter {
            // The id list is rebuilt for every catalog entry, so this check costs the size of
            // comicsBase each time.
            !comicsBase.map{ comic-> comic.id }.contains(it.comic.id) &&
                    it.comic.webUrl.isValid()
        }
        .map {
            val comicDetailEntity =
                comicDetailDao
                    .getComicDetailAndChapters(it.comic.id, it.comic.comicSource)
                    ?.let{ result -> result.comicDetail.copy(chapters = result.chapters) }
                    ?: comicParser(snapshotComicSource)
                        .getComicDetail(
                            it.comic.id,
                            it.comic.webUrl
                        )
            comicDetailEntity
        }.filter { it.isNsfw == false }
    return hotComics24h
}

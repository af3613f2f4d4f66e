/*
 * Returns the locally stored image rows for one comic chapter by delegating to
 * downloadImageDao.getImagesLocal.
 */
package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.entities.DownloadImageEntity

class GetDownloadImagesAction(
    val impl: DownloadRepositoryImpl,
    val comicId: Long,
    val chapterId: Long,
) {
    suspend fun run(): List<DownloadImageEntity> {
        return impl.downloadImageDao.getImagesLocal(comicId, chapterId)
    }
}

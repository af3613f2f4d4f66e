/*
 * Binds a comic-source callback to one comic and passes that comic's id, web URL and source when
 * invoked.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.ComicDetailEntity

class ComicSourceLambda(
    val onComicSourceClick: Function3<Long?, String, String?, Unit>,
    val entity: ComicDetailEntity,
    val classId: Int
) : Function0<Unit> {

    override fun invoke() {
        // Both branches are identical, so classId does not change the call.
        when (classId) {
            0 -> {
                onComicSourceClick(entity.id, entity.webUrl, entity.comicSource)
            }

            else -> {
                onComicSourceClick(entity.id, entity.webUrl, entity.comicSource)
            }
        }
    }


}

/*
 * Adapts a three-argument chapter-select callback into a two-argument one. It supplies the comic's
 * web URL as the first argument and passes the chapter and history detail through.
 */
package com.gartevik.ecomic.ui.feature.comicdetail

import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.model.entities.ComicDetailEntity
import com.gartevik.ecomic.model.entities.HistoryDetail

class ChapterSelectLambda(
    val onChapterSelect: Function3<String, ChapterEntity, HistoryDetail?, Unit>,
    val entity: ComicDetailEntity,
    val classId: Int
) : Function2<ChapterEntity, HistoryDetail?, Unit> {

    override fun invoke(chapter: ChapterEntity, detail: HistoryDetail?) {
        // Both branches make the identical call, so every classId gives the same result.
        when (classId) {
            0 -> {
                onChapterSelect(entity.webUrl, chapter, detail)
            }

            else -> {
                onChapterSelect(entity.webUrl, chapter, detail)
            }
        }
    }


}

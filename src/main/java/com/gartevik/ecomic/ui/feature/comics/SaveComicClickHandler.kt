/*
 * Builds a click handler that saves the comic through the view model. In the callback given to
 * saveComicToDb, it passes the comic's id, web URL and source to onSaved.
 */
package com.gartevik.ecomic.ui.feature.comics

import com.gartevik.ecomic.model.entities.ComicEntity

internal fun saveComicClickHandler(model: ComicsScreenViewModel, onSaved: (id: Long, webUrl: String, comicSource:String) -> Unit) : (ComicEntity) -> Unit = { comic ->
    model.saveComicToDb(comic) {
        onSaved(comic.id, comic.webUrl, comic.comicSource)
    }
}

package com.gartevik.ecomic.ui.feature.comicdetail

/**
 * Lambda function for obtaining content types for lazy list items.
 *
 * @property contentType Lambda that returns a custom content type for the item.
 * @property items The list of items being displayed.
 */
class SameGenreListContentTypeAt(
    private val contentType: (kotlin.Any?) -> kotlin.Any?,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Any?, kotlin.Any?> {

    /** Returns a content type for the item at the given index. */
    override fun invoke(index: kotlin.Any?): kotlin.Any? {
        val indexInt = (index as Number).toInt()
        // Like the key lookup, a non-Number index or an out-of-range index throws rather than
        // returning null.
        return contentType(items[indexInt])
    }
}

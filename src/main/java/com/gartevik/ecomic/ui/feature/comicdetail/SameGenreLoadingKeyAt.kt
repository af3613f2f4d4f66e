package com.gartevik.ecomic.ui.feature.comicdetail

/**
 * Lambda function for obtaining keys for lazy list loading items.
 *
 * @property key Lambda that returns a custom key for the item.
 * @property items The list of items being displayed.
 */
class SameGenreLoadingKeyAt(
    private val key: (kotlin.Any?) -> kotlin.Any?,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Any?, kotlin.Any?> {

    /** Returns a key for the item at the given index. */
    override fun invoke(index: kotlin.Any?): kotlin.Any? {
        val indexInt = (index as Number).toInt()
        // The index must be a Number within the bounds of items, or this throws.
        return key(items[indexInt])
    }
}

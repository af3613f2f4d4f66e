package com.gartevik.ecomic.ui.feature.comicdetail

/**
 * Lambda function for obtaining keys for lazy list items.
 *
 * @property key Lambda that returns a custom key for the item.
 * @property items The list of items being displayed.
 */
class SameGenreListKeyAt(
    private val key: (kotlin.Any?) -> kotlin.Any?,
    private val items: List<kotlin.Any?>
) : Function1<kotlin.Any?, kotlin.Any?> {

    /** Returns a key for the item at the given index. */
    override fun invoke(index: kotlin.Any?): kotlin.Any? {
        val indexInt = (index as Number).toInt()
        // The index arrives untyped and must be a Number. It must be within the bounds of items,
        // or get throws.
        return key(items[indexInt])
    }
}

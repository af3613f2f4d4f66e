package com.gartevik.ecomic.ui.feature.comicdetail

/**
 * Default lambda for the same-genre list items that yields null for every item.
 */
class SameGenreListDefaultKey() : Function1<kotlin.Any?, kotlin.Any?> {
    /** Always returns null. */
    override fun invoke(item: kotlin.Any?): kotlin.Any? {
        // With null keys, the lazy list falls back to keying items by their position.
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = SameGenreListDefaultKey()
    }
}

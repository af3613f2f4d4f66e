package com.gartevik.ecomic.ui.feature.comicdetail

/**
 * Lambda function for obtaining content types for lazy list items when none is provided.
 */
class SameGenreListDefaultContentType() : Function1<kotlin.Any?, kotlin.Any?> {
    /** Returns null to indicate no custom content type is needed. */
    override fun invoke(item: kotlin.Any?): kotlin.Any? {
        // A null content type places every item in one shared reuse pool.
        return null
    }

    companion object {
        @JvmField
        val INSTANCE = SameGenreListDefaultContentType()
    }
}

/*
 * Maps one MangaDex tag JSON object to a GenreEntity, using the remote id as the key and, combined
 * with the source name, as the local id.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.toId
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.network.json.JSONValuesIterator
import com.gartevik.ecomic.network.utils.toTitleCase
import java.util.Locale
import org.json.JSONObject

/**
 * Being a (JSONObject) -> GenreEntity function, an instance can be passed wherever such a mapper
 * is expected.
 */
internal class GenreEntityMapper(private val parser: MangaDexParser) : (JSONObject) -> GenreEntity {
    override fun invoke(jo: JSONObject): GenreEntity {
        // getString throws JSONException when "id" is absent, so a malformed tag fails the
        // mapping.
        val remoteId = jo.getString("id")
        // The first localized value of the tag name is used as its title
        val title = (JSONValuesIterator(jo.getJSONObject("attributes").getJSONObject("name")).next() as String)
            .toTitleCase(Locale.ENGLISH)
        // isNsfw checks the title after title-casing.
        return GenreEntity(
            id = remoteId.toId(ComicSource.MANGADEX.name),
            key = remoteId,
            name = title,
            comicSource = ComicSource.MANGADEX.name,
            isNsfw = GenreEntity.isNsfw(title),
        )
    }
}

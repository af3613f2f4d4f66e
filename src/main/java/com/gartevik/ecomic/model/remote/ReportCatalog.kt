/*
 * Gson maps the JSON keys id, content_vn and content_en onto this entry, and because id is private
 * only the two content strings are publicly readable.
 */
package com.gartevik.ecomic.model.remote

import com.google.gson.annotations.SerializedName

data class ReportCatalog(
    @SerializedName("id")
    private val id: Int,
    @SerializedName("content_vn")
    val contentVN : String,
    @SerializedName("content_en")
    val contentEN : String
)

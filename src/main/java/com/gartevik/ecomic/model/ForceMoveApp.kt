/*
 * Holds JSON fields, bound by Gson through SerializedName, naming a new application ID, a force
 * flag and two target URLs.
 */
package com.gartevik.ecomic.model

import com.google.gson.annotations.SerializedName

data class ForceMoveApp(
    @field:SerializedName("newApplicationId")
    val newApplicationId: String = "",
    @field:SerializedName("isForceMoveApp")
    val isForceMoveApp: Boolean = false,
    @field:SerializedName("urlPlayStore")
    val urlPlayStore: String,
    @field:SerializedName("urlWebsite")
    val urlWebsite: String,
)

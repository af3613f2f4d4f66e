/*
 * Holds a Gson-parsed update notice with a force flag, a version code, and title and content maps
 * keyed by language code.
 */
package com.gartevik.ecomic.model

import com.google.gson.annotations.SerializedName

data class ForceUpdate(
    @field:SerializedName("isForceUpdate")
    val isForceUpdate: Boolean,
    @field:SerializedName("title")
    val title: HashMap<String, String>,
    @field:SerializedName("content")
    val content: HashMap<String, String>,
    @field:SerializedName("newVersionCode")
    val newVersionCode: Int,
) {
    /**
     * Gives the "en" entry, or "" when the map is empty or has no "en" key. For example, {"vi":
     * "X"} gives "".
     */
    val titleDefault: String
        get() {
            return if (title.isEmpty()) return ""
            else title["en"] ?: ""
        }
    /**
     * Same lookup as titleDefault, applied to content.
     */
    val contentDefault: String
        get() {
            return if (content.isEmpty()) return ""
            else content["en"] ?: ""
        }
}

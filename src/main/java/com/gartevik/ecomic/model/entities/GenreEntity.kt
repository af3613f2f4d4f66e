/*
 * GenreEntity is one genre offered by a content source, stored as a Room row and also serialisable
 * with kotlinx.serialization. Room builds rows through the secondary constructor because the
 * primary one is @Ignore, so every loaded row comes back as a COMIC genre; fromNovel produces a
 * NOVEL copy when needed. orderName turns the lowercased genre name into a Vietnamese display
 * label. The companion builds pseudo-genres for catalog orderings, with ids taken from CatalogType
 * ordinals, and checks raw genre names against NsfwNames.list.
 */
package com.gartevik.ecomic.model.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.Expose
import com.gartevik.ecomic.common.NsfwNames
import com.gartevik.ecomic.database.GENRE_TABLE_NAME
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.RepositoryType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * comicSource is written under the key "sourceId" and stored in column comic_source. syncLast
 * defaults to the wall-clock milliseconds at the moment the object is built, so two default-built
 * objects can differ in that field.
 */
@Entity(tableName = GENRE_TABLE_NAME)
@Serializable
data class GenreEntity @Ignore constructor(
    @PrimaryKey val id: Long = -1L,
    val key: String = "",
    val name: String = "",
    @SerialName("sourceId")
    @Expose(deserialize = false)
    @ColumnInfo(name = "comic_source") val comicSource: String = "NETTRUYEN",
    @ColumnInfo(name = "web_url") val webUrl: String? = "Unknown",
    @ColumnInfo(name = "is_nsfw") val isNsfw: Boolean = false,
    @Ignore val repositoryType: RepositoryType = RepositoryType.COMIC,
    @ColumnInfo(name = "sync_last") val syncLast: Long = System.currentTimeMillis(),
) {

    constructor(
        id: Long, key: String, name: String,
        comicSource: String, webUrl: String?,
        isNsfw: Boolean, syncLast: Long,
    ) : this(
        id, key, name, comicSource, webUrl,
        isNsfw, RepositoryType.COMIC, syncLast,
    )

    fun fromNovel(): GenreEntity {
        // copy keeps every other field, syncLast included, and leaves the receiver unchanged.
        return this.copy(repositoryType = RepositoryType.NOVEL)
    }

    /**
     * Vietnamese display name for this genre, or an empty string when the genre
     * is unknown or its translation is the same as [name].
     */
    fun orderName(): String {
        // Only name is lowercased; it is not trimmed, so a name with surrounding spaces falls to
        // else. Several keys share one label, for example "sci fi" and "sci-fi", or "yaoi" and
        // "đam mỹ".
        val translatedName = when (name.lowercase()) {
            "soft yaoi" -> "Đam mỹ nhẹ (không có cảnh nóng)"
            "soft yuri" -> "Bách hợp nhẹ (không có cảnh nóng)"
            "đông phương" -> "Đông phương"
            "tiểu thuyết" -> "Tiểu thuyết"
            "supernatural" -> "Siêu nhiên"
            "shoujo ai" -> "Bách hợp nhẹ"
            "detective" -> "Thám tử"
            "thiếu nhi" -> "Thiếu nhi"
            "quan trường" -> "Quan trường"
            "thám hiểm" -> "Thám hiểm"
            "live action" -> "Chuyển thể người thật"
            "tạp chí truyện tranh" -> "Tạp chí truyện tranh"
            "khoa huyễn" -> "Khoa học viễn tưởng"
            "ngôn tình" -> "Ngôn tình"
            "action" -> "Hành động"
            "military" -> "Quân sự"
            "comedy" -> "Hài hước"
            "demons" -> "Ma quỷ"
            "chuyển sinh" -> "Tái sinh"
            "trọng sinh" -> "Trọng sinh"
            "horror" -> "Kinh dị"
            "dô thị" -> "Đô thị"
            "isekai" -> "Dị giới"
            "truyện màu" -> "Truyện màu"
            "ladies" -> "Phụ nữ trưởng thành"
            "fantasy" -> "Giả tưởng"
            "manhua" -> "Truyện tranh Trung Quốc"
            "manhwa" -> "Truyện tranh Hàn Quốc"
            "mature" -> "Trưởng thành"
            "tragedy" -> "Bi kịch"
            "trinh thám" -> "Trinh thám"
            "kiếm hiệp" -> "Kiếm hiệp"
            "sci fi" -> "Khoa học viễn tưởng"
            "sci-fi" -> "Khoa học viễn tưởng"
            "seinen" -> "Thanh niên"
            "shoujo" -> "Thiếu nữ"
            "sports" -> "Thể thao"
            "mạt thế" -> "Mạt thế"
            "webtoons" -> "Webtoons (Truyện tranh trên mạng)"
            "adventure" -> "Phiêu lưu"
            "đam mỹ" -> "Đam mỹ"
            "doujinshi" -> "Đôjinshi (Truyện tự sáng tác)"
            "huyền huyễn" -> "Huyền huyễn"
            "tiên hiệp" -> "Tiên hiệp"
            "lịch sử" -> "Lịch sử"
            "văn học việt" -> "Văn học Việt"
            "bách hợp" -> "Bách hợp"
            "shounen ai" -> "Đam mỹ nhẹ"
            "truyện scan" -> "Truyện scan"
            "truyện teen" -> "Truyện teen"
            "điền văn" -> "Điền văn"
            "16+" -> "16+"
            "18+" -> "18+"
            "sắc" -> "Sắc (Nội dung nhạy cảm)"
            "khác" -> "Khác"
            "smut" -> "Khiêu dâm"
            "yaoi" -> "Đam mỹ"
            "yuri" -> "Bách hợp"
            "sủng" -> "Sủng"
            "gia đấu" -> "Gia đấu"
            "psychological" -> "Tâm lý"
            "đoản văn" -> "Truyện ngắn"
            "adult" -> "Người lớn"
            "anime" -> "Hoạt hình Nhật Bản"
            "comic" -> "Truyện tranh"
            "drama" -> "Kịch tính"
            "ecchi" -> "Ecchi (Nội dung nhạy cảm)"
            "harem" -> "Hậu cung"
            "josei" -> "Phụ nữ trưởng thành"
            "mafia" -> "Mafia"
            "magic" -> "Ma thuật"
            "manga" -> "Truyện tranh Nhật Bản"
            "mecha" -> "Robot"
            "ngược" -> "Ngược"
            "slice of life" -> "Đời thường"
            "martial arts" -> "Võ thuật"
            "võng du" -> "Võng du"
            "linh dị" -> "Linh dị"
            "light novel" -> "Light novel (Tiểu thuyết ngắn Nhật Bản)"
            "cung đấu" -> "Cung đấu"
            "việt nam" -> "Truyện Việt Nam"
            "quân sự" -> "Quân sự"
            "hài hước" -> "Hài hước"
            "dị giới" -> "Dị giới"
            "dị năng" -> "Dị năng"
            "medical" -> "Y học"
            "cooking" -> "Ẩm thực"
            "nữ cường" -> "Nữ cường"
            "webtoon" -> "Webtoon (Truyện tranh trên mạng)"
            "school life" -> "Học đường"
            "romance" -> "Lãng mạn"
            "mystery" -> "Bí ẩn"
            "cổ đại" -> "Cổ đại"
            "nữ phụ" -> "Nữ phụ"
            "xuyên không" -> "Xuyên không"
            "gender bender" -> "Đổi giới tính"
            "one shot" -> "Truyện ngắn"
            "historical" -> "Lịch sử"
            "shounen" -> "Thiếu niên"
            else -> ""
        }
        // A label that equals the name apart from case is dropped. For example, "Ngôn tình" maps
        // to "Ngôn tình", which matches, so the result is "". "Action" maps to "Hành động" and is
        // returned. An unknown name reaches here as "" and also yields "".
        return translatedName.takeIf { it.lowercase() != name.lowercase() } ?: ""
    }

    /**
     * The pseudo-genres below set only id, key and name. All other fields keep their constructor
     * defaults, including COMIC and the current time.
     */
    companion object {
        /**
         * Both id and key are the negated ordinal. An ordinal of 2 gives id -2L and key "-2". An
         * ordinal of 0 gives id 0 and key "0".
         */
        fun toNewest() =
            GenreEntity(
                id = -CatalogType.NEWEST.ordinal.toLong(),
                key = (-CatalogType.NEWEST.ordinal).toString(),
                name = "NEWEST",
            )

        /**
         * Built the same way as toNewest, from the UPDATED ordinal, with the name "UPDATED".
         */
        fun toUpdated() =
            GenreEntity(
                id = -CatalogType.UPDATED.ordinal.toLong(),
                key = (-CatalogType.UPDATED.ordinal).toString(),
                name = "UPDATED",
            )

        /**
         * Built the same way as toNewest, from the RATING ordinal, with the name "RATING".
         */
        fun toRating() =
            GenreEntity(
                id = -CatalogType.RATING.ordinal.toLong(),
                key = (-CatalogType.RATING.ordinal).toString(),
                name = "RATING",
            )

        fun isNsfw(genreName: String): Boolean {
            // The input is lowercased and trimmed, then compared for exact equality with each list
            // entry. "  Smut " therefore matches only a stored "smut", and the result is false
            // when the list is empty.
            return NsfwNames.list.any { it == genreName.lowercase().trim() }
        }
    }
}

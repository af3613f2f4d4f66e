package com.gartevik.ecomic.ui.components

/**
 * 画面遷移の実際の処理を行うクラス
 * @param onItemClick 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 */
class HorizontalComicCardLargeClickAction(
    private val onItemClick: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    /**
     * Fixes the item values so the ad callback needs no arguments.
     */
    override fun invoke() {
        // Passes the same id, webUrl and comicSource captured at construction.
        onItemClick(id, webUrl, comicSource)
    }
}

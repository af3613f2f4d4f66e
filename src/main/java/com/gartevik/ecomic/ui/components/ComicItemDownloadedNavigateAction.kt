package com.gartevik.ecomic.ui.components

/**
 * 画面遷移の実際の処理を行うクラス
 * @param onNavigate 実際に実行するナビゲーション処理
 * @param id アイテムの識別子
 * @param webUrl アイテムのURL
 * @param comicSource 漫画のソース
 */
class ComicItemDownloadedNavigateAction(
    private val onNavigate: (id: Long, webUrl: String, comicSource: String) -> Unit,
    private val id: Long,
    private val webUrl: String,
    private val comicSource: String,
) : () -> Unit {
    /**
     * Holds the item values so the ad callback can be a plain () -> Unit with no arguments.
     */
    override fun invoke() {
        // The values passed are the ones fixed when this object was built.
        onNavigate(id, webUrl, comicSource)
    }
}

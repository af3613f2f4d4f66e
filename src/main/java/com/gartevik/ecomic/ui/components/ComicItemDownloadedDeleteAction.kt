/*
 * Function object that forwards each invoke to onDeleteClick; ComicItemDownloadedDeleteDebounce
 * hands it to AdManager as the dismissal callback.
 */
package com.gartevik.ecomic.ui.components

/**
 * 削除の実際の処理を行うクラス
 * @param onDeleteClick 実際に実行する削除処理
 */
class ComicItemDownloadedDeleteAction(
    private val onDeleteClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onDeleteClick()
    }
}

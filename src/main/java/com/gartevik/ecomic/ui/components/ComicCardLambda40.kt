/*
 * Turns a two-argument selection callback into an action with no arguments, which passes the
 * stored id and list of ids to it.
 */
package com.gartevik.ecomic.ui.components

internal class ComicCardLambda40(
    private val onSelect: (Long, List<Long>) -> Unit,
    private val id: Long,
    private val items: List<Long>
) : () -> Unit {
    override fun invoke() {
        val boxedId: Long = id
        onSelect(boxedId, items)
    }
}

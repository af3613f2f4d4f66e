/*
 * Returns null for any argument, ignoring the item it receives.
 */
package com.gartevik.ecomic.ui.feature.search

object ModalStatusNoKey: (Any?) -> Any? {
    override fun invoke(item: Any?) = null
}

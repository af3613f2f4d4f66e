/*
 * Key function that returns null for every item, whatever is passed.
 */
package com.gartevik.ecomic.ui.feature.search

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? {
        return null
    }
}

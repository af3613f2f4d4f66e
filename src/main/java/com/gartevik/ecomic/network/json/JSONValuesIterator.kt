/*
 * Yields each value of a JSONObject, following the order of its keys() iterator.
 */
package com.gartevik.ecomic.network.json

import org.json.JSONObject

class JSONValuesIterator(private val jo: JSONObject) : Iterator<Any> {
    private val keyIterator = jo.keys()
    override fun hasNext() = keyIterator.hasNext()
    override fun next() = jo[keyIterator.next()]
}

/*
 * Default key that returns null for every item, whatever is passed.
 */
package com.gartevik.ecomic.ui.feature.home

@Suppress("FunctionName")
private fun HorizontalGenresDefaultKey(item: Any?): Any? = null

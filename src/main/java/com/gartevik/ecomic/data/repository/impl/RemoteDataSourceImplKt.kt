/*
 * Holds the page size of 36 items used to configure paging.
 */
package com.gartevik.ecomic.data.repository.impl

internal const val PAGE_SIZE = 36

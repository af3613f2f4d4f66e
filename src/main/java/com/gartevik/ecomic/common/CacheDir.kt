/*
 * Cache subfolder names, each constant holding its folder in dir.
 */
package com.gartevik.ecomic.common

enum class CacheDir(val dir: String) {
    PAGES("pages")
}

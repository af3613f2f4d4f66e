/*
 * Keeps two fixed lists of browser User-Agent strings, three desktop and three mobile, and returns
 * one entry of the requested kind per call.
 */
package com.gartevik.ecomic.network.utils

/**
 * Browser agents the scraped sites are asked with; each call picks one at random.
 */
object UserAgents {
    private val desktop = listOf(
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Safari/537.36",
        "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Safari/605.1.15",
        "Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:125.0) Gecko/20100101 Firefox/125.0",
    )
    private val mobile = listOf(
        "Mozilla/5.0 (Linux; Android 14; Pixel 8) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/124.0.0.0 Mobile Safari/537.36",
        "Mozilla/5.0 (iPhone; CPU iPhone OS 17_4 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/17.4 Mobile/15E148 Safari/604.1",
        "Mozilla/5.0 (Linux; Android 13; SM-S918B) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/123.0.0.0 Mobile Safari/537.36",
    )

    /**
     * Both lists are fixed and non-empty, so random() always returns one of their entries.
     */
    fun desktopRandom(): String = desktop.random()

    fun mobileRandom(): String = mobile.random()
}

package com.gartevik.ecomic

import android.app.Application

/**
 * The running application, for code that has no Context at hand; EComicApplication sets it first
 * thing in onCreate.
 */
object ECApplication {
    lateinit var application: Application
}

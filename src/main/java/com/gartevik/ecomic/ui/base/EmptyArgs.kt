package com.gartevik.ecomic.ui.base

/**
 * A default NavArgs implementation for destinations that do not require arguments.
 */
object EmptyArgs : NavArgs

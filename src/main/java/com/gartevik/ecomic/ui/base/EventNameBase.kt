/*
 * Names coroutines; those named DEFAULT get the common error snackbar.
 */
package com.gartevik.ecomic.ui.base

enum class EventNameBase { DEFAULT }

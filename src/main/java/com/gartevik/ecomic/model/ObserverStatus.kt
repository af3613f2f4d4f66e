/*
 * Declares three observer states with no behavior. ObserverResult defaults to LOADING.
 */
package com.gartevik.ecomic.model

enum class ObserverStatus {
    LOADING, LOCAL, FINAL
}

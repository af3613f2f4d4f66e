/*
 * Sealed event interface for the Others feature; it declares no subtypes.
 */
package com.gartevik.ecomic.ui.feature.others

sealed interface OtherEvents {

}

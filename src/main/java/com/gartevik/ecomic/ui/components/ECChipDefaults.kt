/*
 * Declares an empty singleton object, ECChipDefaults, with no members.
 */
package com.gartevik.ecomic.ui.components

object ECChipDefaults

/*
 * Declares an empty class with no members, constructor or behaviour.
 */
package com.gartevik.ecomic.ui.feature.comics

class ComicsScreenViewModelKt

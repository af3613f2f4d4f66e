/*
 * Wraps onNavigateBack in a class instance, calling it unchanged when invoked.
 */
package com.gartevik.ecomic.ui.feature.search

class TopAppBarSearchNavigateBack(
    private val onNavigateBack: () -> Unit
): () -> Unit {
    override fun invoke() {
        onNavigateBack.invoke()
    }
}

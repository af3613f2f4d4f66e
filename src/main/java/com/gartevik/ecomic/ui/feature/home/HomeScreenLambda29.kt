/*
 * Restarts MenuItem with the arguments captured from its previous call. It forces bit 1 into the
 * stored changed flags, ignores the changedFlags passed to invoke, and passes defaults through
 * unchanged.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

internal class HomeScreenLambda29(
    private val modifier: Modifier,
    private val titleRes: Int,
    private val selected: Boolean,
    private val label: String,
    private val onClick: () -> Unit,
    private val changed: Int,
    private val defaults: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        changedFlags: Int,
    ) {
        MenuItem(
            modifier,
            titleRes,
            selected,
            label,
            onClick,
            composer,
            updateChangedFlags(changed or 1),
            defaults,
        )
    }
}

/*
 * Stores the arguments of one ItemModal call and runs that call again on any Composer passed to
 * invoke.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

/**
 * The incoming p2 is ignored. The stored changed value gets bit 0x1 set and passes through
 * updateChangedFlags, and mask is forwarded as is.
 */
class ItemModalRestartLambda(private val modifier: Modifier, private val title: String, private val subtitle: String, private val isSelected: Boolean, private val onClick: () -> Unit, private val changed: Int, private val mask: Int) : Function2<Composer, Int, Unit> { override fun invoke(p1: Composer, p2: Int) = SearchScreenKt.ItemModal(modifier, title, subtitle, isSelected, onClick, p1, updateChangedFlags(changed or 0x1), mask) }

package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier

// classId 0 restarts NoData, any other value restarts Error; changed is not used
class NoDataOrErrorRestartLambda(private val modifier: Modifier, private val flag: Boolean, private val message: String, changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> { override fun invoke(p1: Composer, p2: Int) = if (classId==0) SearchScreenKt.NoData(modifier, flag, message, p1, updateChangedFlags(0x1 or 0x6)) else SearchScreenKt.Error(modifier, flag, message, p1, updateChangedFlags(0x1 or 0x6)) }

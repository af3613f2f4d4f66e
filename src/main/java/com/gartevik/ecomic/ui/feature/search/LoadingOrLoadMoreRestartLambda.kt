package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.gartevik.ecomic.ui.feature.reader.ReaderScreenKt

// classId 0 restarts LoadingView, any other value restarts LoadMoreMessage; changed is not used
class LoadingOrLoadMoreRestartLambda(private val modifier: Modifier, private val flag: Boolean, changed: Int, private val classId: Int) : Function2<Composer, Int, Unit> { override fun invoke(p1: Composer, p2: Int) = if (classId==0) SearchScreenKt.LoadingView(modifier, flag, p1, updateChangedFlags(0x1 or 0x6)) else ReaderScreenKt.LoadMoreMessage(modifier, flag, p1, updateChangedFlags(0x1)) }

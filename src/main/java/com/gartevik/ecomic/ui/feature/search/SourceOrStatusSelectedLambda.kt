package com.gartevik.ecomic.ui.feature.search

import androidx.compose.runtime.MutableState
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus

// classId 0 handles a selected source, any other value a selected status; both close the picker
class SourceOrStatusSelectedLambda(private val model: SearchScreenViewModel, private val state: MutableState<Boolean>, private val classId: Int) : Function1<Any?, Unit> { override fun invoke(p1: Any?) { if (classId==0) { val source = p1 as ComicSource; model.processIntent(SearchScreenIntents.OnSourceSelected(source)); state.value = false } else { val status = p1 as ComicStatus; model.processIntent(SearchScreenIntents.OnStatusSelected(status)); state.value = false } }}

package com.gartevik.ecomic.ui.feature.search

import com.gartevik.ecomic.model.entities.ComicEntity

// classId 0 handles a clicked story, any other value a submitted search query
class StoryOrSearchClickedLambda(private val model: SearchScreenViewModel, private val classId: Int) : Function1<Any?, Unit> { override fun invoke(p1: Any?) { if (classId==0) { val comic = p1 as ComicEntity; model.processIntent(SearchScreenIntents.OnStoryClicked(comic)) } else { val query = p1 as String; model.processIntent(SearchScreenIntents.OnSearchClicked(query))} }}

/*
 * Turns each chapter list emitted by a flow into a call to the view model's chapter branch
 * manager, passing the list with its size.
 */
package com.gartevik.ecomic.ui.feature.chapters

import com.gartevik.ecomic.model.entities.ChapterEntity
import kotlinx.coroutines.flow.FlowCollector

internal class ChapterListCollector(
            private val viewModel: ChaptersScreenViewModel
        ) : FlowCollector<List<ChapterEntity>> {
            override suspend fun emit(value: List<ChapterEntity>) {
                viewModel.chapterBranchManager.handleChapterBranch(value.size, value)
            }
        }

/*
 * Keeps the chapter-branch screen state in one StateFlow. handleChapterBranch groups chapters by
 * branch name, picks a current branch and stores the full, branch and filtered lists.
 * selectedBranch later rebuilds the branch list from the stored full list, and filterChapters
 * narrows that list by title. Both of these read lists that handleChapterBranch writes, so it has
 * to run first.
 */
package com.gartevik.ecomic.ui.components.chapterbranch

import com.gartevik.ecomic.common.compare2Chapters
import com.gartevik.ecomic.common.isValid
import com.gartevik.ecomic.model.entities.ChapterEntity
import com.gartevik.ecomic.ui.feature.reader.ErrorUiState
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * When defaultBranch passes isValid, it wins over the device language in choosing the starting
 * branch. Only filterChapters uses coroutineScope.
 */
class ChapterBranchManager(
    private val coroutineScope: CoroutineScope = CoroutineScope(Dispatchers.Default),
    private val defaultBranch: String? = null
) {
    private val _chapterBranchUiState = MutableStateFlow(ChapterBranchUiState())
    val chapterBranchUiState = _chapterBranchUiState.asStateFlow()

    private companion object {
        // A name with no matching branch falls back to all chapters. Either way the result is
        // sorted by order, descending: orders 1, 3, 2 become 3, 2, 1.
        fun getChaptersByBranch(branch: String, chapters: List<ChapterEntity>): List<ChapterEntity> {
            return (chapters.groupBy { it.branchName() }.filter { it.key == branch }.values.firstOrNull() ?: chapters)
                .sortedByDescending { it.order }
        }
    }

    fun filterChapters(query: String) {
        coroutineScope.launch(Dispatchers.Default) {
            // Only filterChapters changes; chaptersBranch stays the unfiltered source for later
            // queries.
            val chapters = if (query.isEmpty()) {
                // An empty query keeps the branch list in its stored order, while non-empty
                // matches come out in the reverse of that order.
                chapterBranchUiState.value.chaptersUiState.chaptersBranch
            } else {
                // Filter the chapters by title, ignoring case
                    chapterBranchUiState.value.chaptersUiState.chaptersBranch.filter { chapter ->
                        chapter.title.lowercase().contains(query.lowercase())
                    }.reversed()
            }
            _chapterBranchUiState.update {
                it.copy(
                    chaptersUiState = it.chaptersUiState.copy(
                        filterChapters = chapters
                    )
                )
            }
        }
    }

    fun handleChapterBranch(
        mode: Int,
        chapters: List<ChapterEntity>
    ) {
        // Count the chapters of each branch
        val branches = chapters.groupBy { it.branchName() }.mapValues { (_, list) -> list.size }

        // Determine the current branch
        val currentBranch = defaultBranch?.takeIf { it.isValid() } ?: Locale.getDefault().displayLanguage
        // The first branch name that contains the language wins. Otherwise the branch with the
        // most chapters wins, and ties go to the alphabetically first name because the sort is
        // stable: {B=3, A=3, C=1} gives A. With no chapters the result is "".
        val matchingBranch =
            branches.filterKeys { it.contains(currentBranch) }.keys.firstOrNull()
                ?: branches.toSortedMap().toList().sortedByDescending { (_, value) -> value }
                    .firstOrNull()?.first
                ?: ""

        // Publish the branch counts and set current branch
        if (branches.isNotEmpty()) {
            _chapterBranchUiState.update { currentState ->
                currentState.copy(
                    currentBranch = matchingBranch,
                    branch = branches
                )
            }
        } else {
            // Here currentBranch keeps its earlier value, and the else branch below reads it.
            _chapterBranchUiState.update { it.copy(branch = emptyMap()) }
        }

        when (mode) {
            // Mode 0 discards the counts just published and all chapter lists, and reports
            // NoDataFound.
            0 -> {
                _chapterBranchUiState.update {
                    it.copy(
                        branch = emptyMap(),
                        chaptersUiState = ChaptersUiState(
                            errorUiState = ErrorUiState.NoDataFound,
                        )
                    )
                }
            }

            else -> {
                // This is read after the update above, so it uses the branch just chosen.
                var oldChapters =
                    getChaptersByBranch(chapterBranchUiState.value.currentBranch, chapters)
                // If compare2Chapters returns true for the stored and new lists, the stored list
                // is kept.
                if (compare2Chapters(
                        chapterBranchUiState.value.chaptersUiState.chaptersBranch,
                        oldChapters
                    )
                ) {
                    oldChapters =
                        chapterBranchUiState.value.chaptersUiState.chaptersBranch
                }
                // A fresh ChaptersUiState returns its other fields, such as errorUiState, to their
                // defaults.
                _chapterBranchUiState.update {
                    it.copy(
                        chaptersUiState = ChaptersUiState(
                            allChapters = chapters,
                            chaptersBranch = oldChapters,
                            filterChapters = oldChapters
                        )
                    )
                }
            }
        }

    }
    fun selectedBranch(branch: String) {
        // Everything happens inside one update, so currentBranch and both lists change together.
        _chapterBranchUiState.update { currentState ->
            val chaptersByBranch = getChaptersByBranch(
                branch,
                currentState.chaptersUiState.allChapters
            )
            currentState.copy(
                currentBranch = branch,
                chaptersUiState = currentState.chaptersUiState.copy(
                    chaptersBranch = chaptersByBranch,
                    filterChapters = chaptersByBranch
                )
            )
        }
    }
}

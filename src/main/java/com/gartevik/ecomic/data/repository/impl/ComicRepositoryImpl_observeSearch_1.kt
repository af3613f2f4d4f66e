package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.BaseComic
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.model.SearchResult
import com.gartevik.ecomic.model.remote.ListFilter
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Searches one given source or every parser, emitting a snapshot after each source so results
 * appear as they arrive.
 */
class ComicRepositoryImpl_observeSearch_1(
    private val repository: ComicRepositoryImpl,
    private val source: ComicSource?,
    private val query: String,
    private val status: ComicStatus?
    ) {
    suspend operator fun invoke(collector: FlowCollector<SearchResult>) {
        val allParsers = repository.parserFactory.allParsers
        val totalSources = allParsers.size
        var processedCount = 0

        // Dùng LinkedHashMap để giữ thứ tự các nguồn
        val currentMap = linkedMapOf<ComicSource, List<BaseComic>>()

        if (source == null || source == ComicSource.ALL) {
            // Case: Tìm kiếm toàn bộ các nguồn
            allParsers.forEach { (sourceEnum, parserLazy) ->
                try {
                    // Counted before the parser call, so a source that throws still counts toward
                    // finishing and the last emit reports isLoading false.
                    processedCount++
                    // Tìm kiếm tất cả (để hiện nhiều nguồn)
                    val search = ListFilter.Search(query, status)
                    // Always requests page 0, so only the first page of each source is searched.
                    val results = parserLazy.value.getList(0, search)

                    // Sources with no hits are left out of the map entirely, not stored as empty
                    // lists.
                    if (results.isNotEmpty()) {
                        // Keeps at most 15 comics per source, e.g. 40 results become the first 15.
                        currentMap[sourceEnum] = results.take(15)
                    }

                    // Check xem đã load xong chưa (cho cờ isLoading)
                    val isLoading = processedCount < totalSources

                    // Emit state mới ra UI
                    collector.emit(SearchResult(isLoading, currentMap.toMap()))

                } catch (e: Exception) {
                    // One failing source is logged and skipped; the remaining parsers are still
                    // searched.
                    Timber.e(e, "observeSearch() - Error processing parser: ${sourceEnum}")
                    // Vẫn emit để update số lượng đang load
                    collector.emit(SearchResult(processedCount < totalSources, currentMap.toMap()))
                }
            }
        } else {
            // Case: Tìm kiếm theo một nguồn cụ thể

                val parserLazy = allParsers[source]
                // An unknown source emits a single empty, finished result instead of throwing.
                if (parserLazy != null) {
                    val search = ListFilter.Search(query, status)
                    val results = parserLazy.value.getList(0, search)
                    if (results.isNotEmpty()) {
                        currentMap[source] = results.take(15)
                    }
                    // Only one source is searched here, so the single emit is already final.
                    collector.emit(SearchResult(false, currentMap)) // Done loading
                    return
                }
                collector.emit(SearchResult(false, emptyMap())) // No parser for this source
            }
        }
}

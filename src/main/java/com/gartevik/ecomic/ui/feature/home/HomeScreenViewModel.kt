/*
 * Turns repository and remote-config streams into one StateFlow per home-screen section: popular,
 * rating, newest and updated catalogs, latest reading history, suggestions, a notification text,
 * genres and login status. Each stream is mapped to a UI state, has its errors logged and
 * swallowed by catchError, and is shared through stateInWhileSubscribed, so upstream work runs
 * only while the screen collects and for 5 s after. The four catalog streams go through
 * processObserverResult to become Loading, Success or NoData. The sections share no state and may
 * be collected in any order.
 */
package com.gartevik.ecomic.ui.feature.home

import com.gartevik.ecomic.ECApplication
import com.gartevik.ecomic.common.getCurrentLanguage
import com.gartevik.ecomic.data.repository.ComicRepository
import com.gartevik.ecomic.data.repository.ReadingRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig
import com.gartevik.ecomic.model.CatalogType
import com.gartevik.ecomic.model.ObserverResult
import com.gartevik.ecomic.model.ObserverStatus
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.base.BaseViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.*
import org.json.JSONObject
import timber.log.Timber

class HomeScreenViewModel(
    comicRepository: ComicRepository,
    userRepository: UserRepository,
    readingRepository: ReadingRepository
) : BaseViewModel() {

    /**
     * A failed stream is logged and ends; its state keeps the last value it had.
     */
    private fun <T> Flow<T>.catchError(): Flow<T> = catch { throwable -> Timber.e(throwable) }

    /**
     * Shared while the screen collects (and 5 s after), starting from initialValue.
     */
    private fun <T> Flow<T>.stateInWhileSubscribed(initialValue: T): StateFlow<T> =
        stateIn(viewModelScope, SharingStarted.WhileSubscribed(5000), initialValue)

    // ---------- Popular Data ---------- //
    val popularState: StateFlow<ComicsUiState> =
        comicRepository.observerComicsByCatalog(CatalogType.POPULARITY, 10)
            .map { result -> result.processObserverResult()}
            .catchError()
            .stateInWhileSubscribed(ComicsUiState.Loading)

    // ---------- history ---------- //
    val historyDetail = readingRepository.observerLatestHistoryDetail().debounce(500).catchError().stateInWhileSubscribed(null)

    // ---------- Suggestions  ---------- //

    val suggestionUiState = comicRepository.observerGenerateSuggestions().map { result ->
        if(result.size > 4) ComicsUiState.Success(result)
        else ComicsUiState.NoData
    }.catchError().stateInWhileSubscribed(ComicsUiState.Loading)


    // ---------- Rating Data ---------- //
    val ratingComics: StateFlow<ComicsUiState> = comicRepository.observerComicsByCatalog(CatalogType.RATING, 15)
            .map { result -> result.processObserverResult()}
            .catchError().stateInWhileSubscribed(ComicsUiState.Loading)

    // ---------- Data ---------- //
    val newestComics: StateFlow<ComicsUiState> = comicRepository.observerComicsByCatalog(CatalogType.NEWEST, 15)
        .map { result -> result.processObserverResult()}
        .catchError().stateInWhileSubscribed(ComicsUiState.Loading)

    val updatedComics: StateFlow<ComicsUiState> = comicRepository.observerComicsByCatalog(CatalogType.UPDATED, 15)
            .map { result -> result.processObserverResult()}
            .catchError().stateInWhileSubscribed(ComicsUiState.Loading)

    // ---------- Remote Config  ---------- //
    val notification = flow {
        // Read anew each time the flow starts; an empty value means no notification and emits
        // null.
        val notification = ECRemoteConfig.getString("notification_multi_lang")

        if(notification.isEmpty()) {
            emit(null)
        } else {
            // Expects an object with a boolean isActive and an object message mapping language
            // codes to text. Malformed JSON or a missing key throws JSONException, which
            // catchError logs, so the state stays at its initial null.
            val rootJson = JSONObject(notification)
            val isActive = rootJson.getBoolean("isActive")

            if(isActive) {
                val messageJson = rootJson.getJSONObject("message")
                // Convert JSONObject to Map
                val messageMap = mutableMapOf<String, String>()
                for (key in messageJson.keys()) {
                    messageMap[key] = messageJson.getString(key)
                }
                // Example: language "fr" with message keys "en" and "vi" emits the "en" text; with
                // neither "fr" nor "en" present it emits null.
                val currentLanguage = ECApplication.application.getCurrentLanguage()
                // Fall back to English when no message exists for the current language
                val message = messageMap[currentLanguage] ?: messageMap["en"]
                emit(message)
            } else {
                emit(null)
            }
        }
    }.catchError().flowOn(Dispatchers.IO).stateInWhileSubscribed(null)

    // Genres

    val genresUiState = comicRepository.observerGenres()
        .map {  genres ->
            if(genres.isEmpty()) {
                GenresUiState.NoData
            } else {
                // Only the first 10 genres are kept, e.g. 25 genres give Success with 10 and 3
                // genres give Success with 3.
                GenresUiState.Success(genres.take(10))
            }
        }.catchError().stateInWhileSubscribed(GenresUiState.Loading)

    //user
    val isLogged = userRepository.observerCurrentUser()
        .map { currentUser -> currentUser != null}
        .catchError().stateInWhileSubscribed(false)

    /**
     * A local result with no comics stays Loading because a final result may still fill it; only
     * an empty final result becomes NoData. Example: LOCAL [] gives Loading, then FINAL [] gives
     * NoData, while FINAL with 10 comics gives Success.
     */
    private fun ObserverResult<List<ComicEntity>>.processObserverResult(): ComicsUiState {
        return when(status) {
            ObserverStatus.LOADING -> ComicsUiState.Loading
            ObserverStatus.LOCAL -> {
                val data = requireData()
                if(data.isEmpty()) {
                    ComicsUiState.Loading
                } else {
                    ComicsUiState.Success(data)
                }
            }
            ObserverStatus.FINAL -> {
                val data = requireData()
                if(data.isEmpty()) {
                    ComicsUiState.NoData
                } else {
                    ComicsUiState.Success(data)
                }
            }
        }
    }

}

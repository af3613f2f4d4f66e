/*
 * Builds the search screen in Compose. SearchRoute gets SearchScreenViewModel from Koin, collects
 * its state and turns its events into navigation callbacks. It also owns two flags that open the
 * source and status bottom sheets. SearchScreen draws TopAppBarSearch above a box of stacked
 * overlays: prompt, loading, no data, error and results. Each overlay fades in or out with
 * AnimatedVisibility, depending on which SearchResultState subtype is current. Sheet selections,
 * result taps and searches go back to the view model through lambdas built in SearchRoute. A
 * source's "browse more" link leaves the screen through onKeyword.
 */
package com.gartevik.ecomic.ui.feature.search

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import com.gartevik.ecomic.ads.AdBanner
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.ui.components.ErrorView
import com.gartevik.ecomic.ui.components.LoadingView
import com.gartevik.ecomic.ui.components.NoDataPage
import com.gartevik.ecomic.ui.feature.comics.SearchIconButton
import com.gartevik.ecomic.ui.feature.comics.onSearchInBar
import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.ITEM_PADDING
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.blackColor
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowDropDown
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.gartevik.ecomic.R
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.model.ComicStatus
import com.gartevik.ecomic.ui.base.EventsEffect
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.primaryTextColor
import com.gartevik.ecomic.ui.theme.secondaryTextColor
import org.koin.compose.viewmodel.koinViewModel

@Composable
internal fun Error(modifier: Modifier, visible: Boolean, message: String) {
	// The view is only composed while visible or while fading out, so the error text is laid out
	// only around an Error state.
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		ErrorView(modifier = Modifier.fillMaxSize(), message = message, textColor = secondaryTextColor)
	}
}

/**
 * A full-width row for a bottom-sheet list: a title, plus an optional smaller subtitle underneath,
 * highlighted when selected.
 */
@Composable
internal fun ItemModal(
	modifier: Modifier = Modifier,
	title: String = "",
	subtitle: String? = null,
	selected: Boolean = false,
	onClick: () -> Unit = {},
) {
	// heightIn keeps each row at least 48dp tall even when the text is short. When selected, the
	// background is the primary color at 10% alpha; otherwise it is transparent.
	Box(
		modifier = modifier
			.fillMaxWidth()
			.heightIn(min = 48.dp)
			.background(
				color = if (selected) MaterialTheme.colorScheme.primary.copy(0.1f) else Color.Transparent,
				RectangleShape
			)
			.debounceClickable {
				onClick()
			},
		contentAlignment = Alignment.Center
	) {
		Column(
			Modifier
				.padding(horizontal = PARENT_PADDING)
				.fillMaxWidth()
				.padding(vertical = 2.dp),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Text(
				modifier = Modifier.fillMaxWidth(),
				text = title,
				color = primaryTextColor,
				style = MaterialTheme.typography.bodyMedium
			)
			// The subtitle Text is added only when a subtitle is passed; a null subtitle leaves a
			// single-line row.
			subtitle?.let {
				Text(
					modifier = Modifier.fillMaxWidth(),
					text = subtitle,
					color = secondaryTextColor,
					style = MaterialTheme.typography.bodySmall
				)
			}
		}
	}
}

/**
 * A small outlined chip with a label and a drop-down arrow, used in the top bar to open a filter
 * sheet.
 */
@Composable
fun ItemSelect(modifier: Modifier, text: String, onClick: () -> Unit) {
	Box(
		modifier = modifier
			.clip(MaterialTheme.shapes.small)
			.border(
				1.dp,
				if (isSystemInDarkTheme()) Color(0xFFD3D3D5) else Color(0xFFD3D3D5),
				MaterialTheme.shapes.small
			)
			.debounceClickable {
				onClick()
			},
		contentAlignment = Alignment.TopStart,
	) {
		Row(
			modifier = Modifier
				.padding(vertical = 4.dp)
				.padding(start = 8.dp, end = 4.dp)
				.align(Alignment.Center),
			verticalAlignment = Alignment.Top,
			horizontalArrangement = Arrangement.Start
		) {
			Text(
				modifier = Modifier.align(Alignment.CenterVertically),
				text = text,
				color = primaryTextColor,
				style = MaterialTheme.typography.bodySmall
			)
			// The label text also serves as the icon's content description, so accessibility
			// services read the current filter value.
			Icon(
				imageVector = Icons.Rounded.ArrowDropDown,
				contentDescription = text,
				modifier = Modifier.size(24.dp),
				tint = primaryTextColor
			)
		}
	}
}

/**
 * This overload takes a visible flag. The inner call passes only a modifier, so it resolves to the
 * LoadingView imported from the components package, not back into this function.
 */
@Composable
internal fun LoadingView(modifier: Modifier, visible: Boolean) {
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		LoadingView(modifier = Modifier.fillMaxSize())
	}
}

/**
 * Shows the list of comic sources in a bottom sheet. The row matching the current source is passed
 * down to ModalSourcesItem.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalSources(
	visible: Boolean,
	sheetState: SheetState,
	sources: List<ComicSource>,
	source: ComicSource?,
	onSourceSelected: (ComicSource) -> Unit,
	onDismiss: () -> Unit
) {
	// The sheet is in the composition only while visible is true. Dismissing it calls onDismiss,
	// which in SearchRoute clears the flag and so removes the sheet.
	if (visible) {
		ModalBottomSheet(
			onDismissRequest = onDismiss,
			sheetState = sheetState,
			modifier = Modifier.navigationBarsPadding()
		) {
			LazyColumn(modifier = Modifier.fillMaxWidth()) {
				// A null current source is treated as ComicSource.ALL, so each row is compared
				// against ALL when no source has been chosen.
				items(sources) { item ->
					ModalSourcesItem(item, source ?: ComicSource.ALL, onSourceSelected)
				}
			}
		}
	}
}

/**
 * Same structure as ModalSources, for statuses. The current status is non-null here, so it is
 * passed to each ModalStatusItem as is.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ModalStatus(
	visible: Boolean,
	sheetState: SheetState,
	statuses: List<ComicStatus>,
	status: ComicStatus,
	onStatusSelected: (ComicStatus) -> Unit,
	onDismiss: () -> Unit
) {
	if (visible) {
		ModalBottomSheet(
			onDismissRequest = onDismiss,
			sheetState = sheetState,
			modifier = Modifier.navigationBarsPadding()
		) {
			LazyColumn(modifier = Modifier.fillMaxWidth()) {
				items(statuses) { item ->
					ModalStatusItem(item, status, onStatusSelected)
				}
			}
		}
	}
}

@Composable
internal fun NoData(modifier: Modifier, visible: Boolean, message: String) {
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		NoDataPage(modifier = Modifier.fillMaxSize(), title = message)
	}
}

/**
 * Renders successful results grouped by source. Blocks follow the iteration order of the results
 * map.
 */
@Composable
internal fun ResultDataSearch(
    modifier: Modifier,
    visible: Boolean,
    results: Map<ComicSource, List<ComicEntity>>,
    onResultClick: (ComicEntity) -> Unit,
    onResultAction: (String) -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        // One block per source: its name, a link to all its results, and its comics in a row.
        LazyColumn(modifier = Modifier.fillMaxSize(), contentPadding = PaddingValues(bottom = 10.dp)) {
            // Each map entry becomes one LazyColumn item keyed by the source's name. Lazy list
            // keys must be unique, so two sources sharing a name would fail.
            results.forEach { (comicSource, comics) ->
                item(key = comicSource.name) {
                    Column(modifier = Modifier.fillMaxWidth().padding(top = 10.dp)) {
                        Row(
                            modifier = Modifier.fillMaxWidth().padding(horizontal = PARENT_PADDING),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                modifier = Modifier.weight(1f),
                                text = comicSource.fullName,
                                color = primaryTextColor,
                                style = MaterialTheme.typography.titleSmall
                            )
                            // The "browse more" link passes the source's name, not the ComicSource
                            // itself, to onResultAction.
                            Text(
                                modifier = Modifier
                                    .clip(MaterialTheme.shapes.small)
                                    .debounceClickable { onResultAction(comicSource.name) }
                                    .padding(4.dp),
                                text = stringResource(R.string.browse_more),
                                color = MaterialTheme.colorScheme.primary,
                                style = MaterialTheme.typography.bodySmall
                            )
                        }
                        // The horizontal inset is PARENT_PADDING minus ITEM_PADDING. PaddingValues
                        // rejects negative values, so ITEM_PADDING must not exceed PARENT_PADDING.
                        LazyRow(contentPadding = PaddingValues(horizontal = PARENT_PADDING - ITEM_PADDING)) {
                            // Cards are built by index without keys, so scroll position within a
                            // row is tied to positions rather than comic identity.
                            items(comics.size) { index ->
                                HorizontalComicsItemContent(comics[index], comicSource.isComic, onResultClick)
                            }
                        }
                    }
                }
            }
        }
    }
}

/**
 * Connects the view model to SearchScreen and owns the open/closed state of both filter sheets.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SearchRoute(
	modifier: Modifier,
	onEvent: (Long, String, String) -> Unit,
	onBack: () -> Unit,
	onKeyword: (comicSource: String, keyword: String) -> Unit,
) {
	val viewModel: SearchScreenViewModel = koinViewModel()
	// The event handler is remembered with onEvent and onBack as keys, so a new handler is built
	// only when those callbacks change.
	EventsEffect(viewModel, remember(onEvent, onBack) {
		{ event: SearchScreenEvents ->
			when (event) {
				// NavigateBack maps to onBack. NavigateComicDetail forwards its id, web URL and
				// source to onEvent in that order.
				SearchScreenEvents.NavigateBack -> onBack()
				is SearchScreenEvents.NavigateComicDetail -> onEvent(event.id, event.webUrl, event.comicSource)
			}
		}
	})
	// The state is collected only while the lifecycle is at least STARTED. Each emission
	// recomposes the sheets and the screen.
	val uiState by viewModel.state.collectAsStateWithLifecycle()
	// Two independent flags, one per sheet, so opening the status sheet does not depend on the
	// source sheet.
	val showMenu = remember { mutableStateOf(false) }
	val sheetStateSources = rememberModalBottomSheetState()
	val showMenuStatus = remember { mutableStateOf(false) }
	val sheetStateStatus = rememberModalBottomSheetState()
	// Both sheets use SourceOrStatusSelectedLambda with the view model and their own flag. They
	// differ only in the last argument: 0 for sources, 1 for statuses.
	ModalSources(
		visible = showMenu.value,
		sheetState = sheetStateSources,
		source = uiState.currentSource,
		sources = uiState.sources,
		onSourceSelected = remember(viewModel) { SourceOrStatusSelectedLambda(viewModel, showMenu, 0) },
		onDismiss = remember { { showMenu.value = false } }
	)
	// Uses the status flag and sheet state, paired the same way as the source sheet above.
	ModalStatus(
		visible = showMenuStatus.value,
		sheetState = sheetStateStatus,
		status = uiState.currentStatus,
		statuses = uiState.statuses,
		onStatusSelected = remember(viewModel) { SourceOrStatusSelectedLambda(viewModel, showMenuStatus, 1) },
		onDismiss = remember { { showMenuStatus.value = false } }
	)
	// onClear is wired to open the source sheet and onSubmit to open the status sheet.
	// SearchScreen passes them on as the chip clicks. onKeywordSubmit is keyed on the whole
	// uiState, so it is rebuilt on every emission and always reads the latest keyword. Result
	// clicks and keyword searches both use StoryOrSearchClickedLambda, with 0 and 1.
	SearchScreen(
		modifier = modifier,
		state = uiState,
		keyword = uiState.keyword,
		onClear = remember { { showMenu.value = true } },
		onSubmit = remember { { showMenuStatus.value = true } },
		// A source's "more" opens the comics list searching that source for the current keyword.
		onKeywordSubmit = remember(onKeyword, uiState) { { source: String -> onKeyword(source, uiState.keyword) } },
		onResultClick = remember(viewModel) { StoryOrSearchClickedLambda(viewModel, 0) },
		onKeywordChange = remember(viewModel) { StoryOrSearchClickedLambda(viewModel, 1) },
		source = uiState.currentSource,
		status = uiState.currentStatus,
		onBack = onBack,
	)
}

/**
 * Stateless layout: the top bar, then a weighted box in which every state overlay is stacked at
 * full size.
 */
@Composable
internal fun SearchScreen(
	modifier: Modifier,
	onBack: () -> Unit,
	keyword: String,
	state: SearchUiState,
	onClear: () -> Unit,
	onSubmit: () -> Unit,
	onKeywordSubmit: (String) -> Unit,
	onResultClick: (ComicEntity) -> Unit,
	onKeywordChange: (String) -> Unit,
	source: ComicSource?,
	status: ComicStatus?,
) {
	Column(modifier = modifier) {
		val searchState = state.searchState
		// The progress bar also shows during Success when isSearching is true. For example, while
		// earlier results stay on screen and a new search runs, both the list and the bar are
		// visible.
		val loading = searchState is SearchResultState.Loading || (searchState is SearchResultState.Success && searchState.isSearching)
		TopAppBarSearch(
			keyword = keyword,
			loading = loading,
			source = source,
			status = status,
			onBack = onBack,
			onKeywordChange = onKeywordChange,
			onSourceClick = onClear,
			onStatusClick = onSubmit
		)
		// Each overlay is tied to one state subtype and cross-fades when the subtype changes.
		// ResultDataSearch is added last, so it draws above the others.
		Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
			NoData(
				modifier = Modifier.fillMaxSize(),
				visible = searchState is SearchResultState.Nothing,
				message = stringResource(R.string.tap_to_search),
			)
			LoadingView(
				modifier = Modifier.fillMaxSize(),
				visible = searchState is SearchResultState.Loading && searchState !is SearchResultState.Success
			)
			NoData(
				modifier = Modifier.fillMaxSize(),
				visible = searchState is SearchResultState.NoData,
				message = stringResource(R.string.no_data),
			)
			val hasError = searchState is SearchResultState.Error
			// A non-Error state yields an empty message, since Error requires a non-null String.
			val errorMessage = (searchState as? SearchResultState.Error)?.msg ?: ""
			Error(
				modifier = Modifier.fillMaxSize(),
				visible = hasError,
				message = errorMessage
			)
			// A non-Success state yields an empty map, so ResultDataSearch always receives a map
			// even while hidden.
			val comics = (searchState as? SearchResultState.Success)?.results ?: emptyMap()
			ResultDataSearch(
				modifier = Modifier.fillMaxSize(),
				visible = searchState is SearchResultState.Success,
				results = comics,
				onResultClick = onResultClick,
				onResultAction = onKeywordSubmit
			)
		}
	}
}

/**
 * Search bar with a back button, the keyword field, the two filter chips, an optional progress
 * line and an ad banner.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun TopAppBarSearch(
	keyword: String,
	loading: Boolean,
	source: ComicSource?,
	status: ComicStatus?,
	onBack: () -> Unit,
	onKeywordChange: (String) -> Unit,
	onSourceClick: () -> Unit,
	onStatusClick: () -> Unit,
) {
	// The field keeps its own copy of the text, seeded from keyword only on first composition.
	// Later changes to the keyword parameter do not reach it. Typing never calls onKeywordChange
	// directly: that callback is handed only to SearchIconButton and onSearchInBar, together with
	// this state.
	val keywordState = remember { mutableStateOf(keyword) }
	val focusManager = LocalFocusManager.current
	val focusRequester = remember { FocusRequester() }
	Surface(
		modifier = Modifier.fillMaxWidth(),
		color = MaterialTheme.colorScheme.surface,
		shadowElevation = 5.dp
	) {
		Column(
			modifier = Modifier.fillMaxWidth(),
			verticalArrangement = Arrangement.Top,
			horizontalAlignment = Alignment.Start
		) {
			Row(
				modifier = Modifier
					.statusBarsPadding()
					.padding(start = 10.dp)
					.height(TOP_APP_BAR_HEIGHT)
					.fillMaxWidth(),
				verticalAlignment = Alignment.CenterVertically,
				horizontalArrangement = Arrangement.Start
			) {
				// The back button is a clipped circular box of ICON_BUTTON_SIZE that centers the
				// arrow icon, so the whole circle is the touch target.
				Box(
					modifier = Modifier
						.size(ICON_BUTTON_SIZE)
						.clip(RoundedCornerShape(50))
						.debounceClickable(onClick = onBack),
					contentAlignment = Alignment.TopStart
				) {
					Icon(
						imageVector = Icons.AutoMirrored.Rounded.ArrowBack,
						contentDescription = "Back",
						modifier = Modifier.size(24.dp).align(Alignment.Center),
						tint = blackColor
					)
				}
				// Typing only updates the text; the search runs from the IME Search key or the
				// trailing icon.
				TextField(
					value = keywordState.value,
					onValueChange = { keywordState.value = it },
					modifier = Modifier
						.fillMaxWidth()
						.focusRequester(focusRequester)
						.padding(end = 10.dp),
					placeholder = { Text(text = stringResource(R.string.search)) },
					trailingIcon = { SearchIconButton(onKeywordChange, focusManager, keywordState) },
					keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search),
					keyboardActions = KeyboardActions(
						onSearch = remember(onKeywordChange, focusManager) { onSearchInBar(onKeywordChange, focusManager, keywordState) }
					),
					singleLine = true,
					colors = TextFieldDefaults.colors(
						focusedTextColor = MaterialTheme.colorScheme.secondary,
						unfocusedTextColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.8f),
						focusedContainerColor = Color.Transparent,
						unfocusedContainerColor = Color.Transparent,
						disabledContainerColor = Color.Transparent,
						focusedIndicatorColor = Color.Transparent,
						unfocusedIndicatorColor = Color.Transparent,
						disabledIndicatorColor = Color.Transparent
					)
				)
			}
			// The source and status filters; each opens its sheet.
			FlowRow(
				modifier = Modifier
					.fillMaxWidth()
					.padding(horizontal = PARENT_PADDING, vertical = 5.dp)
			) {
				// A null source and ComicSource.ALL both show the "all sources" string; any other
				// source shows its full name.
				ItemSelect(
					modifier = Modifier.padding(end = 8.dp),
					text = if (source == null || source == ComicSource.ALL) stringResource(R.string.search_modal_source_all) else source.fullName,
					onClick = onSourceClick
				)
				// A null status falls back to ComicStatus.ALL before its fullName() is read.
				ItemSelect(
					modifier = Modifier,
					text = (status ?: ComicStatus.ALL).fullName(),
					onClick = onStatusClick
				)
			}
			// The progress line shows below the filters while a search runs, without removing the
			// rest of the bar.
			AnimatedVisibility(
				visible = loading,
				modifier = Modifier.padding(top = 4.dp).fillMaxWidth(),
				enter = fadeIn(),
				exit = fadeOut()
			) {
				// The indicator has no progress value, so it animates indeterminately for as long
				// as loading stays true.
				LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
			}
			// The banner is always requested as visible, below the filters and the progress line.
			AdBanner(visible = true)
		}
	}
	// Focus is requested only when the screen opens with an empty keyword. LaunchedEffect(Unit)
	// runs once per entry into composition, after the focusRequester modifier is attached to the
	// field. If the keyword becomes non-empty, the effect leaves the composition.
	if (keyword.isEmpty()) {
		LaunchedEffect(Unit) {
			topAppBarSearchFocus(focusRequester)
		}
	}
}

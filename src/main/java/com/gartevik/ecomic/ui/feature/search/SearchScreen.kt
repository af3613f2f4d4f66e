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

/**
 * Fades the error content in and out instead of adding or removing it abruptly.
 */
@Composable
internal fun Error(modifier: Modifier, visible: Boolean, message: String) {
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		errorContent(message)
	}
}

@Composable
internal fun ItemModal(
	modifier: Modifier = Modifier,
	title: String = "",
	subtitle: String? = null,
	selected: Boolean = false,
	onClick: () -> Unit = {},
) {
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
			// The subtitle row is left out only when subtitle is null; an empty string still takes
			// a line.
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
 * Same fade pattern as Error, used for the loading indicator.
 */
@Composable
internal fun LoadingView(modifier: Modifier, visible: Boolean) {
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		loadingIndicator()
	}
}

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
	// The sheet is in composition only while visible; hiding it removes the ModalBottomSheet
	// entirely.
	if (visible) {
		ModalBottomSheet(
			onDismissRequest = onDismiss,
			sheetState = sheetState,
			modifier = Modifier.navigationBarsPadding()
		) {
			sourceSheet(sources, source, onSourceSelected)
		}
	}
}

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
			statusSheet(statuses, status, onStatusSelected)
		}
	}
}

@Composable
internal fun NoData(modifier: Modifier, visible: Boolean, message: String) {
	AnimatedVisibility(visible = visible, modifier = modifier, enter = fadeIn(), exit = fadeOut()) {
		noDataContent(message)
	}
}

@Composable
internal fun ResultDataSearch(
    modifier: Modifier,
    visible: Boolean,
    results: Map<String, Any?>,
    onResultClick: (String) -> Unit,
    onResultAction: (String) -> Unit
) {
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(),
        exit = fadeOut()
    ) {
        resultContent(results, onResultClick, onResultAction)
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun SearchRoute(
	modifier: Modifier,
	onEvent: (String, String, String) -> Unit,
	onBack: () -> Unit,
	onKeyword: (String) -> Unit,
) {
	val viewModel: SearchScreenViewModel = koinViewModel()
	// Handlers are rebuilt only when onEvent or onBack change, so EventsEffect does not get a new
	// lambda on every recomposition.
	EventsEffect(viewModel, remember(onEvent, onBack) { navigationEvents(onEvent, onBack) })
	val uiState by viewModel.state.collectAsStateWithLifecycle()
	// Each sheet has its own visibility flag and SheetState, so the two sheets open and close
	// independently.
	val showMenu = remember { mutableStateOf(false) }
	val sheetStateSources = rememberModalBottomSheetState()
	val showMenuStatus = remember { mutableStateOf(false) }
	val sheetStateStatus = rememberModalBottomSheetState()
	ModalSources(
		visible = showMenu.value,
		sheetState = sheetStateSources,
		source = uiState.currentSource,
		sources = uiState.sources,
		onSourceSelected = remember(viewModel) { sourceChangeHandler(viewModel, showMenu) },
		onDismiss = remember { hideSheet(showMenu) }
	)
	ModalStatus(
		visible = showMenuStatus.value,
		sheetState = sheetStateStatus,
		status = uiState.currentStatus,
		statuses = uiState.statuses,
		onStatusSelected = remember(viewModel) { statusChangeHandler(viewModel, showMenuStatus) },
		onDismiss = remember { hideSheet(showMenuStatus) }
	)
	SearchScreen(
		modifier = modifier,
		state = uiState,
		keyword = uiState.keyword,
		onClear = remember { { showMenu.value = true } },
		onSubmit = remember { { showMenuStatus.value = true } },
		onKeywordSubmit = remember(onKeyword, uiState) { keywordChanged(onKeyword, uiState) },
		onResultClick = remember(viewModel) { keywordSubmitHandler(viewModel, 0) },
		onKeywordChange = remember(viewModel) { keywordSubmitHandler(viewModel, 1) },
		source = uiState.currentSource,
		status = uiState.currentStatus,
		onBack = onBack,
	)
}

@Composable
internal fun SearchScreen(
	modifier: Modifier,
	onBack: () -> Unit,
	keyword: String,
	state: SearchUiState,
	onClear: () -> Unit,
	onSubmit: () -> Unit,
	onKeywordSubmit: (String) -> Unit,
	onResultClick: (String) -> Unit,
	onKeywordChange: (String) -> Unit,
	source: ComicSource?,
	status: ComicStatus?,
) {
	Column(modifier = modifier) {
		val searchState = state.searchState
		// Loading also covers a Success that is still searching, so the bar shows progress while
		// earlier results stay on screen.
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
		// weight(1f) gives the Box all height left under the app bar. Every state view is stacked
		// here and fades on its own, so only the one matching searchState is shown.
		Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.TopStart) {
			// Nothing is the state before any search, so it prompts the user to search rather than
			// reporting an empty result.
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
			// With no error the message is empty, which keeps the Error view's text non-null while
			// it fades out.
			val errorMessage = (searchState as? SearchResultState.Error)?.msg ?: ""
			Error(
				modifier = Modifier.fillMaxSize(),
				visible = hasError,
				message = errorMessage
			)
			// Outside Success this passes an empty map, so ResultDataSearch keeps a valid argument
			// while it fades out.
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
	// Keyed on nothing, so this holds only the first keyword; later keyword values from the caller
	// do not reset text the user has typed.
	val keywordState = remember { mutableStateOf(keyword) }
	val focusManager = LocalFocusManager.current
	val focusRequester = remember { FocusRequester() }
	Surface(
		modifier = Modifier.fillMaxWidth(),
		color = MaterialTheme.colorScheme.surface,
		shadowElevation = 5.dp
	) {
		topAppBarContent(
			loading = loading,
			focusRequester = focusRequester,
			onKeywordChange = onKeywordChange,
			focusManager = focusManager,
			onBack = onBack,
			keywordState = keywordState,
			source = source,
			onSourceClick = onSourceClick,
			status = status,
			onStatusClick = onStatusClick
		)
	}
	// Focus is requested only when the screen opens with no keyword. LaunchedEffect(Unit) runs
	// once while this branch stays composed, not on each recomposition.
	if (keyword.isEmpty()) {
		LaunchedEffect(Unit) {
			focusOnOpen(focusRequester)
		}
	}
}

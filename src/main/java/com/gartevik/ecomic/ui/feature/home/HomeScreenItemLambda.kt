/*
 * Packages pieces of the home screen as classes: each constructor captures data and callbacks, and
 * each composable invoke draws the UI from them. ContinueReadingButton builds its click handler
 * and its icon-or-spinner content from nested Visible and Click objects. HorizontalRow and
 * DownloadQueue hand remembered row builders to LazyRow. ErrorCompose shows a full-size error view
 * with a retry callback.
 */
package com.gartevik.ecomic.ui.feature.home

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.R
import com.gartevik.ecomic.data.pagingsource.LazyPagingStatus
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.components.ECButton
import com.gartevik.ecomic.ui.components.ErrorView
import com.gartevik.ecomic.ui.components.OppsView
import com.gartevik.ecomic.ui.theme.PARENT_PADDING
import com.gartevik.ecomic.ui.theme.RedColor

class HomeScreenItemLambda {

    // Lambda for the continue reading button in HomeScreen
    class ContinueReadingButton(private val detail: HistoryDetail, private val onClick: (HistoryDetail) -> Unit, private val continueUpdating: Boolean) {
        @Composable
        operator fun invoke(scope: AnimatedVisibilityScope) {
            val shape = MaterialTheme.shapes.medium
            val paddingValue = PaddingValues(horizontal = 16.dp, vertical = 12.dp)
            val colors = ButtonDefaults.buttonColors(
                containerColor = MaterialTheme.colorScheme.primary,
                contentColor = Color.White
            )
            // The remember is keyed on detail and onClick, so the same Click instance survives
            // recomposition and a new one is made only when either changes. Click does not
            // override equals, so a fresh instance on every pass would never compare equal to the
            // previous one.
            val clickCompose = remember(detail, onClick) {
                Click(detail, onClick)
            }
            // Visible is rebuilt inside the content lambda each time, and it reads
            // continueUpdating from this button's field.
            ECButton(
                onClick = clickCompose,
                content = { Visible(continueUpdating).invoke() },
                shape = shape,
                colors = colors,
                contentPadding = paddingValue
            )
        }

        class Visible(private val continueUpdating: Boolean) {
            @Composable
            operator fun invoke() {
                // When continueUpdating is false, the button shows the white chapter icon. When it
                // is true, the icon is replaced by a white spinner.
                if (!continueUpdating) {
                    ECIcon.Normal(
                        icon = ECons.Icon.Chapter,
                        contentDescription = ECons.Icon.Chapter.name,
                        tint = Color.White,
                    )
                }
                else {
                    // The spinner is sized with ECons.Dimen.ButtonIconSize, the same button icon
                    // dimension from ECons, and drawn with a thin 2 dp round-capped stroke.
                    CircularProgressIndicator(
                        modifier = Modifier
                            .size(ECons.Dimen.ButtonIconSize),
                        strokeWidth = 2.dp,
                        color = Color.White,
                        strokeCap = StrokeCap.Round
                    )
                }
            }
        }

        /**
         * Binds one HistoryDetail to the outer callback, so the button's no-argument onClick still
         * passes it on. For example, tapping calls onClick(detail) with the detail given at
         * construction.
         */
        class Click(private val detail: HistoryDetail, private val onClick: (HistoryDetail) -> Unit) : () -> Unit {
            override fun invoke() {
                onClick(detail)
            }
        }
    }

    class ErrorCompose(private val error: LazyPagingStatus, private val onRefresh: () -> Unit, private val isSearch: Boolean) {
        @Composable
        operator fun invoke(scope: AnimatedVisibilityScope) {
            // The view fills the available space and uses the shared parent horizontal padding,
            // plus an extra 100 dp at the bottom.
            val modifier = Modifier
                .fillMaxSize(1f)
                .padding(horizontal = PARENT_PADDING)
                .padding(bottom = 100.dp)
            // A search error sends a null message. Any other error sends the initial-loading error
            // string.
            val message =
                if (isSearch) null
                else stringResource(R.string.initial_loading_error)
            OppsView(modifier = modifier, error = error.error, message = message, onRefresh = onRefresh)
        }
    }

    class HorizontalRow(
        private val comicsUiState: ComicsUiState,
        private val isLoading: Boolean,
        private val onClick: (Any?, Any?, Any?) -> Unit
    ) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            // Success and Loading both draw the horizontal row, and NoData and Error both show the
            // same red no-content text.
            when (comicsUiState) {
                is ComicsUiState.Success,
                is ComicsUiState.Loading -> {
                    val paddingValue = PaddingValues(horizontal = 10.dp)
                    // The remember is keyed on the state, the loading flag and the callback, so
                    // the ComicsRowItems content is rebuilt only when one of them changes.
                    // isLoading is passed separately from the Loading state itself.
                    val content = remember(comicsUiState, isLoading, onClick) {
                        ComicsRowItems(comicsUiState, isLoading, onClick)
                    }
                    LazyRow(contentPadding = paddingValue, content = content)
                }
                is ComicsUiState.NoData,
                is ComicsUiState.Error -> {
                    // The view spans the full width with 20 dp of vertical padding. The two
                    // positional arguments 0.dp and null are passed on as given.
                    ErrorView(
                        modifier = Modifier
                            .fillMaxWidth(1f)
                            .padding(vertical = 20.dp),
                        0.dp,
                        text = stringResource(R.string.no_content_found),
                        textColor = RedColor,
                        null,
                    )
                }
            }
        }
    }

    class DownloadQueue(private val downloadQueue: List<Any?>, private val onClick: (Any?) -> Unit, private val enableVerticalPaging: Boolean) {
        @Composable
        operator fun invoke(scope: LazyItemScope) {
            val paddingValue = PaddingValues(horizontal = 10.dp)
            // As in HorizontalRow, the DownloadsRowItem content is remembered against its three
            // inputs, so the LazyRow receives the same object until the queue, the paging flag or
            // the callback changes.
            val content = remember(downloadQueue, enableVerticalPaging, onClick) {
                DownloadsRowItem(downloadQueue, enableVerticalPaging, onClick)
            }
            LazyRow(contentPadding = paddingValue, content = content)
        }
    }

}

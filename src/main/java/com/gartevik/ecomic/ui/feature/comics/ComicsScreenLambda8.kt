/*
 * Renders one of two screens as a two-argument function that takes a Composer and a changed-flags
 * value, choosing by arity. With arity 0 it draws a top bar with a back button and either a search
 * field or a title label; with any other arity it hands the stored modifier, flag and five
 * callbacks to OthersRoute. Every constructor field is optional because each mode reads only its
 * own subset. The nullable ones are dereferenced with !! only when that mode's content runs, so a
 * missing value fails at composition or click time, not at construction.
 */
package com.gartevik.ecomic.ui.feature.comics

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.ArrowBack
import androidx.compose.material.icons.rounded.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.common.extensions.debounceClickable
import com.gartevik.ecomic.ui.feature.others.OthersRoute
import com.gartevik.ecomic.ui.theme.blackColor
import com.gartevik.ecomic.ui.theme.TOP_APP_BAR_HEIGHT
import com.gartevik.ecomic.ui.theme.ICON_BUTTON_SIZE
import com.gartevik.ecomic.ui.theme.PARENT_PADDING

internal class ComicsScreenLambda8(
    private val arity: Int,
    private val showField: Boolean = false, 
    private val requester: FocusRequester? = null, 
    private val onQueryChange: ((String) -> Unit)? = null, 
    private val focusManager: FocusManager? = null, 
    private val label: String? = null, 
    private val onNavigateBack: (() -> Unit)? = null, 
    private val query: MutableState<String>? = null, 
    private val modifier: Modifier = Modifier, 
    private val onOther: (() -> Unit)? = null,
    private val othersFlag: Boolean = false,
    private val othersThirdAction: (() -> Unit)? = null,
    private val othersFourthAction: (() -> Unit)? = null,
    private val othersFifthAction: (() -> Unit)? = null
) : Function2<Any?, Any?, Any?> {
    /**
     * Any nonzero arity, not just 1, selects OthersContent.
     */
    private val content: @Composable () -> Unit = {
        if (arity == 0) {
            TopBarContent()
        } else {
            OthersContent()
        }
    }

    /**
     * p1 must be a Composer; Unit is returned so the object fits the untyped Function2 signature.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The others route is always forced to recompose (bit 0 of the changed flags).
        val changed = if (arity == 0) p2 as Int else 1
        // The composable lambda is called as a (Composer, Int) function, the form composable
        // lambdas take at runtime; for arity 0, p2 must be an Int or the cast fails.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(p1 as Composer, changed)
        return Unit
    }

    @Composable
    private fun TopBarContent() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // statusBarsPadding comes before height, so the row is the status bar inset plus
            // TOP_APP_BAR_HEIGHT tall.
            Row(
                modifier = Modifier.statusBarsPadding().padding(start = 10.dp).height(TOP_APP_BAR_HEIGHT).fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // RoundedCornerShape(50) means 50 percent corners, so the square ICON_BUTTON_SIZE
                // box clips to a circle.
                Box(
                    modifier = Modifier.size(ICON_BUTTON_SIZE).clip(RoundedCornerShape(50)).debounceClickable { 
                // onNavigateBack must be set in this mode, or the click throws.
                onNavigateBack!!.invoke()
            },
                    contentAlignment = Alignment.TopStart
                ) {
                    // align(Center) overrides the box's TopStart alignment for this icon.
                    Icon(
                        imageVector = Icons.AutoMirrored.Rounded.ArrowBack, 
                        contentDescription = "Back", 
                        modifier = Modifier.size(24.dp).align(Alignment.Center),
                        tint = blackColor
                    )
                }
                // showField chooses between an editable search field and a read-only title; query
                // and requester are needed only in the first case, and label only in the second.
                if (showField) {
                    // The transparent container and indicators let the field blend into the bar;
                    // unfocused text keeps the secondary color at 80 percent alpha.
                    val colors = TextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.secondary, 
                        unfocusedTextColor = MaterialTheme.colorScheme.secondary.copy(alpha = 0.8f), 
                        focusedContainerColor = Color.Transparent, 
                        unfocusedContainerColor = Color.Transparent, 
                        disabledContainerColor = Color.Transparent, 
                        focusedIndicatorColor = Color.Transparent, 
                        unfocusedIndicatorColor = Color.Transparent, 
                        disabledIndicatorColor = Color.Transparent
                    )
                    // The lambda is rebuilt only when onQueryChange or focusManager changes; query
                    // is not a key, but the lambda reads query.value when it runs, so it still
                    // submits the latest text.
                    val onSearch: KeyboardActionScope.() -> Unit = remember(onQueryChange, focusManager) {
                        {
                            // Submits before clearing focus, so the text sent is the text the user
                            // saw.
                            onQueryChange!!.invoke(query!!.value)
                            focusManager!!.clearFocus()
                        }
                    }
                    // Reading the state here ties this composition to query, so each edit redraws
                    // the field.
                    val queryValue = query!!.value
                    // onValueChange only updates the local query state; onQueryChange fires only
                    // from the IME Search action or the trailing icon, not on each keystroke.
                    TextField(modifier = Modifier.background(color = Color.Transparent, shape = RectangleShape).fillMaxWidth().focusRequester(requester!!).padding(end = 10.dp), value = queryValue, singleLine = true, keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text, imeAction = ImeAction.Search), keyboardActions = KeyboardActions(onSearch = onSearch), colors = colors, onValueChange = { query?.value = it }, placeholder = { Text(text = "Search") }, trailingIcon = {
                IconButton(onClick = {
                    onQueryChange!!.invoke(query!!.value)
                    focusManager!!.clearFocus()
                }) {
                    // This button repeats the IME onSearch steps: submit the current text, then
                    // clear focus.
                    Icon(imageVector = Icons.Rounded.Search, contentDescription = "Search")
                }
            })
                } else {
                    // weight(1f) lets the title take the rest of the row after the back button; it
                    // stays on one line and is cut off with an ellipsis.
                    Text(modifier = Modifier.weight(1.0f).padding(start = 5.dp, end = PARENT_PADDING), text = label!!, style = MaterialTheme.typography.labelLarge, color = MaterialTheme.colorScheme.secondary, maxLines = 1, overflow = TextOverflow.Ellipsis)
                }
            }
        }
    }

    @Composable
    private fun OthersContent() {
        // The arguments are passed by position, and all five callbacks must be non-null or this
        // call throws.
        OthersRoute(
            modifier, 
            othersFlag, 
            onNavigateBack!!, 
            onOther!!, 
            othersThirdAction!!, 
            othersFourthAction!!, 
            othersFifthAction!!
        )
    }
}

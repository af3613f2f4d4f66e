/*
 * A composable with two bodies that share one stored color. Given a GenreEntity, it draws a
 * gradient tile with the genre name. Given a click callback, it draws a text button tinted by that
 * color. The primary constructor is private, so only the secondary constructors can build it, and
 * each one sets the selector to match the payload cast in invoke.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.gartevik.ecomic.model.entities.GenreEntity
import com.gartevik.ecomic.ui.components.dialogs.`ComposableSingletons$ConfirmDialogKt`
import java.util.Locale

/**
 * color holds the packed value of a Compose Color as a ULong, and both branches turn it back into
 * a Color with Color(color).
 */
internal class ComicCardLambda5 private constructor(
    private val color: ULong,
    private val payload: Any,
    // Selects which of the two bodies runs
    private val id: Int
) : @Composable () -> Unit {

    // Secondary constructor: receives a GenreEntity item
    constructor(color: ULong, entity: GenreEntity) : this(color, entity, 0)

    // Secondary constructor: receives a click callback
    constructor(color: ULong, onClick: () -> Unit) : this(color, onClick, 1)

    @Composable
    override fun invoke() {
        when (id) {
            0 -> {
                // Render a genre entity
                val item = payload as GenreEntity
                val baseColor = Color(color)
                // The gradient runs from top to bottom, from the full color to the same color at
                // 40% alpha. For example, opaque red fades to red with alpha 0.4.
                val gradientEndColor = baseColor.copy(alpha = 0.4f)
                val gradient: Brush = Brush.verticalGradient(
                    listOf(baseColor, gradientEndColor)
                )
                // Background is applied before padding, so the gradient also covers the 5 dp
                // border that keeps the text off the edges.
                val modifier: Modifier = Modifier
                    .fillMaxSize()
                    .background(gradient)
                    .padding(5.dp)

                // Layout that stacks the genre name and its order name
                Box(
                    modifier = modifier,
                    contentAlignment = Alignment.Center
                ) {
                    // Vertically center the title block
                    Column(
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Display the genre name
                        Text(
                            text = item.name,
                            modifier = Modifier,
                            color = Color.White,
                            textAlign = TextAlign.Center,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3,
                            style = MaterialTheme.typography.titleMedium
                        )
                        // When running in Vietnamese locale, display the order name
                        val language = Locale.getDefault().language
                        // Only the language code is compared, so vi-VN or any other Vietnamese
                        // region matches, and every other locale shows the name alone.
                        if (language == "vi") {
                            val vi = item.orderName()
                            // An empty order name adds no second line, so the Column keeps only
                            // the genre name centered.
                            if (vi.isNotEmpty()) {
                                Text(
                                    text = item.orderName(),
                                    modifier = Modifier
                                        .padding(top = 5.dp),
                                    color = Color.White,
                                    textAlign = TextAlign.Center,
                                    style = MaterialTheme.typography.bodySmall
                                )
                            }
                        }
                    }
                }
            }

            else -> {
                // Render a text button with a click callback
                val onClick = payload as () -> Unit
                val shape = MaterialTheme.shapes.medium
                // Only the content color is overridden, so the label takes the stored color while
                // the other text-button colors keep their defaults.
                val colors = ButtonDefaults.textButtonColors(
                    contentColor = Color(color)
                )

                // The label is a fixed composable taken from the ConfirmDialog singletons, so only
                // the color and the callback differ between buttons built here.
                ECTextButton(
                    modifier = Modifier,
                    shape = shape,
                    colors = colors,
                    onClick = onClick,
                    content = `ComposableSingletons$ConfirmDialogKt`.`lambda$-1251300868`
                )
            }
        }
    }
}

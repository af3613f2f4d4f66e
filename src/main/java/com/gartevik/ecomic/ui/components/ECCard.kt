/*
 * Wraps the Material 3 card with app defaults: the lowest surface-container background, no border
 * and zero resting elevation. Content is laid out in the card's column scope.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Card
import androidx.compose.material3.CardColors
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * The default container color is resolved from MaterialTheme on each call, so it follows the
 * active color scheme unless the caller passes colors.
 */
@Composable
fun ECCard(
	modifier: Modifier,
	shape: Shape = CardDefaults.shape,
	colors: CardColors = CardDefaults.cardColors(
		containerColor = MaterialTheme.colorScheme.surfaceContainerLowest
	),
	elevation: Dp = 0.dp,
	content: @Composable ColumnScope.() -> Unit
) {
	Card(
		modifier = modifier,
		shape = shape,
		colors = colors,
		// Resting elevation is configurable; the other states use the elevated card values
		elevation = CardDefaults.elevatedCardElevation(
			defaultElevation = elevation
		),
		border = null,
		content = content
	)
}

/*
 * Draws a labeled radio option as one row that can be selected as a whole. The row reports the
 * radio role to accessibility services and calls onClick when tapped anywhere on it. Spacers and
 * padding set the gaps around the indicator and the label.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

@Composable
fun ECRadioButton(
	modifier: Modifier,
	text: String,
	selected: Boolean,
	onClick: () -> Unit
) {
	// Clipping is applied before selectable so the press ripple stays inside the rounded medium
	// shape.
	Row(
		modifier = modifier
			.wrapContentWidth()
			.clip(MaterialTheme.shapes.medium)
			.selectable(
				selected = selected,
				role = Role.RadioButton,
				onClick = onClick
			),
		verticalAlignment = Alignment.CenterVertically
	) {
		Spacer(Modifier.width(8.dp))
		// The whole row handles the click, so the button itself has none
		RadioButton(
			selected = selected,
			onClick = null,
		)
		Spacer(Modifier.width(8.dp))
		// The label's padding gives the row its vertical touch height and its end margin.
		Text(
			text = text,
			modifier = Modifier
				.padding(end = 10.dp)
				.padding(vertical = 10.dp),
			color = MaterialTheme.colorScheme.secondary,
			style = MaterialTheme.typography.bodyMedium
		)
	}
}

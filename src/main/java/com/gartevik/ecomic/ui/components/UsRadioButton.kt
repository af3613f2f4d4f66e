/*
 * Draws a radio button and its text label as one row that is selectable as a whole, so tapping
 * anywhere on it calls the same onClick. The caller holds the checked state and must update it in
 * onClick.
 */
package com.gartevik.ecomic.ui.components

import androidx.compose.foundation.layout.Arrangement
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
fun UsRadioButton(
    modifier: Modifier = Modifier,
    text: String,
    checked:Boolean,
    onClick: () -> Unit
){
    // clip comes before selectable, so the press ripple stays within the medium shape.
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
        modifier = modifier
            .wrapContentWidth()
            .clip(MaterialTheme.shapes.medium)
            .selectable(
                selected = checked,
                onClick = onClick,
                role = Role.RadioButton
            )
    ) {
        Spacer(modifier = Modifier.width(8.dp))
        // onClick is null, so the button takes no clicks of its own. The row's selectable modifier
        // handles them and reports the RadioButton role to accessibility, leaving a single click
        // target.
        RadioButton(selected = checked, onClick = null)
        Spacer(modifier = Modifier.width(8.dp))
        Text(
            text = text,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .padding(end = 10.dp)
                .padding(vertical = 10.dp),
            color = MaterialTheme.colorScheme.secondary
        )
    }
}

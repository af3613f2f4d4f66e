package com.gartevik.ecomic.ui.theme

import androidx.compose.material3.Typography
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.gartevik.ecomic.R

/** Material's default type scale; the screens read it through MaterialTheme.typography. */
val Typography = Typography()

/** The serif face of the novel reader (res/font). */
val bookerlyFamily = FontFamily(
    Font(R.font.bookerly_regular, FontWeight.Normal),
    Font(R.font.bookerly_bold, FontWeight.Bold),
)

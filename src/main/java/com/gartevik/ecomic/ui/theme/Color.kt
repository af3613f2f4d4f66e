/*
 * Defines the app's colour palette as top-level values. It holds one fixed set of Material 3
 * colour-role values for light mode, a matching set for dark mode, standalone accent colours that
 * never change with the theme, and composable getters that pick a light or dark value each time
 * they are read. Most getters choose with isSystemInDarkTheme, so they follow the system setting.
 * loadingColor and redColor read MaterialTheme.colorScheme instead, so they follow whatever scheme
 * the enclosing MaterialTheme supplies.
 */
package com.gartevik.ecomic.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The Light set pairs role by role with the Dark set below, so a role added or renamed here needs
 * its Dark counterpart too. Several roles share a value: background, surface and surfaceBright all
 * use 0xFFF7F9FF.
 */
val primaryLight = Color(color = 0xFF2E628C)
val onPrimaryLight = Color(color = 0xFFFFFFFF)
val primaryContainerLight = Color(color = 0xFFCDE5FF)
val onPrimaryContainerLight = Color(color = 0xFF001D32)
val secondaryLight = Color(color = 0xFF51606F)
val onSecondaryLight = Color(color = 0xFFFFFFFF)
val secondaryContainerLight = Color(color = 0xFFD5E4F6)
val onSecondaryContainerLight = Color(color = 0xFF0E1D2A)
val tertiaryLight = Color(color = 0xFF67587A)
val onTertiaryLight = Color(color = 0xFFFFFFFF)
val tertiaryContainerLight = Color(color = 0xFFEEDCFF)
val onTertiaryContainerLight = Color(color = 0xFF221533)
val errorLight = Color(color = 0xFFBA1A1A)
val onErrorLight = Color(color = 0xFFFFFFFF)
val errorContainerLight = Color(color = 0xFFFFDAD6)
val onErrorContainerLight = Color(color = 0xFF410002)
val backgroundLight = Color(color = 0xFFF7F9FF)
val onBackgroundLight = Color(color = 0xFF181C20)
val surfaceLight = Color(color = 0xFFF7F9FF)
val onSurfaceLight = Color(color = 0xFF181C20)
val surfaceVariantLight = Color(color = 0xFFDEE3EB)
val onSurfaceVariantLight = Color(color = 0xFF42474E)
val outlineLight = Color(color = 0xFF72777F)
val outlineVariantLight = Color(color = 0xFFC2C7CF)
/**
 * Scrim is the same in both sets.
 */
val scrimLight = Color(color = 0xFF000000)
val inverseSurfaceLight = Color(color = 0xFF2D3135)
val inverseOnSurfaceLight = Color(color = 0xFFEEF1F6)
val inversePrimaryLight = Color(color = 0xFF9ACBFA)
val surfaceDimLight = Color(color = 0xFFD8DADF)
val surfaceBrightLight = Color(color = 0xFFF7F9FF)
val surfaceContainerLowestLight = Color(color = 0xFFFFFFFF)
val surfaceContainerLowLight = Color(color = 0xFFF1F4F9)
val surfaceContainerLight = Color(color = 0xFFECEEF3)
val surfaceContainerHighLight = Color(color = 0xFFE6E8EE)
val surfaceContainerHighestLight = Color(color = 0xFFE0E2E8)

/**
 * Some Dark values are reused from the Light set, for example inversePrimaryDark equals
 * primaryLight (0xFF2E628C) and onPrimaryContainerDark equals primaryContainerLight (0xFFCDE5FF).
 */
val primaryDark = Color(color = 0xFF7FBAF3)
val onPrimaryDark = Color(color = 0xFF003352)
val primaryContainerDark = Color(color = 0xFF0B4A72)
val onPrimaryContainerDark = Color(color = 0xFFCDE5FF)
val secondaryDark = Color(color = 0xFFB9C8DA)
val onSecondaryDark = Color(color = 0xFF233240)
val secondaryContainerDark = Color(color = 0xFF3A4857)
val onSecondaryContainerDark = Color(color = 0xFFD5E4F6)
val tertiaryDark = Color(color = 0xFFD2BFE7)
val onTertiaryDark = Color(color = 0xFF382A49)
val tertiaryContainerDark = Color(color = 0xFF4F4061)
val onTertiaryContainerDark = Color(color = 0xFFEEDCFF)
val errorDark = Color(color = 0xFFFFB4AB)
val onErrorDark = Color(color = 0xFF690005)
val errorContainerDark = Color(color = 0xFF93000A)
val onErrorContainerDark = Color(color = 0xFFFFDAD6)
val backgroundDark = Color(color = 0xFF101418)
val onBackgroundDark = Color(color = 0xFFE0E2E8)
val surfaceDark = Color(color = 0xFF101418)
val onSurfaceDark = Color(color = 0xFFE0E2E8)
val surfaceVariantDark = Color(color = 0xFF42474E)
val onSurfaceVariantDark = Color(color = 0xFFC2C7CF)
val outlineDark = Color(color = 0xFF8C9198)
val outlineVariantDark = Color(color = 0xFF42474E)
val scrimDark = Color(color = 0xFF000000)
val inverseSurfaceDark = Color(color = 0xFFE0E2E8)
val inverseOnSurfaceDark = Color(color = 0xFF2D3135)
val inversePrimaryDark = Color(color = 0xFF2E628C)
val surfaceDimDark = Color(color = 0xFF101418)
val surfaceBrightDark = Color(color = 0xFF36393E)
val surfaceContainerLowestDark = Color(color = 0xFF0B0F12)
val surfaceContainerLowDark = Color(color = 0xFF181C20)
val surfaceContainerDark = Color(color = 0xFF1C2024)
val surfaceContainerHighDark = Color(color = 0xFF272A2F)
val surfaceContainerHighestDark = Color(color = 0xFF313539)

/**
 * These fixed colours have no Light or Dark variant, so they look the same in both modes.
 */
val AppIconBackGroundColor = Color(color = 0xFF25D366)

val PremiumBackgroundColor = Color(color = 0xFFF88019)
val PremiumBackgroundColor1 = Color(color = 0xFFFFEAB6)

/**
 * WhiteColorNoDark keeps 0xFFFFFFFF in dark mode, unlike the whiteColor getter, which switches to
 * 0xFF1D1D1D there.
 */
val WhiteColorNoDark = Color(color = 0xFFFFFFFF)
val NormalUserFrame = Color(color = 0xFF737171)
val NormalUserBackground = Color(color = 0xFF463E3E)

val OrangeColor = Color(color = 0xFFDA5D36)

val StarColor = Color(color = 0xFFFFC107)

val GreenColor500 = Color(color = 0xFF53B857)
val BlueColor = Color(color = 0xFF2196F3)
val BlueColor1 = Color(color = 0xFF0966AF)

@Composable
fun colorsReader() = mutableListOf(
    Color(color = 0xFF000000),
    Color(color = 0xFFFFFFFF),
    Color(color = 0xFFD1892F),
    Color(color = 0xFF2C7FC0)
)

/**
 * Each getter is evaluated on every read and reads isSystemInDarkTheme, so it can only be used
 * inside composition.
 */
val backgroundColor: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(color = 0xFF131313) else Color(color = 0xFFF6F6F7)

val backgroundNovelReader: Color
    @Composable get() = Color(color = if (isSystemInDarkTheme()) 0xFF272727 else 0xFFDFDFDF)

/**
 * The name does not fix the value: in dark mode it returns 0xFFFAF5F5 and in light mode
 * 0xFF222831, so it changes with the theme.
 */
val blackColor: Color
    @Composable get() = Color(color = if (isSystemInDarkTheme()) 0xFFFAF5F5 else 0xFF222831)

val darkColor: Color
    @Composable get() = Color(color = if (isSystemInDarkTheme()) 0xFFF7F7F7 else 0xFF393E46)

val disabledContainerColor: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(color = 0xFF313131) else Color(color = 0xFFE0E0E0)

val linkColor: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(color = 0xFF4D97F5) else Color(color = 0xFF1681FF)

/**
 * It reads the current MaterialTheme scheme rather than isSystemInDarkTheme, so it follows
 * whatever scheme the enclosing theme provides.
 */
val loadingColor: Color
    @Composable get() = MaterialTheme.colorScheme.surfaceContainer

val primaryTextColor: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(color = 0xFFE4E8FA) else Color(color = 0xFF14171A)

/**
 * Like loadingColor, it follows the enclosing MaterialTheme's error role, not the system dark
 * setting.
 */
val redColor: Color
    @Composable get() = MaterialTheme.colorScheme.error

val secondaryTextColor: Color
    @Composable get() = if (isSystemInDarkTheme()) Color(color = 0xFFD6D3D3) else Color(color = 0xFF555555)

val textGreyColor: Color
    @Composable get() = Color(color = if (isSystemInDarkTheme()) 0xFFDDDCDC else 0xFF646A75)

/**
 * It returns 0xFF1D1D1D in dark mode and 0xFFFDFDFD in light mode, so use WhiteColorNoDark where a
 * value that stays fixed is needed.
 */
val whiteColor: Color
    @Composable get() = Color(color = if (isSystemInDarkTheme()) 0xFF1D1D1D else 0xFFFDFDFD)

/*
 * Turns the light and dark colour roles into two Material 3 ColorScheme values, built once when
 * the file's properties are first read. It also gives composable getters under capitalised names
 * for the loose colours. Each getter has no backing field, so every read calls through to the
 * lowercase property again and nothing is cached here. A maintainer adding a role must pass it to
 * both builders; a role left out of one scheme silently takes that builder's default instead.
 */
package com.gartevik.ecomic.ui.theme

import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * The two Material schemes built from the roles in Color.kt. The activity picks one with
 * isSystemInDarkTheme() and hands it to MaterialTheme together with Typography.
 */
val lightScheme = lightColorScheme(
    primary = primaryLight,
    onPrimary = onPrimaryLight,
    primaryContainer = primaryContainerLight,
    onPrimaryContainer = onPrimaryContainerLight,
    secondary = secondaryLight,
    onSecondary = onSecondaryLight,
    secondaryContainer = secondaryContainerLight,
    onSecondaryContainer = onSecondaryContainerLight,
    tertiary = tertiaryLight,
    onTertiary = onTertiaryLight,
    tertiaryContainer = tertiaryContainerLight,
    onTertiaryContainer = onTertiaryContainerLight,
    error = errorLight,
    onError = onErrorLight,
    errorContainer = errorContainerLight,
    onErrorContainer = onErrorContainerLight,
    background = backgroundLight,
    onBackground = onBackgroundLight,
    surface = surfaceLight,
    onSurface = onSurfaceLight,
    surfaceVariant = surfaceVariantLight,
    onSurfaceVariant = onSurfaceVariantLight,
    outline = outlineLight,
    outlineVariant = outlineVariantLight,
    scrim = scrimLight,
    inverseSurface = inverseSurfaceLight,
    inverseOnSurface = inverseOnSurfaceLight,
    inversePrimary = inversePrimaryLight,
    surfaceDim = surfaceDimLight,
    surfaceBright = surfaceBrightLight,
    surfaceContainerLowest = surfaceContainerLowestLight,
    surfaceContainerLow = surfaceContainerLowLight,
    surfaceContainer = surfaceContainerLight,
    surfaceContainerHigh = surfaceContainerHighLight,
    surfaceContainerHighest = surfaceContainerHighestLight,
)

/**
 * Mirrors lightScheme role for role with the Dark values, so the two schemes can be swapped
 * without any role changing meaning; roles that neither call passes, such as surfaceTint, keep the
 * builder's defaults.
 */
val darkScheme = darkColorScheme(
    primary = primaryDark,
    onPrimary = onPrimaryDark,
    primaryContainer = primaryContainerDark,
    onPrimaryContainer = onPrimaryContainerDark,
    secondary = secondaryDark,
    onSecondary = onSecondaryDark,
    secondaryContainer = secondaryContainerDark,
    onSecondaryContainer = onSecondaryContainerDark,
    tertiary = tertiaryDark,
    onTertiary = onTertiaryDark,
    tertiaryContainer = tertiaryContainerDark,
    onTertiaryContainer = onTertiaryContainerDark,
    error = errorDark,
    onError = onErrorDark,
    errorContainer = errorContainerDark,
    onErrorContainer = onErrorContainerDark,
    background = backgroundDark,
    onBackground = onBackgroundDark,
    surface = surfaceDark,
    onSurface = onSurfaceDark,
    surfaceVariant = surfaceVariantDark,
    onSurfaceVariant = onSurfaceVariantDark,
    outline = outlineDark,
    outlineVariant = outlineVariantDark,
    scrim = scrimDark,
    inverseSurface = inverseSurfaceDark,
    inverseOnSurface = inverseOnSurfaceDark,
    inversePrimary = inversePrimaryDark,
    surfaceDim = surfaceDimDark,
    surfaceBright = surfaceBrightDark,
    surfaceContainerLowest = surfaceContainerLowestDark,
    surfaceContainerLow = surfaceContainerLowDark,
    surfaceContainer = surfaceContainerDark,
    surfaceContainerHigh = surfaceContainerHighDark,
    surfaceContainerHighest = surfaceContainerHighestDark,
)

/*
 * Capitalised and getXxxColor() forms of the theme-following colours in Color.kt, under the names
 * the components call. Each reads the same getter, so it follows the system theme the same way.
 * (The getXxxColor() functions are in ColorFunctions.kt: in one file with these properties, or
 * with Color.kt's, they would clash with the properties' JVM getters.)
 */
val BackgroundColor: Color
    @Composable get() = backgroundColor

/**
 * Reads blackColor afresh on every access.
 */
val BlackColor: Color
    @Composable get() = blackColor

/**
 * Reads darkColor afresh on every access.
 */
val DarkColor: Color
    @Composable get() = darkColor

/**
 * This one and LoadingColor exist only in capitalised form; ColorFunctions.kt gives them no
 * getXxxColor() function.
 */
val DisabledContainerColor: Color
    @Composable get() = disabledContainerColor

/**
 * Reads loadingColor afresh on every access.
 */
val LoadingColor: Color
    @Composable get() = loadingColor

/**
 * Reads primaryTextColor afresh on every access.
 */
val PrimaryTextColor: Color
    @Composable get() = primaryTextColor

/**
 * Reads redColor afresh on every access.
 */
val RedColor: Color
    @Composable get() = redColor

/**
 * Reads secondaryTextColor afresh on every access.
 */
val SecondaryTextColor: Color
    @Composable get() = secondaryTextColor

/**
 * Reads textGreyColor afresh on every access.
 */
val TextGreyColor: Color
    @Composable get() = textGreyColor

/**
 * Reads whiteColor afresh on every access.
 */
val WhiteColor: Color
    @Composable get() = whiteColor

package com.gartevik.ecomic.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/*
 * getXxxColor() forms of the theme-following colours in Color.kt, for the callers that use them.
 */
@Composable
fun getBackgroundColor(): Color = backgroundColor

/**
 * Callable only from a composable, since the value follows the theme in use.
 */
@Composable
fun getBackgroundNovelReader(): Color = backgroundNovelReader

@Composable
fun getBlackColor(): Color = blackColor

@Composable
fun getDarkColor(): Color = darkColor

@Composable
fun getPrimaryTextColor(): Color = primaryTextColor

@Composable
fun getRedColor(): Color = redColor

@Composable
fun getSecondaryTextColor(): Color = secondaryTextColor

@Composable
fun getTextGreyColor(): Color = textGreyColor

/**
 * Same value as the WhiteColor property in Theme.kt.
 */
@Composable
fun getWhiteColor(): Color = whiteColor

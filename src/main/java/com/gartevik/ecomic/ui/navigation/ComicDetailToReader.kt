/*
 * Opens the reader from comic detail for a history entry, always passing false as
 * navigateToReader's second argument.
 */
package com.gartevik.ecomic.ui.navigation

import androidx.navigation.NavHostController
import com.gartevik.ecomic.model.entities.HistoryDetail
import com.gartevik.ecomic.ui.feature.reader.navigateToReader

@Suppress("ClassName")
internal class ComicDetailToReader(
    receiver: NavHostController
) : (HistoryDetail) -> Unit by { detail -> receiver.navigateToReader(detail, false) }

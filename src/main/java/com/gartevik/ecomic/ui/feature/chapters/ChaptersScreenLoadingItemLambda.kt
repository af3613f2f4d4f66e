package com.gartevik.ecomic.ui.feature.chapters

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.gartevik.ecomic.ui.components.LoadingChapterItem

// Placeholder row shown in the chapter list while chapters are loading
internal val ChaptersScreenLoadingItemLambda: @Composable LazyItemScope.(Int) -> Unit = {
    LoadingChapterItem()
}

/*
 * Adapts an ArgsParser into a plain function from SavedStateHandle to ComicReaderArgs by handing
 * parsing to it.
 */
package com.gartevik.ecomic.ui.feature.comicreader

import androidx.lifecycle.SavedStateHandle

import com.gartevik.ecomic.ui.base.ArgsParser

internal class ComicReaderArgsReader(
    private val receiver: ArgsParser
) : (SavedStateHandle) -> ComicReaderArgs {
    override fun invoke(handle: SavedStateHandle): ComicReaderArgs = receiver.parse(handle)
}

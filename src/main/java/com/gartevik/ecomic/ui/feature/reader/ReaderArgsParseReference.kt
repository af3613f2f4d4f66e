/*
 * Wraps an ArgsParser as a function that parses a SavedStateHandle and casts the result to
 * ReaderArgs.
 */
package com.gartevik.ecomic.ui.feature.reader

import androidx.lifecycle.SavedStateHandle
import com.gartevik.ecomic.ui.base.ArgsParser

class ReaderArgsParseReference(private val receiver: ArgsParser<ReaderArgs>) :
	Function1<SavedStateHandle, ReaderArgs> {
	override operator fun invoke(p1: SavedStateHandle): ReaderArgs = receiver.parse(p1) as ReaderArgs
}

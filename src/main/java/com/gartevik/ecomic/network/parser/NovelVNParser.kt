/*
 * A ComicVNParser for NovelVN. It hands its dependencies straight to the parent and overrides only
 * the story type and the source tag. Everything else is inherited from ComicVNParser.
 */
package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.data.remote.network.datasource.StoryRemoteDateSource
import com.gartevik.ecomic.network.ktor.KtorClient

class NovelVNParser(
    ktorClient: KtorClient,
    storyRemoteDateSource: StoryRemoteDateSource,
    appConfig: AppConfig,
    dispatchers: EDispatchers
) : ComicVNParser(
    ktorClient = ktorClient,
    appConfig = appConfig,
    dispatchers = dispatchers,
    storyRemoteDateSource = storyRemoteDateSource
) {
    override val storyType: Int
        get() = 3
    override fun comicSource(): ComicSource = ComicSource.NOVELVN
}

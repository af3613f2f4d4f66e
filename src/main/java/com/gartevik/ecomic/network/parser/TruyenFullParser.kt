package com.gartevik.ecomic.network.parser

import com.gartevik.ecomic.common.EDispatchers
import com.gartevik.ecomic.model.ComicSource
import com.gartevik.ecomic.network.AppConfig
import com.gartevik.ecomic.network.ktor.KtorClient

/**
 * TruyenFull serves pages of the same family as TruyenHoan, so TruyenHoanParser reads them; only
 * the source (and with it the site's address and the ids) differs.
 */
class TruyenFullParser(
    ktorClient: KtorClient,
    appConfig: AppConfig,
    dispatchers: EDispatchers
) : TruyenHoanParser(ktorClient, appConfig, dispatchers) {
    /**
     * Overriding only the source keeps every parsing rule in TruyenHoanParser. A layout change on
     * just this site needs an override here.
     */
    override fun comicSource(): ComicSource = ComicSource.TRUYENF
}

// Starts the local stand-ins for the hosts the app talks to, all on 127.0.0.1 and all serving
// catalog.json: the app's backend on [port] (8787, the api_domain of remote_config.json), the
// TruyenHoan site on port + 1, MangaFire on port + 2, MangaDex on port + 3. The backend's
// configs/sources lists the sites' addresses. In process: StandIns().start() ... stop();
// standalone: main() (see the README's "Stand-ins").
package com.gartevik.stubs

import com.gartevik.ecomic.model.ComicSource

class StandIns(catalog: Catalog = Catalog.load()) {
    val backend = BackendStub(catalog)
    val truyenHoan = TruyenHoanStub(catalog)
    val mangaFire = MangaFireStub(catalog)
    val mangaDex = MangaDexStub(catalog)

    fun start(port: Int = BACKEND_PORT): StandIns {
        backend.start(port)
        truyenHoan.start(port + 1)
        mangaFire.start(port + 2)
        mangaDex.start(port + 3)
        backend.siteUrls[ComicSource.TRUYENFULL.name] = truyenHoan.baseUrl
        backend.siteUrls[ComicSource.TRUYENF.name] = truyenHoan.baseUrl
        backend.siteUrls[ComicSource.MANGAFIRE.name] = mangaFire.baseUrl
        backend.siteUrls[ComicSource.MANGADEX.name] = mangaDex.baseUrl
        return this
    }

    fun stop() {
        listOf(backend, truyenHoan, mangaFire, mangaDex).forEach { it.stop() }
    }

    companion object {
        const val BACKEND_PORT = 8787

        /** Runs until the process is stopped; the first argument, if any, is the backend port. */
        @JvmStatic
        fun main(args: Array<String>) {
            val standIns = StandIns().start(args.firstOrNull()?.toInt() ?: BACKEND_PORT)
            println("backend    ${standIns.backend.baseUrl}/api/v1")
            println("TruyenHoan ${standIns.truyenHoan.baseUrl}")
            println("MangaFire  ${standIns.mangaFire.baseUrl}")
            println("MangaDex   ${standIns.mangaDex.baseUrl}")
        }
    }
}

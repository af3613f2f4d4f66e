package com.gartevik.ecomic.data.repository.impl

import kotlinx.coroutines.CoroutineScope

class GetProgressDownloadComicAction() {
    suspend fun run(scope: CoroutineScope): Float {
        TODO()
    }
}

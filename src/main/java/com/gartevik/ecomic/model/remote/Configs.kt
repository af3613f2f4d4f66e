package com.gartevik.ecomic.model.remote

import kotlinx.serialization.Serializable

/**
 * The app configuration served at /api/v1/configs. Only the unlock-all flag (read through
 * AppConfig.isUnlockAllFeature) is declared; other keys the server sends are ignored, since the
 * client's Json ignores unknown keys.
 */
@Serializable
data class Configs(
    val unlockAllFeature: Boolean = false,
)

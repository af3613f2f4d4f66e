/*
 * Combines each upstream ads-active value with the remote config flag, read again on every
 * emission. A config read that throws counts as disabled, so downstream receives true only when
 * both are true.
 */
package com.gartevik.ecomic.ads

import com.gartevik.ecomic.firebaseservices.remoteconfigs.ECRemoteConfig

import kotlinx.coroutines.flow.FlowCollector

import timber.log.Timber

public class AdManagerSpecialInlinedMap1Collector(private val downstream: FlowCollector<Boolean>) : FlowCollector<Boolean> {
  public override suspend fun emit(value: Boolean) {
    val bannerEnable = try {
      ECRemoteConfig.getBoolean("ad_banner_type_enable", false)
    } catch (e: Exception) {
      Timber.e(e, "Error getting banner enable config")
      false
    }
    val isActive = value && bannerEnable
    Timber.d("Banner active: adsActive=$value, bannerEnabled=$bannerEnable, result=$isActive")
    this.downstream.emit(isActive)
  }
}

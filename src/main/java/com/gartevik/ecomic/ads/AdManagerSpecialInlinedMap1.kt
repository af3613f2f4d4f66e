package com.gartevik.ecomic.ads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Maps the ads-active flow to whether the banner ad should be shown.
 *
 * The banner is active only when all conditions are met:
 * 1. Ads are active
 * 2. Banner ad enable is true from remote config
 *
 * @param upstream Flow indicating whether ads are active
 */
public class AdManagerSpecialInlinedMap1(
  private val upstream: Flow<Boolean>
) : Flow<Boolean> {
  /**
   * Each collection starts a new upstream collection, and every upstream value is mapped and
   * re-emitted one for one, so the banner state follows the ads flag.
   */
  public override suspend fun collect(collector: FlowCollector<Boolean>) {
    this.upstream.collect(AdManagerSpecialInlinedMap1Collector(collector))
  }
}

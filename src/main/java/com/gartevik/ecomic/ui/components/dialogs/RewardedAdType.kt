/*
 * Names the action a rewarded ad unlocks; ConfirmRewardedAdsDialog returns the given value when OK
 * is pressed.
 */
package com.gartevik.ecomic.ui.components.dialogs

enum class RewardedAdType {
    REMOVE_ADS,
    DOWNLOAD_CHAPTER,
}

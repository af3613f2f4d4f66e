/*
 * Sealed set of user actions for the Others feature, one argument-free object per click.
 */
package com.gartevik.ecomic.ui.feature.others

sealed interface OtherIntents {
    data object OnSignOutClick : OtherIntents
    data object OnSyncDataClick : OtherIntents
    data object OnCleanDataClick : OtherIntents
    data object OnDeleteAccountClick : OtherIntents
    /**
     * Carries no target value, so whoever handles it must decide the new setting.
     */
    data object OnToggleUsedCustomDNSClick : OtherIntents
}

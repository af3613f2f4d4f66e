/*
 * Closed set of four parameterless account and data actions: delete, sign out, sync, clean.
 */
package com.gartevik.ecomic.ui.feature.others

sealed interface OtherActions {
    data object OnDeleteAccount: OtherActions
    data object OnSignOut: OtherActions
    data object OnSyncData: OtherActions
    data object OnCleanData: OtherActions
}

package com.gartevik.ecomic.ui.feature.purchases

import androidx.compose.runtime.Stable
import com.gartevik.ecomic.model.Subscription

/**
 * Screen state: Loading until the billing catalog first emits, then Success with the merged
 * subscription list.
 */
sealed interface SubscriptionUiState {

  data object Loading : SubscriptionUiState

  @Stable
  data class Success(
    val subscriptions: List<Subscription>
  ) : SubscriptionUiState
}

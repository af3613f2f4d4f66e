/*
 * Drives the purchases screen: it exposes the subscription catalog from BillingDataSource, the
 * user's current plan matched by base plan id, the login status and the plan the user has chosen.
 * On creation it starts two IO collectors. One reacts to billing state by hiding the loading
 * dialog and, on success, saving the chosen plan through UserRepository. The other re-matches the
 * stored purchase against the catalog whenever it changes. launchPurchase does nothing unless
 * setSubscriptionSelected was called first.
 */
package com.gartevik.ecomic.ui.feature.purchases

import android.app.Activity
import androidx.lifecycle.viewModelScope
import com.gartevik.ecomic.billing.BillingDataSource
import com.gartevik.ecomic.billing.BillingState
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.datastore.UserDataStore
import com.gartevik.ecomic.model.Subscription
import com.gartevik.ecomic.ui.app.DialogStateController
import com.gartevik.ecomic.ui.base.BaseViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

class PurchasesScreenViewModel(
  private val billingDataSource: BillingDataSource,
  private val userDataStore: UserDataStore,
  private val userRepository: UserRepository,
) : BaseViewModel() {
  /**
   * The user's current plan; it is written both by the catalog combine and by the stored-purchase
   * collector.
   */
  private val _userPurchase = MutableStateFlow<Subscription?>(value = null)

  val userPurchase: StateFlow<Subscription?> = _userPurchase.asStateFlow()

  /**
   * Adds the single product to the subscription list when it is non-null, so two subscriptions
   * plus a product yield three items. Each emission also refreshes _userPurchase as a side effect.
   */
  val subscriptionUiState: StateFlow<SubscriptionUiState> =  billingDataSource.subscriptionsById
    .combine(billingDataSource.productById){ subscriptions, product ->
      val subscriptionList = subscriptions.toMutableList()
      if(product != null){
        subscriptionList.add(product)
      }
      // With no stored purchase, _userPurchase keeps its previous value.
      userDataStore.getUserPurchase()?.let {
        // find returns null when no item's basePlanId equals the stored basePlantId, which clears
        // the current plan.
        _userPurchase.value = subscriptionList.find { x -> x.basePlanId == it.basePlantId }
      }

      SubscriptionUiState.Success(subscriptions = subscriptionList)
    }.stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(stopTimeoutMillis = 2),
      initialValue = SubscriptionUiState.Loading
    )

  val isLogin: StateFlow<Boolean> = userRepository.observerCurrentUser()
    .map { it != null }
    .stateIn(
      scope = viewModelScope,
      started = SharingStarted.WhileSubscribed(2),
      initialValue = true
    )

  private val _subscriptionSelected = MutableStateFlow<Subscription?>(value = null)

  val subscriptionSelected: StateFlow<Subscription?> = _subscriptionSelected.asStateFlow()

  fun setSubscriptionSelected(subscription: Subscription) {
    _subscriptionSelected.value = subscription
  }

  init {
    viewModelScopeIO{
      billingDataSource.billingState.collect {
        // Every state except InProgress hides the dialog, including success, cancel and errors.
        val isLoadingPurchase = it is BillingState.InProgress
        if (!isLoadingPurchase){
          DialogStateController.hiddenLoadingDialog()
        }
        when (it) {
          is BillingState.UserCanceled -> {
            //cancel
          }
          is BillingState.PurchasesError -> {
            //error purchase
          }
          is BillingState.InProgress -> {
            //processing
          }
          is BillingState.ItemAlreadyOwned -> {
          }

          is BillingState.PurchasesSuccess -> {
            // Billing period and base plan come from the selection current when success arrives,
            // not from the purchase result; with no selection nothing is saved.
            val planSelected = subscriptionSelected.value
            if (planSelected != null) {
              val purchaseResult = it.purchaseResult
              val productId = purchaseResult.productId
              val orderId = purchaseResult.orderId
              val purchaseTime = purchaseResult.purchaseTime
              userRepository.saveSubscription(
                productId,
                orderId,
                planSelected.billingPeriod,
                planSelected.basePlanId,
                purchaseTime
              )
            }
          }
          else -> {

          }
        }
      }
    }

    viewModelScopeIO {
      userDataStore.observerUserPurchase()
        .filterNotNull()
        .collect { purchase ->
          subscriptionUiState.value.let {state ->
            if (state is SubscriptionUiState.Success){
              // Reads the current catalog snapshot; while it is still Loading the update is
              // skipped, and the combine block fills _userPurchase once the catalog arrives.
              _userPurchase.value = state.subscriptions.find { it.basePlanId == purchase.basePlantId }
            }
          }
        }
    }
  }

  fun launchPurchase(activity: Activity) {
    viewModelScopeIO {
      if (subscriptionSelected.value != null) {
        // The billing-state collector hides this dialog once the state leaves InProgress.
        DialogStateController.showLoadingDialog()
        val subscription = subscriptionSelected.value
        subscription?.let {
          val productType = subscription.productType
          val offerToken = subscription.offerToken
          billingDataSource.launchPurchase(activity, subscription.productId, productType, offerToken)
        }
      }
    }
  }
}

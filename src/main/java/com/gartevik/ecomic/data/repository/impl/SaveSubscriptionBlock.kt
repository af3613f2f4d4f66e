package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.UserPurchase
import com.gartevik.ecomic.model.remote.UserSubscriptionDto

private suspend fun UserRepositoryImpl.saveSubscriptionBlock(
    orderId: String,
    basePlanId: String,
    billingPeriod: String,
    purchaseTime: Long,
    productId: String,
) {
    val authUser = authRepository.currentUser() ?: return
    val currentUser = userDataStore.getUserInfo()
    if (currentUser != null) {
        // Clear the subscription cached on the stored user
        userDataStore.saveUserInfo(currentUser.copy(subscription = null))
    }
    userDataStore.saveUserPurchase(orderId, basePlanId, billingPeriod, purchaseTime)

    val expiry = UserPurchase.timeExpiry(purchaseTime, billingPeriod)
    commonDataStore.saveExpiryRemoveAds(expiry)

    val subDto = UserSubscriptionDto(
        authUser.uuid,
        authUser.email,
        orderId,
        purchaseTime,
        billingPeriod,
        purchaseTime,
        basePlanId,
        productId,
        false,
    )
    subscriptionRemoteDataSource.upsert(subDto)
}

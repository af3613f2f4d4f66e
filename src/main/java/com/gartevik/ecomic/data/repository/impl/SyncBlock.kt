package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.model.UserPurchase
import com.gartevik.ecomic.model.remote.UserDto
import com.gartevik.ecomic.network.NetworkMonitorManager

private suspend fun UserRepositoryImpl.syncBlock(userDto: UserDto?) {
    if (!NetworkMonitorManager.isNetworkConnected()) return
    val user = userDto
        ?: userDataStore.getUserInfo()
        ?: authRepository.currentUser()
        ?: return

    val now = System.currentTimeMillis()
    val remote = userRemoteDataSource.getUser(user.uuid)
    val merged = (remote ?: user).copy(
        lastSyncTime = now,
    )
    syncBookmark()
    syncHistory()
    userRemoteDataSource.upsertUser(merged)
    userDataStore.saveUserInfo(merged)

    // Restore the subscription state from the remote record
    val subs = subscriptionRemoteDataSource.getSubscriptions(user.email)
    if (subs.isEmpty()) return
    val sub = subs.first()
    if (sub.isDeleted) {
        return
    }
    userDataStore.saveUserPurchase(
        sub.orderId,
        sub.basePlanId,
        sub.billingPeriod,
        sub.createTime
    )
    val expiry = UserPurchase.timeExpiry(sub.purchaseTime, sub.billingPeriod)
    commonDataStore.saveExpiryRemoveAds(expiry)
}

/*
 * Keeps the signed-in user's profile, reading progress, history and subscription consistent across
 * the auth service, the remote data sources, the datastores and the database DAOs. Email sign-up,
 * email login and Google login all go through handleUserInfo. It makes sure a remote user record
 * exists, then calls sync. sync merges bookmarks and histories in two concurrent jobs before it
 * upserts the user and restores the subscription state. Most network operations first check
 * NetworkMonitorManager and the current auth user, and return early, null or false when either is
 * missing.
 */
package com.gartevik.ecomic.data.repository.impl

import android.app.Activity

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.data.repository.AuthRepository
import com.gartevik.ecomic.data.repository.UserRepository
import com.gartevik.ecomic.database.ECDatabase
import com.gartevik.ecomic.datastore.CommonDataStore
import com.gartevik.ecomic.datastore.UserDataStore
import com.gartevik.ecomic.model.UserPurchase
import com.gartevik.ecomic.model.entities.ComicEntity
import com.gartevik.ecomic.model.entities.HistoryEntity
import com.gartevik.ecomic.model.entities.ReadingEntity
import com.gartevik.ecomic.model.remote.ComicUserDto
import com.gartevik.ecomic.model.remote.HistoryDetailParamDto
import com.gartevik.ecomic.model.remote.HistoryParamDto
import com.gartevik.ecomic.model.remote.ReadingDetailParamDto
import com.gartevik.ecomic.model.remote.ReadingParamDto
import com.gartevik.ecomic.model.remote.UserDto
import com.gartevik.ecomic.model.remote.UserSubscriptionDto
import com.gartevik.ecomic.network.NetworkMonitorManager
import com.gartevik.ecomic.network.datasource.SubscriptionRemoteDataSource
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

import timber.log.Timber

class UserRepositoryImpl(
    private val authRepository: AuthRepository,
    private val userRemoteDataSource: UserRemoteDataSource,
    private val subscriptionRemoteDataSource: SubscriptionRemoteDataSource,
    private val userDataStore: UserDataStore,
    private val commonDataStore: CommonDataStore,
    database: ECDatabase
) : UserRepository {
    private val comicDao = database.comicDao()
    private val readingDao = database.readingDao()
    private val historyDao = database.historyDao()

    /**
     * Each emission from the datastore falls back to the auth user when it is null. Unlike
     * currentUser, that fallback is never written to the datastore.
     */
    override fun observerCurrentUser(): Flow<UserDto?> {
        return userDataStore.observerUserInfo()
            .map { user -> user ?: authRepository.currentUser() }
    }

    /**
     * The datastore is the first source. The first time the auth user is used, it is saved there,
     * so later calls skip authRepository.
     */
    override suspend fun currentUser(): UserDto? {
        val userInfo = userDataStore.getUserInfo()
        if (userInfo != null) return userInfo
        val user = authRepository.currentUser() ?: return null
        userDataStore.saveUserInfo(user)
        return user
    }

    override suspend fun signUp(
        email: String,
        password: String,
        username: String
    ): Result<UserDto> {
        val userResult = authRepository.signUpWithEmailPassword(email, password)

        // The username only becomes fullName when the backend has no record for this uuid yet; an
        // existing remote record is kept as it is.
        return handleUserInfo(userResult, username)
    }

    override suspend fun loginWithEmailAndPassword(
        email: String,
        password: String
    ): Result<UserDto> {
        val userResult = authRepository.loginWithEmailAndPassword(email, password)

        return handleUserInfo(userResult, null)
    }

    override suspend fun loginWithGoogle(activity: Activity): Result<UserDto> {
        val userResult = authRepository.loginWithGoogle(activity)

        return handleUserInfo(userResult, null)
    }

    override suspend fun resetPassword(email: String) = authRepository.resetPassword(email)

    /**
     * Clears the stored user, the purchase and the ad-removal expiry after the auth sign-out.
     * handleUserInfo calls this on any failed login, and deleteAccount calls it after a successful
     * delete.
     */
    override suspend fun signOut() {
        authRepository.signOut()

        // Clear user, status subscribe
        userDataStore.removeUserInfo()
        userDataStore.removeUserPurchase()

        // Clear reset advertising
        commonDataStore.saveExpiryRemoveAds(-1L)
    }

    /**
     * Returns null when offline, when no one is signed in, when creating the remote record fails,
     * or when anything throws. Otherwise the remote record wins over the auth record, and the
     * returned user is also saved locally.
     */
    override suspend fun fetchUserInfo(): UserDto? {
        try {
            if (!NetworkMonitorManager.isNetworkConnected()) {
                return null
            }
            val currentUser = authRepository.currentUser()
                ?: return null

            // Every branch inside this inline lambda returns from fetchUserInfo itself, so the
            // value of also is never used.
            currentUser.uuid
                .also { uuid ->
                    val user = userRemoteDataSource.getUser(uuid)
                    if (user == null) {
                        val userUpsert =
                            userRemoteDataSource.upsertUser(currentUser)
                        if (userUpsert) {
                            userDataStore.saveUserInfo(currentUser)
                            return currentUser
                        }
                        return null
                    } else {
                        userDataStore.saveUserInfo(user)
                        return user
                    }
                }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
    }

    /**
     * The backend data of the signed-in uuid is cleaned first. Local progress and history are
     * deleted only when the remote clean reports success. On failure both copies stay intact, and
     * the remote result is returned unchanged.
     */
    override suspend fun cleanData(): Boolean = userBlock { uuid ->
        userRemoteDataSource.cleanData(uuid).also { success ->
            if (success) {
                // The Boolean from cleanDataLocal is ignored; the caller gets the remote result.
                cleanDataLocal()
            }
        }
    }

    // Removes the locally stored reading progress and history.
    private suspend fun cleanDataLocal(): Boolean {
        // The result is always true once both deletes have returned; a failing delete throws
        // instead.
        return withIOContext {
            readingDao.deleteAll()
            historyDao.deleteAll()
            true
        }
    }

    /**
     * Returns false when offline or signed out. Local data is deleted and the user signed out only
     * after the backend confirms the delete.
     */
    override suspend fun deleteAccount(): Boolean = userBlock { uuid ->
        userRemoteDataSource.deleteUser(uuid).also { success ->
            if (success) {
                cleanDataLocal()
                signOut()
            }
        }
    }

    /**
     * The user to sync comes first from the argument, then from the datastore, then from the auth
     * service. With none of them, or offline, nothing happens.
     */
    override suspend fun sync(user: UserDto?) {
        if (!NetworkMonitorManager.isNetworkConnected()) return
        val user = user
            ?: userDataStore.getUserInfo()
            ?: authRepository.currentUser()
            ?: return

        val now = System.currentTimeMillis()
        val remote = userRemoteDataSource.getUser(user.uuid)
        // When the backend already has the user, its record replaces the passed one, and only
        // syncLast takes the new time. Fields that differ only in the passed user are dropped.
        val merged = (remote ?: user).copy(
            syncLast = now,
        )
        // The two jobs run at the same time. This scope returns only when both of them finish,
        // and if one of them throws, the other is cancelled.
        coroutineScope {
            launch { syncBookmark() }
            launch { syncHistory() }
        }
        // Reached only after both merge jobs succeed. An exception from either job propagates past
        // the user upsert and the subscription restore.
        userRemoteDataSource.upsertUser(merged)
        userDataStore.saveUserInfo(merged)

        // Restore the subscription state from the remote record
        val subs = subscriptionRemoteDataSource.getSubscriptions(user.email)
        // Uses whichever subscription the data source lists first. saveSubscription instead picks
        // the one with the latest purchaseTime.
        if (subs.isEmpty()) return
        val sub = subs.first()
        if (sub.isDeleted) {
            return
        }
        // The stored purchase gets createTime, while the expiry below is computed from
        // purchaseTime.
        userDataStore.saveUserPurchase(
            sub.orderId,
            sub.basePlanId,
            sub.billingPeriod,
            sub.createTime
        )
        val expiry = UserPurchase.timeExpiry(sub.purchaseTime, sub.billingPeriod)
        commonDataStore.saveExpiryRemoveAds(expiry)
    }

    /**
     * Merges local unsynced readings with the backend's, uploads the result, and writes it back
     * locally only if the backend already had readings.
     */
    private suspend fun syncBookmark() {
        if (!NetworkMonitorManager.isNetworkConnected()) return
        val uuid = authRepository.currentUser()?.uuid ?: return

        val localDetails = readingDao.getReadingDetailsNotSync()
        // Readings whose detail has no comic are dropped. The rest take the comic's comicSource,
        // which keeps them in step with the comics list.
        var readings: List<ReadingEntity> = localDetails.mapNotNull { detail ->
            detail.comic?.let { detail.reading.copy(comicSource = it.comicSource) }
        }
        var comics: List<ComicEntity> = localDetails.mapNotNull { it.comic }

        val remoteDetails = userRemoteDataSource.getReadings(uuid)
        if (remoteDetails.isNotEmpty()) {
            // Copied into an ArrayList because mergeComics takes one.
            val remoteComics = ArrayList(remoteDetails.mapNotNull { it.comic })
            val remoteReadings = remoteDetails.map { it.reading }

            // Remote entries missing locally are taken as they are; for the rest the newer one wins
            val localByKey = readings.associateBy { it.comicId to it.comicSource }
            val mergedReadings = ArrayList<ReadingEntity>()
            // Remote-only readings keep their remote fields, including their own cloudSync value.
            mergedReadings.addAll(remoteReadings.filter { !localByKey.containsKey(it.comicId to it.comicSource) })
            for (local in readings) {
                val remote = remoteReadings.find {
                    it.comicId == local.comicId && it.comicSource == local.comicSource
                }
                // Example: a local time of 100 against a remote time of 200 takes the remote
                // bookmark, chapterId and time, and keeps every other local field. With equal
                // times, the else branch keeps the local values.
                if (remote != null && remote.time > local.time) {
                    mergedReadings.add(
                        local.copy(
                            bookmark = remote.bookmark,
                            chapterId = remote.chapterId,
                            time = remote.time,
                            cloudSync = 1,
                            comicSource = remote.comicSource
                        )
                    )
                } else {
                    // The local values are kept. cloudSync is set to 1 whether or not a remote
                    // match existed.
                    mergedReadings.add(
                        local.copy(cloudSync = 1, comicSource = remote?.comicSource ?: local.comicSource)
                    )
                }
            }
            comics = mergeComics(comics, remoteComics)
            readings = mergedReadings
        }

        // Readings with an empty comicSource are not uploaded, but they are still written locally
        // below.
        val readingParams = readings
            .filter { it.comicSource.isNotEmpty() }
            .map {
                // The last argument is the current time, read separately for each reading as it is
                // mapped.
                ReadingParamDto(
                    uuid,
                    it.comicId.toString(),
                    it.comicSource,
                    it.chapterId.toString(),
                    it.bookmark,
                    it.time,
                    System.currentTimeMillis()
                )
            }
        val comicParams = comics.map { ComicUserDto.fromComicEntity(it) }
        // The upload happens even when the backend had nothing. In that case readings and comics
        // are the unmerged local lists.
        userRemoteDataSource.upsertReadings(ReadingDetailParamDto(uuid, readingParams, comicParams))

        // Local data is only replaced when the server already had readings
        if (remoteDetails.isEmpty()) return
        // Runs only after a merge. Without one, the local rows keep their old cloudSync values.
        comicDao.insertsOrReplace(*comics.toTypedArray())
        readingDao.insertsOrReplace(*readings.toTypedArray())
    }

    /**
     * The history merge copies chapterId, currentPage, totalPage and time from the newer remote
     * entry. It runs in parallel with syncBookmark inside sync's coroutineScope.
     */
    private suspend fun syncHistory() {
        if (!NetworkMonitorManager.isNetworkConnected()) return
        val uuid = authRepository.currentUser()?.uuid ?: return

        // Histories follow the same rules as bookmarks: entries without a comic are dropped,
        // matching is by id and source, and the local entry wins on equal times.
        // A blocking query: off the main thread, where the sign-in screens' view models call sync.
        val localDetails = withIOContext { historyDao.getAllHistoryDetailNotSync() }
        var comics: List<ComicEntity> = localDetails.mapNotNull { it.comic }
        var histories: List<HistoryEntity> = localDetails.mapNotNull { detail ->
            detail.comic?.let { detail.history.copy(comicSource = it.comicSource) }
        }

        val remoteDetails = userRemoteDataSource.getHistories(uuid)
        if (remoteDetails.isNotEmpty()) {
            val remoteHistories = remoteDetails.map { it.history }

            // Remote entries missing locally are taken as they are; for the rest the newer one wins
            val localByKey = histories.associateBy { it.comicId to it.comicSource }
            val mergedHistories = ArrayList<HistoryEntity>()
            mergedHistories.addAll(remoteHistories.filter { !localByKey.containsKey(it.comicId to it.comicSource) })
            for (local in histories) {
                val remote = remoteHistories.find {
                    it.comicId == local.comicId && it.comicSource == local.comicSource
                }
                if (remote != null && remote.time > local.time) {
                    mergedHistories.add(
                        local.copy(
                            chapterId = remote.chapterId,
                            currentPage = remote.currentPage,
                            totalPage = remote.totalPage,
                            time = remote.time,
                            cloudSync = 1,
                            comicSource = remote.comicSource
                        )
                    )
                } else {
                    mergedHistories.add(
                        local.copy(cloudSync = 1, comicSource = remote?.comicSource ?: local.comicSource)
                    )
                }
            }
            // Comics are merged after the histories here, but the order does not change the
            // result, because the two merges are independent.
            val remoteComics = ArrayList(remoteDetails.mapNotNull { it.comic })
            comics = mergeComics(comics, remoteComics)
            histories = mergedHistories
        }

        val historyParams = histories
            .filter { it.comicSource.isNotEmpty() }
            .map {
                // Unlike ReadingParamDto, chapterId comes before comicSource and no upload time is
                // added.
                HistoryParamDto(
                    uuid,
                    it.comicId.toString(),
                    it.chapterId.toString(),
                    it.comicSource,
                    it.currentPage,
                    it.totalPage,
                    it.time
                )
            }
        val comicParams = comics.map { ComicUserDto.fromComicEntity(it) }
        userRemoteDataSource.upsertHistories(HistoryDetailParamDto(uuid, historyParams, comicParams))

        // Local data is only replaced when the server already had histories
        if (remoteDetails.isEmpty()) return
        comicDao.insertsOrReplace(*comics.toTypedArray())
        historyDao.insertsOrReplace(*histories.toTypedArray())
    }

    /**
     * Without any remote subscription, "P1M" and "remove-ads-default" are used. Otherwise the
     * billing period and base plan come from the remote record with the latest purchaseTime.
     * Nothing happens when no one is signed in.
     */
    override suspend fun saveSubscription(
        productId: String,
        orderId: String,
        purchaseTime: Long
    ) {
        val currentUser = authRepository.currentUser() ?: return
        var billingPeriod = "P1M"
        var basePlanId = "remove-ads-default"

        subscriptionRemoteDataSource.getSubscriptions(currentUser.email)
            .maxByOrNull { it.purchaseTime }?.let {
                billingPeriod = it.billingPeriod
                basePlanId = it.basePlanId
            }

        saveSubscription(productId, orderId, billingPeriod, basePlanId, purchaseTime)
    }

    /**
     * The local purchase is removed before the remote delete. If deleteAll throws, the ad-removal
     * expiry is not reset.
     */
    override suspend fun deleteSubscription() {
        val currentUser = authRepository.currentUser() ?: return
        userDataStore.removeUserPurchase()
        subscriptionRemoteDataSource.deleteAll(currentUser.email)
        commonDataStore.saveExpiryRemoveAds(-1L)
    }

    /**
     * Remote comics come first, so on a duplicate the remote one is kept. Duplicates are removed
     * twice: first by key, then by webUrl. Example: remote A (k1, u1), local B (k1, u2) and local
     * C (k2, u1). B is removed in the key pass and C in the webUrl pass, leaving only A.
     */
    private fun mergeComics(localComics: List<ComicEntity>, remoteComics: ArrayList<ComicEntity>): ArrayList<ComicEntity> {
        val allComics = remoteComics + localComics

        val finalComics = allComics
            .distinctBy { it.key }
            .distinctBy { it.webUrl }

        return ArrayList(finalComics.map { comic ->
            val source = comic.comicSource
            val id = comic.id
            // These sources are keyed by their numeric id
            val correctedKey = if (source == "NOVELVN" || source == "TRUYENFULL" || source == "NETTRUYEN") {
                id.toString()
            } else {
                comic.key
            }

            // An empty cover is filled from a local comic with the same id and source. If none has
            // one, the cover stays "".
            val validCover = comic.cover.ifEmpty {
                localComics.find {
                    (it.id == comic.id && it.comicSource == comic.comicSource)
                }?.cover ?: ""
            }

            comic.copy(key = correctedKey, cover = validCover)
        })
    }

    /**
     * Every failure path signs out: a failed auth result (returned unchanged), a failed upsert of
     * a new user, and any exception from the remote calls or sync. On success, the returned user
     * is the remote record when one exists.
     */
    private suspend fun handleUserInfo(
        userResult: Result<UserDto>,
        username: String?
    ): Result<UserDto> {
        if (userResult.isFailure) {
            signOut()
            return userResult
        }

        val user = userResult.getOrNull()
            ?: return Result.failure(Exception("User not found!"))

        return try {
            var userSync = user

            val dataRemote = userRemoteDataSource.getUser(user.uuid)
            if (dataRemote != null) {
                userSync = dataRemote
            } else {
                username?.let { userSync = userSync.copy(fullName = it) }
                val userUpsert = userRemoteDataSource.upsertUser(userSync)
                // The user stays signed in at the auth service on this path, because signOut is
                // not called here.
                if (!userUpsert) return Result.failure(Exception("Login failure, please try again!"))
            }
            // Exceptions thrown by sync's merge jobs are caught below and turn the login into a
            // failure.
            sync(userSync)

            Result.success(userSync)
        } catch (e: Exception) {
            signOut()
            Result.failure(e)
        }
    }

    /**
     * Returns false when offline or signed out without running block. Otherwise the block receives
     * the current auth uuid.
     */
    private suspend fun userBlock(block: suspend (uuid: String) -> Boolean): Boolean {
        if (!NetworkMonitorManager.isNetworkConnected()) {
            return false
        }
        val currentUser = authRepository.currentUser() ?: return false
        return block(currentUser.uuid)
    }

    /**
     * The local purchase and the ad-removal expiry are written before the remote upsert. If the
     * upsert throws, the local state already shows the purchase.
     */
    override suspend fun saveSubscription(
        productId: String,
        orderId: String,
        billingPeriod: String,
        basePlanId: String,
        purchaseTime: Long,
    ) {
        val authUser = authRepository.currentUser() ?: return
        withIOContext {
            userDataStore.saveUserPurchase(orderId, basePlanId, billingPeriod, purchaseTime)

            val expiry = UserPurchase.timeExpiry(purchaseTime, billingPeriod)
            commonDataStore.saveExpiryRemoveAds(expiry)
        }

        // purchaseTime fills two positions of the DTO.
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
}

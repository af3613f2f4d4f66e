package com.gartevik.ecomic.data.repository.impl

import com.gartevik.ecomic.common.extensions.withIOContext
import com.gartevik.ecomic.database.dao.HistoryDao
import com.gartevik.ecomic.database.dao.ReadingDao
import com.gartevik.ecomic.model.remote.UserDto
import com.gartevik.ecomic.network.datasource.UserRemoteDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class UserRepositoryImpl(
    private val userRemoteDataSource: UserRemoteDataSource,
    private val readingDao: ReadingDao,
    private val historyDao: HistoryDao,
    private val authRepository: AuthRepository,
    private val userDataStore: UserDataStore
) {

    suspend fun signOut() = authRepository.signOut()

    suspend fun cleanData(
        accessToken: String
    ): Boolean {
        // Local progress and history are deleted only when the remote clean reports success. On
        // failure both copies stay intact, and the remote result is returned unchanged.
        return userRemoteDataSource.cleanData(accessToken).also { success ->
            if (success) {
                cleanDataLocal()
            }
        }
    }

    // Removes the locally stored reading progress and history.
    private suspend fun cleanDataLocal(): Boolean {
        // Both deletes run on the IO context. The result is always true once neither delete
        // throws.
        return withIOContext {
            readingDao.deleteAll()
            historyDao.deleteAll()
            true
        }
    }

    suspend fun deleteAccount(
        accessToken: String
    ): Boolean {
        return userRemoteDataSource.deleteUser(accessToken).also { success ->
            if (success) {
                // Local data is cleared before sign-out, so reading progress and history are
                // already gone by the time the user is signed out.
                cleanDataLocal()
                signOut()
            }
        }
    }

    fun observerCurrentUser(): Flow<UserDto?> {
        return userDataStore.observeCurrentUser()
            .map { currentUser ->
                // Falls back to the signed-in account and caches it locally.
                currentUser ?: authRepository.currentUser()?.also { userDataStore.saveUserInfo(it) }
            }
    }
}

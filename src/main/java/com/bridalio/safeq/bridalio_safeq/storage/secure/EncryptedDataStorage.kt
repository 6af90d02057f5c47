package com.bridalio.safeq.bridalio_safeq.storage.secure

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

private val Context.secureDataStore by preferencesDataStore(name = "secure")

/**
 * Stores each value encrypted under its own key alias, with the IV beside it.
 */
@Singleton
class EncryptedDataStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val securityUtil: SecurityUtil,
) : IEncryptedDataStorage {

    // SecurityUtil shares one Cipher and makes a new key on every encryption: a read and a write
    // must not overlap, and a write that has made its key must also store its value. DataStore runs
    // an edit on its caller's dispatcher and holds every later edit until it is done, so writes run
    // on IO, never waiting for a main thread that is busy or gone.
    private val lock = Mutex()

    override fun getSecuredData(key: String): Flow<String?> = context.secureDataStore.data.map {
        // Read again under the lock, as a write in between has replaced the key.
        lock.withLock { decrypt(key, context.secureDataStore.data.first()) }
    }

    private fun decrypt(key: String, stored: Preferences): String? {
        val data = stored[stringPreferencesKey(key)]
        val iv = stored[stringPreferencesKey(key + IV_SUFFIX)]
        return if (data == null || iv == null) null
        else securityUtil.decryptData(key, Base64.decode(data, Base64.NO_WRAP), Base64.decode(iv, Base64.NO_WRAP))
    }

    override suspend fun setSecuredData(key: String, value: String) {
        withContext(NonCancellable + Dispatchers.IO) {
            lock.withLock {
                context.secureDataStore.edit {
                    val (data, iv) = securityUtil.encryptData(key, value)
                    it[stringPreferencesKey(key)] = Base64.encodeToString(data, Base64.NO_WRAP)
                    it[stringPreferencesKey(key + IV_SUFFIX)] = Base64.encodeToString(iv, Base64.NO_WRAP)
                }
            }
        }
    }

    override suspend fun clearDataStore() {
        context.secureDataStore.edit { it.clear() }
    }

    private companion object {
        const val IV_SUFFIX = "_iv"
    }
}

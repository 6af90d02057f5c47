package com.bridalio.safeq.bridalio_safeq.storage.secure

import android.content.Context
import android.util.Base64
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

private val Context.secureDataStore by preferencesDataStore(name = "secure")

/**
 * Stores each value encrypted under its own key alias, with the IV beside it.
 */
@Singleton
class EncryptedDataStorage @Inject constructor(
    @ApplicationContext private val context: Context,
    private val securityUtil: SecurityUtil,
) : IEncryptedDataStorage {

    override fun getSecuredData(key: String): Flow<String?> = context.secureDataStore.data.map {
        val data = it[stringPreferencesKey(key)]
        val iv = it[stringPreferencesKey(key + IV_SUFFIX)]
        if (data == null || iv == null) null
        else securityUtil.decryptData(key, Base64.decode(data, Base64.NO_WRAP), Base64.decode(iv, Base64.NO_WRAP))
    }

    /**
     * Each encryption makes a new key, so it runs inside the edit: a write that is cancelled
     * before the store takes it leaves the key and the stored value as they were.
     */
    override suspend fun setSecuredData(key: String, value: String) {
        context.secureDataStore.edit {
            val (data, iv) = securityUtil.encryptData(key, value)
            it[stringPreferencesKey(key)] = Base64.encodeToString(data, Base64.NO_WRAP)
            it[stringPreferencesKey(key + IV_SUFFIX)] = Base64.encodeToString(iv, Base64.NO_WRAP)
        }
    }

    override suspend fun clearDataStore() {
        context.secureDataStore.edit { it.clear() }
    }

    private companion object {
        const val IV_SUFFIX = "_iv"
    }
}

package com.bridalio.safeq.bridalio_safeq.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

private val Context.settingsDataStore by preferencesDataStore(name = "settings")

/**
 * Keeps environments as the JSON that Environment.serialize writes.
 */
@Singleton
class SettingsRepository @Inject constructor(@ApplicationContext private val context: Context) {

    suspend fun getEnvironment(key: String): Environment? =
        context.settingsDataStore.data.first()[stringPreferencesKey(key)]
            ?.let { Json.decodeFromString<Environment>(it) }

    // On IO, as EncryptedDataStorage's writes: DataStore holds later edits until this one has run on
    // its caller's dispatcher.
    suspend fun saveEnvironment(key: String, environment: Environment) {
        withContext(Dispatchers.IO) {
            context.settingsDataStore.edit { it[stringPreferencesKey(key)] = environment.serialize() }
        }
    }
}

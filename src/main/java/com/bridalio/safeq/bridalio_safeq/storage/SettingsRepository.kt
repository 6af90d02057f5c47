package com.bridalio.safeq.bridalio_safeq.storage

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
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

    suspend fun saveEnvironment(key: String, environment: Environment) {
        context.settingsDataStore.edit { it[stringPreferencesKey(key)] = environment.serialize() }
    }
}

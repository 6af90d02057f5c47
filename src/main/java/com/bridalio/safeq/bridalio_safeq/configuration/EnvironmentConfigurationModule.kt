/*
 * Supplies the bundled list of backend setups to Hilt by reading the raw JSON resource and
 * wrapping the decoded list for lookup.
 */
package com.bridalio.safeq.bridalio_safeq.configuration

import android.content.Context
import com.bridalio.safeq.bridalio_safeq.R
import dagger.Module
import dagger.Provides
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.InputStream
import java.nio.charset.Charset
import javax.inject.Singleton
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

@Module
class EnvironmentConfigurationModule {
    @Provides
    @Singleton
    fun load(@ApplicationContext context: Context): Environments {
        val inputStream: InputStream = context.resources.openRawResource(R.raw.environments)
        // use closes the reader and its stream even when reading throws.
        val string = inputStream.bufferedReader(Charset.forName("UTF-8")).use { it.readText() }
        // Malformed JSON, a missing required field or an unknown key makes decoding throw.
        val environments = Json.decodeFromString<List<Environment>>(string)
        return Environments(environments)
    }
}

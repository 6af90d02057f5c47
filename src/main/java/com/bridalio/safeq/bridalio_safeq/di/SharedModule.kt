/*
 * Provides the app's HTTP stack as a Hilt singleton module. It offers two OkHttp clients, a plain
 * one and one built with ignoreAllSSLErrors, plus one JSON converter. Retrofit is unscoped and
 * rebuilt for each injection from the currently selected environment. JobApi is created from that
 * Retrofit.
 */
package com.bridalio.safeq.bridalio_safeq.di

import com.bridalio.safeq.bridalio_safeq.data.EnvironmentState
import com.bridalio.safeq.bridalio_safeq.ignoreAllSSLErrors
import com.bridalio.safeq.bridalio_safeq.repository.JobApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object SharedModule {
    @Provides
    @Singleton
    @Named("secure")
    fun provideOkHttp(): OkHttpClient = OkHttpClient.Builder().build()

    @Provides
    @Singleton
    @Named("insecure")
    fun provideOkHttpClientWithoutCertificateValidation(): OkHttpClient =
        OkHttpClient.Builder().ignoreAllSSLErrors().build()

    @Provides
    @Singleton
    fun provideConverterFactoryForRetrofit(): Converter.Factory =
        Json { ignoreUnknownKeys = true }.asConverterFactory("application/json".toMediaType())

    /**
     * Not scoped: each repository gets the API server of the environment selected when it is built.
     */
    @Provides
    fun provideRetrofit(
        environmentState: EnvironmentState,
        @Named("secure") okHttpClient: OkHttpClient,
        @Named("insecure") insecureOkHttpClient: OkHttpClient,
        converterFactory: Converter.Factory
    ): Retrofit {
        // The !! throws a NullPointerException if no environment has been selected yet, for
        // example before EnvironmentViewModel's restore has run.
        val environment = environmentState.selectedEnvironment.value!!
        // Retrofit's baseUrl rejects a URL whose path does not end in "/", so apiServer must end
        // that way.
        return Retrofit.Builder()
            .baseUrl(environment.apiServer.toString())
            .client(if (environment.allowInvalidCertificates) insecureOkHttpClient else okHttpClient)
            .addConverterFactory(converterFactory)
            .build()
    }

    @Provides
    fun provideJobsApi(retrofit: Retrofit): JobApi = retrofit.create(JobApi::class.java)
}

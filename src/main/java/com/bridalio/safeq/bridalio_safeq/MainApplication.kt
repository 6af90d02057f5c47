/*
 * The Hilt-processed application class, which gives WorkManager a configuration built on the
 * injected worker factory.
 */
package com.bridalio.safeq.bridalio_safeq

import android.app.Application
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp(Application::class)
class MainApplication : Hilt_MainApplication(), Configuration.Provider {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * A getter that builds a new configuration on every read, using whatever workerFactory holds
     * at that moment.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()
}

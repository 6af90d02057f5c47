package com.bridalio.safeq.bridalio_safeq

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.bridalio.safeq.bridalio_safeq.storage.secure.EncryptedDataStorage
import com.bridalio.safeq.bridalio_safeq.storage.secure.SecurityUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper
import stubs.AndroidKeyStoreStandIn

@RunWith(AndroidJUnit4::class)
class EncryptedDataStorageTest {
    @Test
    fun storedValuesAreEncryptedAtRestAndReadBackThroughTheKeyStore() = runBlocking {
        AndroidKeyStoreStandIn.register()
        val storage = EncryptedDataStorage(ApplicationProvider.getApplicationContext<Application>(), SecurityUtil())
        storage.setSecuredData("AUTH_STATE", "{\"refresh_token\":\"plain-secret\"}")

        assertFalse(storedFile("secure.preferences_pb").readText(Charsets.ISO_8859_1).contains("plain-secret"))
        assertEquals("{\"refresh_token\":\"plain-secret\"}", storage.getSecuredData("AUTH_STATE").first())

        // A write cancelled as the activity closes still stores the value its new key belongs to.
        CoroutineScope(Dispatchers.Unconfined).launch { storage.setSecuredData("AUTH_STATE", "later") }
            .apply { cancel() }.join()
        assertEquals("later", storage.getSecuredData("AUTH_STATE").first())

        // Reads that overlap writes (the job list stores the state on every token use) still decrypt.
        val writes = (1..20).map { n -> launch(Dispatchers.IO) { storage.setSecuredData("AUTH_STATE", "state $n") } }
        repeat(20) { assertNotNull(storage.getSecuredData("AUTH_STATE").first()) }
        writes.joinAll()

        // A write that the main thread starts does not wait for it: here the test blocks that thread,
        // as the next test does when a closing activity's write is still running.
        CoroutineScope(Dispatchers.Main).launch { storage.setSecuredData("AUTH_STATE", "from main") }
        ShadowLooper.idleMainLooper()
        withTimeout(10_000) { storage.getSecuredData("AUTH_STATE").first { it == "from main" } }

        storage.clearDataStore()
        assertNull(storage.getSecuredData("AUTH_STATE").first())
    }
}

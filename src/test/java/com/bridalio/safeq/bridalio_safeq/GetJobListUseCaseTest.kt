/*
 * Checks the job-list use case over HTTP. It is built on the real JobsRepository and the Retrofit
 * API from SharedModule, pointed at a MockWebServer. Each test queues one canned reply, calls the
 * use case for the printed folder and takes the flow's first value, then inspects the request the
 * server recorded. The server is shut down after each test, which frees its port.
 */
package com.bridalio.safeq.bridalio_safeq

import com.bridalio.safeq.bridalio_safeq.authentication.ActivityCallback
import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService
import com.bridalio.safeq.bridalio_safeq.di.SharedModule
import com.bridalio.safeq.bridalio_safeq.repository.Job
import com.bridalio.safeq.bridalio_safeq.repository.JobsRepository
import com.bridalio.safeq.bridalio_safeq.usecases.GetJobListUseCase
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthState
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import retrofit2.Retrofit

class GetJobListUseCaseTest {
    private val server = MockWebServer()

    /** Only the access token is asked for on this path. */
    private val signedIn = object : UserAuthenticationService {
        override suspend fun getAccessToken() = "token-1"
        override suspend fun signInUser(authenticationCallback: ActivityCallback) = TODO()
        override suspend fun signOutUser(logoutCallback: ActivityCallback) = TODO()
        override suspend fun getUsername() = TODO()
        override suspend fun getUser() = TODO()
        override suspend fun fetchMetadata(issuer: String?, allowInvalidCertificates: Boolean?) = TODO()
        override fun updateState(state: AuthState?) = TODO()
    }

    /**
     * The base URL ends in /api/, so a folder name becomes a request path such as
     * /api/jobs/printed.
     */
    private val useCase = GetJobListUseCase(
        JobsRepository(
            signedIn,
            SharedModule.provideJobsApi(
                Retrofit.Builder().baseUrl(server.url("/api/"))
                    .addConverterFactory(SharedModule.provideConverterFactoryForRetrofit()).build()
            )
        )
    )

    @After
    fun stop() = server.shutdown()

    /**
     * MockWebServer answers requests in queue order, so each call queues exactly one reply before
     * making the one request that uses it.
     */
    private fun answer(code: Int, body: String = "") = runBlocking {
        server.enqueue(MockResponse().setResponseCode(code).setBody(body))
        useCase("printed").first()
    }

    @Test
    fun aFolderIsListedWithTheUsersBearerToken() {
        assertEquals(Result.success(listOf(Job("Report.pdf"))), answer(200, """[{"jobTitle":"Report.pdf"}]"""))
        val request = server.takeRequest()
        assertEquals("/api/jobs/printed", request.path)
        assertEquals("Bearer token-1", request.getHeader("Authorization"))
    }

    @Test
    fun aMissingFolderIsEmptyAndOtherAnswersFail() {
        // Three calls make three queued replies: 404 maps to an empty successful list, while 401
        // and 500 map to failures.
        assertEquals(Result.success(emptyList<Job>()), answer(404))
        assertTrue(answer(401).isFailure)
        assertTrue(answer(500).isFailure)
    }
}

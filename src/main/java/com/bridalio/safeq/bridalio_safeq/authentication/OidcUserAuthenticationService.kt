/*
 * Signs users in and out against an OpenID Connect provider through AppAuth, and supplies the
 * current user and access token from one shared AuthState. Sign-in fetches the issuer's discovery
 * metadata, launches the authorization intent through the caller's activity callback, exchanges
 * the returned code for tokens and persists the serialized state under the "AUTH_STATE" key.
 * Sign-out builds an end-session intent with the current ID token, then resets the state and
 * clears the encrypted store. Each AppAuth callback is bridged into a suspend function with
 * suspendCoroutine, and AppAuth requests go through the AuthorizationService picked by the
 * selected environment's certificate setting.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

import android.content.Intent
import android.net.Uri
import android.util.Log
import com.auth0.android.jwt.JWT
import com.bridalio.safeq.bridalio_safeq.configuration.Environment
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentState
import com.bridalio.safeq.bridalio_safeq.storage.secure.IEncryptedDataStorage
import java.net.HttpURLConnection
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.connectivity.ConnectionBuilder

@Singleton
class OidcUserAuthenticationService @Inject constructor(
    private val environmentState: IEnvironmentState,
    private val encryptedDataStorage: IEncryptedDataStorage,
    @Named("regular") private val authServiceRegular: AuthorizationService,
    @Named("insecure") private val authServiceDisabledCertificateValidation: AuthorizationService,
    private val appAuthConnectionOpener: IAppAuthConnectionOpener
) : UserAuthenticationService {

    /**
     * Holds the tokens and last responses; the authorization and token callbacks update it,
     * sign-out and updateState replace it, and it is serialized to storage after sign-in and after
     * each successful token fetch.
     */
    private var authState: AuthState = AuthState()

    /**
     * Evaluated on each access, so switching environments changes which injected service handles
     * the next request.
     */
    private val authService: AuthorizationService
        get() {
            return if (config.allowInvalidCertificates) {
                authServiceDisabledCertificateValidation
            } else {
                authServiceRegular
            }
        }

    /**
     * Reads the currently selected environment; throws NullPointerException when none is selected,
     * so every method that touches config fails the same way.
     */
    private val config: Environment
        get() = environmentState.selectedEnvironment.value!!

    /**
     * The callback must return the Intent delivered by the redirect, and the code redemption
     * finishes before the state is persisted, so the saved JSON already holds the new tokens.
     */
    override suspend fun signInUser(authenticationCallback: ActivityCallback): User? {
        val metadata = fetchMetadata()
        val redirectIntent = getAuthorizationRedirectIntent(metadata)
        val redirectResponse = authenticationCallback(redirectIntent)

        // Both parsers read the same Intent; a successful redirect yields a response and a null
        // exception, a failed one the reverse, and handleAuthorizationResponse throws in the
        // failed case before any token request is made.
        redirectResponse
            .run { AuthorizationResponse.fromIntent(this) to AuthorizationException.fromIntent(this) }
            .let { (response, exception) -> handleAuthorizationResponse(response, exception) }
            .let { redeemCodeForTokens(it) }

        encryptedDataStorage.setSecuredData("AUTH_STATE", authState.jsonSerializeString())

        // getUser goes through getTokenPair, which writes the state again after getting fresh
        // tokens.
        return getUser()
    }

    override suspend fun signOutUser(logoutCallback: ActivityCallback) {
        val metadata = fetchMetadata()
        // The ID token is read before the state is reset below; it may be null, in which case no
        // ID token hint is sent.
        val endSessionIntent = getEndSessionRedirectIntent(metadata, authState.idToken)
        val redirectResponse = logoutCallback(endSessionIntent)
        // An error from the end-session redirect throws here, so the local state and store are
        // cleared only when the redirect carries no error.
        AuthorizationException.fromIntent(redirectResponse).run { handleEndSessionResponse(this) }

        // The new state keeps the discovery metadata but holds no tokens.
        authState = AuthState(metadata)
        encryptedDataStorage.clearDataStore()
    }

    /**
     * Null arguments fall back to the selected environment, so callers can fetch metadata for an
     * issuer other than the configured one. The coroutine resumes either with the parsed
     * configuration or with a ServerCommunicationException built from the AppAuth error.
     */
    override suspend fun fetchMetadata(
        issuer: String?,
        allowInvalidCertificates: Boolean?
    ): AuthorizationServiceConfiguration = suspendCoroutine { continuation ->
        val issuerUri: Uri = issuer?.let { Uri.parse(it) } ?: config.issuer
        val allowInvalidConst = allowInvalidCertificates ?: config.allowInvalidCertificates
        AuthorizationServiceConfiguration.fetchFromIssuer(issuerUri,
            object : AuthorizationServiceConfiguration.RetrieveConfigurationCallback {
                override fun onFetchConfigurationCompleted(
                    serviceConfiguration: AuthorizationServiceConfiguration?,
                    ex: AuthorizationException?
                ) {
                    if (serviceConfiguration != null) {
                        Log.i(
                            TAG, "Metadata retrieved successfully")
                        Log.d(
                                TAG, serviceConfiguration.toJsonString())
                        continuation.resume(serviceConfiguration)
                    } else {
                        val error = createAuthorizationError("Metadata Download Error", ex)
                        continuation.resumeWithException(error)
                    }
                }
            },
            object : ConnectionBuilder {
                override fun openConnection(uri: Uri): HttpURLConnection {
                    return appAuthConnectionOpener(uri, allowInvalidConst)
                }
            })
    }

    private fun getAuthorizationRedirectIntent(metadata: AuthorizationServiceConfiguration): Intent {
        // Passed empty, so no extra query parameters are added to the request.
        val parameters = mutableMapOf<String, String>()

        val request = AuthorizationRequest.Builder(
            metadata,
            config.clientID,
            ResponseTypeValues.CODE,
            config.redirectUri
        )
            .setScopes(config.scope)
            .setAdditionalParameters(parameters)
            .build()

        return authService.getAuthorizationRequestIntent(request)
    }

    /**
     * Records the outcome in authState whether or not it succeeded, then throws when there is no
     * response so the sign-in chain stops before the code exchange.
     */
    private fun handleAuthorizationResponse(
        response: AuthorizationResponse?,
        ex: AuthorizationException?
    ): AuthorizationResponse {
        authState.update(response, ex)
        if (response == null) {
            throw createAuthorizationError("Authorization Request Error", ex)
        }

        Log.i(TAG, "Authorization response received successfully")
        return response
    }

    /**
     * The callback updates authState before resuming, so when this returns the state already holds
     * the tokens from the response.
     */
    private suspend fun redeemCodeForTokens(authResponse: AuthorizationResponse): TokenResponse =
        suspendCoroutine { continuation ->
            val params = mutableMapOf<String, String>()

            val tokenRequest = authResponse.createTokenExchangeRequest(params)

            authService.performTokenRequest(tokenRequest,
                object : AuthorizationService.TokenResponseCallback {
                    override fun onTokenRequestCompleted(response: TokenResponse?,
                                                         ex: AuthorizationException?) {
                        authState.update(response, ex)
                        if (response != null) {
                            Log.i(TAG, "Authorization code grant response received successfully")
                            continuation.resume(response)
                        } else {
                            Log.e(TAG, "Failed to redeem code for tokens")
                            val error =
                                createAuthorizationError("Authorization Response Error", ex)
                            continuation.resumeWithException(error)
                        }
                    }
                })
        }

    fun getEndSessionRedirectIntent(
        metadata: AuthorizationServiceConfiguration,
        idToken: String?
    ): Intent {
        val parameters = mutableMapOf<String, String>()

        val request = EndSessionRequest.Builder(metadata)
            .setIdTokenHint(idToken)
            .setPostLogoutRedirectUri(config.postLogoutRedirectUri)
            .setAdditionalParameters(parameters)
            .build()
        return authService.getEndSessionRequestIntent(request)
    }

    fun handleEndSessionResponse(ex: AuthorizationException?) {
        if (ex != null) {
            throw createAuthorizationError("End Session Request Error", ex)
        }
    }

    /**
     * Disposes only the service chosen by the current environment's flag; the other injected
     * service is not touched.
     */
    fun dispose() {
        authService.dispose()
    }

    /**
     * The username claim is required: if it is absent, the !! throws NullPointerException, while
     * given and family names simply stay null when missing.
     */
    private fun createUser(accessToken: JWT): User {
        val username = accessToken.claims["username"]!!.asString()
        val givenName = accessToken.claims["given_name"]?.asString()
        val familyName = accessToken.claims["family_name"]?.asString()
        return User(username, givenName, familyName)
    }

    private data class TokenPair(val accessToken: String? = null, val idToken: String? = null)

    /**
     * The message joins up to three parts with " : ". For an exception with type 2, code 1002,
     * error "invalid_grant" and no description it reads "(2 / 1002) : invalid_grant : Unknown
     * Error"; with a null exception it is just "Unknown Error".
     */
    private fun createAuthorizationError(
        title: String,
        ex: AuthorizationException?
    ): ServerCommunicationException {

        // Generate a composite error message for the AppAuth error
        val components = mutableListOf<String>()
        if (ex != null) {
            components.add("(${ex.type} / ${ex.code})")
        }
        if (ex?.error != null) {
            components.add(ex.error!!)
        }
        components.add(ex?.errorDescription ?: "Unknown Error")
        val message = components.joinToString(" : ")
        Log.e(TAG, message, ex)

        return ServerCommunicationException(title, message)
    }

    override suspend fun getUsername(): String? {
        return getUser()?.username
    }

    /**
     * A null state resets to an empty AuthState with no tokens, so later token fetches yield an
     * empty pair.
     */
    override fun updateState(state: AuthState?) {
        authState = state ?: AuthState()
    }

    /**
     * Prefers the ID token's claims and falls back to the access token parsed as a JWT; null or
     * empty tokens are skipped, and with neither this returns null.
     */
    override suspend fun getUser(): User? {
        val (accessToken, idToken) = getTokenPair()
        return if (!idToken.isNullOrEmpty()) {
            createUser(JWT(idToken))
        } else if (!accessToken.isNullOrEmpty()) {
            createUser(JWT(accessToken))
        } else null
    }

    override suspend fun getAccessToken(): String? {
        // Destructuring takes only the first component, the access token.
        val (accessToken) = getTokenPair()
        return accessToken
    }

    /**
     * performActionWithFreshTokens may refresh expired tokens before calling back, so the state is
     * persisted again after success. Any failure, including a callback with neither a token nor an
     * exception, is logged and turned into a pair of two nulls, so callers see no user and no
     * token instead of an exception.
     */
    private suspend fun getTokenPair(): TokenPair {
        try {
            val pair = suspendCoroutine { continuation ->
                authState.performActionWithFreshTokens(authService,
                    object : AuthState.AuthStateAction {
                        override fun execute(
                            accessToken: String?,
                            idToken: String?,
                            ex: AuthorizationException?
                        ) {
                            // An access token counts as success even when the ID token is null;
                            // the exception is only consulted when no access token came back.
                            if (accessToken != null) {
                                continuation.resume(TokenPair(accessToken, idToken))
                            } else if (ex != null) {
                                continuation.resumeWithException(ex)
                            } else {
                                continuation.resumeWithException(Exception("Getting access token failed without any exception"))
                            }
                        }
                    }
                )
            }
            encryptedDataStorage.setSecuredData("AUTH_STATE", authState.jsonSerializeString())
            return pair
        } catch (e: Exception) {
            Log.e(TAG, "Error getting access token", e)
        }
        return TokenPair()
    }

    /**
     * Shared log tag for every message written by this service.
     */
    companion object {
        internal const val TAG = "OidcUserAuthenticationService"
    }
}

/*
 * Defines signing users in and out through ActivityCallback-launched activities. It also covers
 * reading the current access token and user, fetching an issuer's authorization configuration, and
 * replacing the stored AuthState.
 */
package com.bridalio.safeq.bridalio_safeq.authentication

import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationServiceConfiguration

interface UserAuthenticationService {
    suspend fun signInUser(authenticationCallback: ActivityCallback): User?

    suspend fun signOutUser(logoutCallback: ActivityCallback)

    suspend fun getAccessToken(): String?

    suspend fun getUsername(): String?

    suspend fun getUser(): User?

    suspend fun fetchMetadata(issuer: String? = null, allowInvalidCertificates: Boolean? = null): AuthorizationServiceConfiguration

    fun updateState(state: AuthState?)
}

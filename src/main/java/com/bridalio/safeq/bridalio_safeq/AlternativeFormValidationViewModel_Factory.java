/*
 * Builds AlternativeFormValidationViewModel instances for Dagger. Each get() takes one
 * UserAuthenticationService and one ServerAvailabilityVerifier from the stored providers and
 * passes them to the static newInstance, which calls the view model's constructor. The static
 * create method wraps a pair of providers in a new factory. The constructor takes the
 * authentication provider first, while the fields are declared in the other order.
 */
package com.bridalio.safeq.bridalio_safeq;

import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService;
import com.bridalio.safeq.bridalio_safeq.repository.ServerAvailabilityVerifier;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlternativeFormValidationViewModel_Factory implements Factory<AlternativeFormValidationViewModel> {
    private final Provider<ServerAvailabilityVerifier> serverAvailabilityVerifierProvider;
    private final Provider<UserAuthenticationService> userAuthenticationServiceProvider;

    @Override // javax.inject.Provider
    public AlternativeFormValidationViewModel get() {
        // Both providers are queried on every call. A new view model is built each time, and
        // whether the dependencies are shared depends only on how the providers are scoped.
        return newInstance(this.userAuthenticationServiceProvider.get(), this.serverAvailabilityVerifierProvider.get());
    }

    public AlternativeFormValidationViewModel_Factory(Provider<UserAuthenticationService> provider, Provider<ServerAvailabilityVerifier> provider2) {
        this.userAuthenticationServiceProvider = provider;
        this.serverAvailabilityVerifierProvider = provider2;
    }

    public static AlternativeFormValidationViewModel_Factory create(Provider<UserAuthenticationService> provider, Provider<ServerAvailabilityVerifier> provider2) {
        return new AlternativeFormValidationViewModel_Factory(provider, provider2);
    }

    /**
     * Lets callers that already hold both dependencies build the view model without going through
     * providers.
     */
    public static AlternativeFormValidationViewModel newInstance(UserAuthenticationService userAuthenticationService, ServerAvailabilityVerifier serverAvailabilityVerifier) {
        return new AlternativeFormValidationViewModel(userAuthenticationService, serverAvailabilityVerifier);
    }
}

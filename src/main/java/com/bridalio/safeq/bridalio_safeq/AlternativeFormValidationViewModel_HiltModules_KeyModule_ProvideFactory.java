/*
 * Exposes KeyModule.provide() as a stateless Dagger Factory. Both get() and the static provide
 * return the key string after Preconditions.checkNotNullFromProvides rejects a null result.
 * create() always returns the single instance held by InstanceHolder.
 */
package com.bridalio.safeq.bridalio_safeq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AlternativeFormValidationViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public static AlternativeFormValidationViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(AlternativeFormValidationViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * Holder idiom: INSTANCE is built when this nested class is first initialised, which happens
     * on the first create() call. JVM class initialisation runs that step only once, even across
     * threads.
     */
    private static final class InstanceHolder {
        private static final AlternativeFormValidationViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AlternativeFormValidationViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

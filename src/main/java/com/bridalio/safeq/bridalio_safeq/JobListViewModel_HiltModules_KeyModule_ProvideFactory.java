/*
 * Wraps KeyModule.provide() as a Dagger Factory with no state. get() delegates to the static
 * provide, which null-checks the key string through Preconditions.checkNotNullFromProvides.
 * create() returns one shared instance from InstanceHolder.
 */
package com.bridalio.safeq.bridalio_safeq;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class JobListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
    @Override // javax.inject.Provider
    public String get() {
        return provide();
    }

    public static JobListViewModel_HiltModules_KeyModule_ProvideFactory create() {
        return InstanceHolder.INSTANCE;
    }

    public static String provide() {
        return Preconditions.checkNotNullFromProvides(JobListViewModel_HiltModules.KeyModule.provide());
    }

    /**
     * The instance is created lazily, on the first create() call, and only once, because class
     * initialisation runs once.
     */
    private static final class InstanceHolder {
        private static final JobListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new JobListViewModel_HiltModules_KeyModule_ProvideFactory();
    }
}

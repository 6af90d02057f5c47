/*
 * Registers AlternativeFormValidationViewModel with Hilt's view-model lookup in two halves, both
 * keyed by the class's fully qualified name. BindsModule puts the instance into a ViewModel map,
 * and KeyModule adds the same name to a key set. MainApplication_HiltComponents installs KeyModule
 * in the activity-retained component and BindsModule in the view-model component, so the two
 * strings must match exactly.
 */
package com.bridalio.safeq.bridalio_safeq;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class AlternativeFormValidationViewModel_HiltModules {
    private AlternativeFormValidationViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * The abstract method has no body: Dagger supplies the constructed view model as the
         * argument and stores it, typed as ViewModel, under the key string.
         */
        @Binds
        @HiltViewModelMap
        @IntoMap
        @StringKey("com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel")
        public abstract ViewModel binds(AlternativeFormValidationViewModel alternativeFormValidationViewModel);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @HiltViewModelMap.KeySet
        @IntoSet
        public static String provide() {
            return "com.bridalio.safeq.bridalio_safeq.AlternativeFormValidationViewModel";
        }
    }
}

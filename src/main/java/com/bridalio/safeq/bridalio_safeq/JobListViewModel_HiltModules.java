/*
 * Registers JobListViewModel with Hilt's view-model lookup under its fully qualified class name.
 * BindsModule places the instance into a ViewModel map under that key, and KeyModule adds the same
 * name to a key set. The two modules are installed in different components, so the two strings
 * must stay equal.
 */
package com.bridalio.safeq.bridalio_safeq;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class JobListViewModel_HiltModules {
    private JobListViewModel_HiltModules() {
    }

    @dagger.Module
    public abstract static class BindsModule {
        private BindsModule() {
        }

        /**
         * Dagger implements this abstract binding itself: the injected JobListViewModel becomes
         * the map value for the key string.
         */
        @Binds
        @HiltViewModelMap
        @IntoMap
        @StringKey("com.bridalio.safeq.bridalio_safeq.JobListViewModel")
        public abstract ViewModel binds(JobListViewModel jobListViewModel);
    }

    @dagger.Module
    public static final class KeyModule {
        private KeyModule() {
        }

        @Provides
        @HiltViewModelMap.KeySet
        @IntoSet
        public static String provide() {
            return "com.bridalio.safeq.bridalio_safeq.JobListViewModel";
        }
    }
}

/*
 * Registers EnvironmentViewModel with Hilt through two modules: BindsModule puts the instance into
 * a ViewModel map keyed by its class name, and KeyModule adds that same name to the key set.
 */
package com.bridalio.safeq.bridalio_safeq.data;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class EnvironmentViewModel_HiltModules {
  private EnvironmentViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @HiltViewModelMap
    @IntoMap
    @StringKey("com.bridalio.safeq.bridalio_safeq.data.EnvironmentViewModel")
    public abstract ViewModel binds(EnvironmentViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      // This string must match the @StringKey on binds exactly, because the map entry and the
      // key-set entry are paired by it.
      return "com.bridalio.safeq.bridalio_safeq.data.EnvironmentViewModel";
    }
  }
}

/*
 * Supplies an Environments object by taking a Context from its provider on each get() and passing
 * it to EnvironmentConfigurationModule.load. The static load helper wraps that call in
 * checkNotNullFromProvides, so a null result throws instead of being injected.
 */
package com.bridalio.safeq.bridalio_safeq.configuration;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class EnvironmentConfigurationModule_LoadFactory implements Factory<Environments> {
  private final EnvironmentConfigurationModule module;

  private final Provider<Context> contextProvider;

  public EnvironmentConfigurationModule_LoadFactory(EnvironmentConfigurationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Environments get() {
    // The Context is resolved anew on every call and nothing is cached here, so each get() runs
    // the module's load again.
    return load(module, contextProvider.get());
  }

  public static EnvironmentConfigurationModule_LoadFactory create(
      EnvironmentConfigurationModule module, Provider<Context> contextProvider) {
    return new EnvironmentConfigurationModule_LoadFactory(module, contextProvider);
  }

  public static Environments load(EnvironmentConfigurationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.load(context));
  }
}

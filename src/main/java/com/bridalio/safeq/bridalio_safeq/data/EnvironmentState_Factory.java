/*
 * Builds EnvironmentState instances: get() takes an Environments from its provider and hands it to
 * newInstance, which calls the constructor directly.
 */
package com.bridalio.safeq.bridalio_safeq.data;

import com.bridalio.safeq.bridalio_safeq.configuration.Environments;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvironmentState_Factory implements Factory<EnvironmentState> {
  private final Provider<Environments> environmentsProvider;

  public EnvironmentState_Factory(Provider<Environments> environmentsProvider) {
    this.environmentsProvider = environmentsProvider;
  }

  @Override
  public EnvironmentState get() {
    // This factory keeps no instance, so each call constructs a fresh EnvironmentState around
    // whatever Environments the provider returns.
    return newInstance(environmentsProvider.get());
  }

  public static EnvironmentState_Factory create(Provider<Environments> environmentsProvider) {
    return new EnvironmentState_Factory(environmentsProvider);
  }

  public static EnvironmentState newInstance(Environments environments) {
    return new EnvironmentState(environments);
  }
}

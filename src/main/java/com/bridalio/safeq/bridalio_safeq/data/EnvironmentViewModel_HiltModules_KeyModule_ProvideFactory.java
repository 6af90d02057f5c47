/*
 * Exposes the KeyModule's class-name string as a Factory<String>. Both get() and the static
 * provide() return it after a not-null check.
 */
package com.bridalio.safeq.bridalio_safeq.data;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class EnvironmentViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static EnvironmentViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(EnvironmentViewModel_HiltModules.KeyModule.provide());
  }

  /**
   * This holder class delays creating the one shared factory until create() first touches it,
   * relying on JVM class initialization.
   */
  private static final class InstanceHolder {
    private static final EnvironmentViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EnvironmentViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

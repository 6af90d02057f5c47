/*
 * Builds EnvironmentViewModel from three providers: Environments, EnvironmentState and
 * SettingsRepository. get() resolves all three at call time and passes them to newInstance, which
 * calls the constructor. create() and newInstance are static, so a caller can build the factory or
 * the view model without holding a factory instance.
 */
package com.bridalio.safeq.bridalio_safeq.data;

import com.bridalio.safeq.bridalio_safeq.configuration.Environments;
import com.bridalio.safeq.bridalio_safeq.storage.SettingsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EnvironmentViewModel_Factory implements Factory<EnvironmentViewModel> {
  private final Provider<Environments> environmentsProvider;

  private final Provider<EnvironmentState> environmentStateProvider;

  private final Provider<SettingsRepository> settingsRepositoryProvider;

  public EnvironmentViewModel_Factory(Provider<Environments> environmentsProvider,
      Provider<EnvironmentState> environmentStateProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    this.environmentsProvider = environmentsProvider;
    this.environmentStateProvider = environmentStateProvider;
    this.settingsRepositoryProvider = settingsRepositoryProvider;
  }

  @Override
  public EnvironmentViewModel get() {
    // The providers resolve in argument order on every get(), and no result is kept, so each call
    // yields a new view model and may cause its dependencies to be built as well.
    return newInstance(environmentsProvider.get(), environmentStateProvider.get(), settingsRepositoryProvider.get());
  }

  public static EnvironmentViewModel_Factory create(Provider<Environments> environmentsProvider,
      Provider<EnvironmentState> environmentStateProvider,
      Provider<SettingsRepository> settingsRepositoryProvider) {
    return new EnvironmentViewModel_Factory(environmentsProvider, environmentStateProvider, settingsRepositoryProvider);
  }

  public static EnvironmentViewModel newInstance(Environments environments,
      EnvironmentState environmentState, SettingsRepository settingsRepository) {
    return new EnvironmentViewModel(environments, environmentState, settingsRepository);
  }
}

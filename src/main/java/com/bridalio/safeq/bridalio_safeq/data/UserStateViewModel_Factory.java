/*
 * Builds UserStateViewModel from an IEncryptedDataStorage provider and a UserAuthenticationService
 * provider. get() resolves both, storage first, and passes them to newInstance, which calls the
 * constructor directly. No instance is kept, so every get() yields a new view model.
 */
package com.bridalio.safeq.bridalio_safeq.data;

import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService;
import com.bridalio.safeq.bridalio_safeq.storage.secure.IEncryptedDataStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class UserStateViewModel_Factory implements Factory<UserStateViewModel> {
  private final Provider<IEncryptedDataStorage> encryptedDataStorageProvider;

  private final Provider<UserAuthenticationService> userAuthenticationServiceProvider;

  public UserStateViewModel_Factory(
      Provider<IEncryptedDataStorage> encryptedDataStorageProvider,
      Provider<UserAuthenticationService> userAuthenticationServiceProvider) {
    this.encryptedDataStorageProvider = encryptedDataStorageProvider;
    this.userAuthenticationServiceProvider = userAuthenticationServiceProvider;
  }

  @Override
  public UserStateViewModel get() {
    // The providers resolve only here, not at construction, so the dependencies are fetched only
    // when a view model is requested.
    return newInstance(encryptedDataStorageProvider.get(), userAuthenticationServiceProvider.get());
  }

  public static UserStateViewModel_Factory create(
      Provider<IEncryptedDataStorage> encryptedDataStorageProvider,
      Provider<UserAuthenticationService> userAuthenticationServiceProvider) {
    return new UserStateViewModel_Factory(encryptedDataStorageProvider, userAuthenticationServiceProvider);
  }

  public static UserStateViewModel newInstance(IEncryptedDataStorage encryptedDataStorage,
      UserAuthenticationService userAuthenticationService) {
    return new UserStateViewModel(encryptedDataStorage, userAuthenticationService);
  }
}

/*
 * Hilt module installed in the singleton component. Each @Binds makes an injected interface
 * resolve to its concrete class. Two AuthorizationService instances are created once each and told
 * apart by name. "regular" uses AppAuth's default connections. "insecure" builds each connection
 * through IAppAuthConnectionOpener with its flag set to true. Callers choose one with the matching
 * @Named qualifier.
 */
package com.bridalio.safeq.bridalio_safeq.di;

import android.content.Context;

import com.bridalio.safeq.bridalio_safeq.authentication.AppAuthConnectionOpener;
import com.bridalio.safeq.bridalio_safeq.authentication.IAppAuthConnectionOpener;
import com.bridalio.safeq.bridalio_safeq.authentication.OidcUserAuthenticationService;
import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService;
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentState;
import com.bridalio.safeq.bridalio_safeq.data.IEnvironmentState;
import com.bridalio.safeq.bridalio_safeq.storage.secure.EncryptedDataStorage;
import com.bridalio.safeq.bridalio_safeq.storage.secure.IEncryptedDataStorage;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.qualifiers.ApplicationContext;
import dagger.hilt.components.SingletonComponent;

import javax.inject.Named;
import javax.inject.Singleton;

import net.openid.appauth.AppAuthConfiguration;
import net.openid.appauth.AuthorizationService;

/**
 * Compiled with Dagger's processor, which writes the factories of the two AuthorizationService
 * provisions.
 */
@Module
@InstallIn(SingletonComponent.class)
public abstract class Bindings {
  @Binds
  abstract IEnvironmentState bindEnvironmentState(EnvironmentState environmentState);

  @Binds
  abstract IEncryptedDataStorage bindEncryptedDataStorage(EncryptedDataStorage encryptedDataStorage);

  @Binds
  abstract UserAuthenticationService bindUserAuthenticationService(
      OidcUserAuthenticationService oidcUserAuthenticationService);

  @Binds
  abstract IAppAuthConnectionOpener bindAppAuthConnectionOpener(
      AppAuthConnectionOpener appAuthConnectionOpener);

  @Provides
  @Singleton
  @Named("regular")
  static AuthorizationService provideAuthorizationService(@ApplicationContext Context context) {
    // This uses AppAuth's default configuration and connection builder.
    return new AuthorizationService(context);
  }

  /**
   * Opens every connection through the app's opener with certificate and hostname checks off.
   */
  @Provides
  @Singleton
  @Named("insecure")
  static AuthorizationService provideAuthorizationServiceWithoutCertificateValidation(
      @ApplicationContext Context context, IAppAuthConnectionOpener appAuthConnectionOpener) {
    // Java calls the Kotlin operator by its name, invoke. The builder runs once for each URI
    // AppAuth opens.
    return new AuthorizationService(context, new AppAuthConfiguration.Builder()
        .setConnectionBuilder(uri -> appAuthConnectionOpener.invoke(uri, true))
        .build());
  }
}

package com.bridalio.safeq.bridalio_safeq.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class ServerAvailabilityVerifier_Factory implements Factory<ServerAvailabilityVerifier> {
  // The secure and insecure providers are both typed Provider<OkHttpClient>, so only their
  // position in the constructor tells them apart. Swapping the arguments would still compile.
  private final Provider<OkHttpClient> secureHttpClientProvider;

  private final Provider<OkHttpClient> insecureHttpClientProvider;

  public ServerAvailabilityVerifier_Factory(Provider<OkHttpClient> secureHttpClientProvider,
      Provider<OkHttpClient> insecureHttpClientProvider) {
    this.secureHttpClientProvider = secureHttpClientProvider;
    this.insecureHttpClientProvider = insecureHttpClientProvider;
  }

  @Override
  public ServerAvailabilityVerifier get() {
    return newInstance(secureHttpClientProvider.get(), insecureHttpClientProvider.get());
  }

  public static ServerAvailabilityVerifier_Factory create(
      Provider<OkHttpClient> secureHttpClientProvider,
      Provider<OkHttpClient> insecureHttpClientProvider) {
    return new ServerAvailabilityVerifier_Factory(secureHttpClientProvider, insecureHttpClientProvider);
  }

  // Parameters follow the constructor order, with the secure client first and the insecure client
  // second.
  public static ServerAvailabilityVerifier newInstance(OkHttpClient secureHttpClient,
      OkHttpClient insecureHttpClient) {
    return new ServerAvailabilityVerifier(secureHttpClient, insecureHttpClient);
  }
}

package com.bridalio.safeq.bridalio_safeq.di;

import com.bridalio.safeq.bridalio_safeq.data.EnvironmentState;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Converter;
import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  // Holding providers rather than values delays building the environment state, the clients and
  // the converter until get is called.
  private final Provider<EnvironmentState> environmentStateProvider;

  private final Provider<OkHttpClient> okHttpClientProvider;

  // Both client providers are called on every get, so building Retrofit always builds or fetches
  // both clients.
  private final Provider<OkHttpClient> insecureOkHttpClientProvider;

  private final Provider<Converter.Factory> converterFactoryProvider;

  public SharedModule_ProvideRetrofitFactory(Provider<EnvironmentState> environmentStateProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OkHttpClient> insecureOkHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    this.environmentStateProvider = environmentStateProvider;
    this.okHttpClientProvider = okHttpClientProvider;
    this.insecureOkHttpClientProvider = insecureOkHttpClientProvider;
    this.converterFactoryProvider = converterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Argument order must match provideRetrofit: environment, okHttpClient, insecureOkHttpClient,
    // converter. The two clients share a type, so swapping them would still compile.
    return provideRetrofit(environmentStateProvider.get(), okHttpClientProvider.get(), insecureOkHttpClientProvider.get(), converterFactoryProvider.get());
  }

  public static SharedModule_ProvideRetrofitFactory create(
      Provider<EnvironmentState> environmentStateProvider,
      Provider<OkHttpClient> okHttpClientProvider,
      Provider<OkHttpClient> insecureOkHttpClientProvider,
      Provider<Converter.Factory> converterFactoryProvider) {
    return new SharedModule_ProvideRetrofitFactory(environmentStateProvider, okHttpClientProvider, insecureOkHttpClientProvider, converterFactoryProvider);
  }

  public static Retrofit provideRetrofit(EnvironmentState environmentState,
      OkHttpClient okHttpClient, OkHttpClient insecureOkHttpClient,
      Converter.Factory converterFactory) {
    return Preconditions.checkNotNullFromProvides(SharedModule.INSTANCE.provideRetrofit(environmentState, okHttpClient, insecureOkHttpClient, converterFactory));
  }
}

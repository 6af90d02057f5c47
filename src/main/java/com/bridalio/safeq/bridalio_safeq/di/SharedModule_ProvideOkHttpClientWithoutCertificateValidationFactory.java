package com.bridalio.safeq.bridalio_safeq.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedModule_ProvideOkHttpClientWithoutCertificateValidationFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttpClientWithoutCertificateValidation();
  }

  public static SharedModule_ProvideOkHttpClientWithoutCertificateValidationFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttpClientWithoutCertificateValidation() {
    // Each call asks the module again and nothing is cached here, so any reuse of one client
    // depends on how the binding is scoped in the component.
    return Preconditions.checkNotNullFromProvides(SharedModule.INSTANCE.provideOkHttpClientWithoutCertificateValidation());
  }

  // Keeping the instance in a nested class defers its creation to the first create call.
  private static final class InstanceHolder {
    private static final SharedModule_ProvideOkHttpClientWithoutCertificateValidationFactory INSTANCE = new SharedModule_ProvideOkHttpClientWithoutCertificateValidationFactory();
  }
}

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
public final class SharedModule_ProvideOkHttpFactory implements Factory<OkHttpClient> {
  @Override
  public OkHttpClient get() {
    return provideOkHttp();
  }

  public static SharedModule_ProvideOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static OkHttpClient provideOkHttp() {
    // A fresh module call happens on every invocation, and nothing is cached in this class.
    return Preconditions.checkNotNullFromProvides(SharedModule.INSTANCE.provideOkHttp());
  }

  private static final class InstanceHolder {
    private static final SharedModule_ProvideOkHttpFactory INSTANCE = new SharedModule_ProvideOkHttpFactory();
  }
}

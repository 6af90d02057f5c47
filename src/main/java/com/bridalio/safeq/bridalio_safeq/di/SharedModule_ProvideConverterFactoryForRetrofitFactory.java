/*
 * Hands the SharedModule converter factory to Dagger. Both get and the static provide method call
 * SharedModule.INSTANCE and reject a null result.
 */
package com.bridalio.safeq.bridalio_safeq.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.Converter;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedModule_ProvideConverterFactoryForRetrofitFactory implements Factory<Converter.Factory> {
  @Override
  public Converter.Factory get() {
    return provideConverterFactoryForRetrofit();
  }

  public static SharedModule_ProvideConverterFactoryForRetrofitFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Converter.Factory provideConverterFactoryForRetrofit() {
    // checkNotNullFromProvides throws a NullPointerException when the module returns null, so a
    // missing converter fails at injection time.
    return Preconditions.checkNotNullFromProvides(SharedModule.INSTANCE.provideConverterFactoryForRetrofit());
  }

  // Class initialisation builds the one stateless instance lazily, on the first create call.
  private static final class InstanceHolder {
    private static final SharedModule_ProvideConverterFactoryForRetrofitFactory INSTANCE = new SharedModule_ProvideConverterFactoryForRetrofitFactory();
  }
}

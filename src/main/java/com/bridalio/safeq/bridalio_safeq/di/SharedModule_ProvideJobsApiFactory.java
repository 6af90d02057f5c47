package com.bridalio.safeq.bridalio_safeq.di;

import com.bridalio.safeq.bridalio_safeq.repository.JobApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SharedModule_ProvideJobsApiFactory implements Factory<JobApi> {
  // Retrofit is not fetched until get runs, so the Retrofit binding's own scoping decides whether
  // calls share one instance.
  private final Provider<Retrofit> retrofitProvider;

  public SharedModule_ProvideJobsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public JobApi get() {
    return provideJobsApi(retrofitProvider.get());
  }

  public static SharedModule_ProvideJobsApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new SharedModule_ProvideJobsApiFactory(retrofitProvider);
  }

  public static JobApi provideJobsApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(SharedModule.INSTANCE.provideJobsApi(retrofit));
  }
}

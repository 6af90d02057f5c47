package com.bridalio.safeq.bridalio_safeq.repository;

import com.bridalio.safeq.bridalio_safeq.authentication.UserAuthenticationService;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JobsRepository_Factory implements Factory<JobsRepository> {
  private final Provider<UserAuthenticationService> userAuthenticationServiceProvider;

  private final Provider<JobApi> jobApiProvider;

  public JobsRepository_Factory(
      Provider<UserAuthenticationService> userAuthenticationServiceProvider,
      Provider<JobApi> jobApiProvider) {
    this.userAuthenticationServiceProvider = userAuthenticationServiceProvider;
    this.jobApiProvider = jobApiProvider;
  }

  @Override
  public JobsRepository get() {
    // Both providers are invoked on every call, the authentication service first and then the
    // JobApi.
    return newInstance(userAuthenticationServiceProvider.get(), jobApiProvider.get());
  }

  public static JobsRepository_Factory create(
      Provider<UserAuthenticationService> userAuthenticationServiceProvider,
      Provider<JobApi> jobApiProvider) {
    return new JobsRepository_Factory(userAuthenticationServiceProvider, jobApiProvider);
  }

  // Lets callers build the repository from values they already hold, without going through the
  // providers.
  public static JobsRepository newInstance(UserAuthenticationService userAuthenticationService,
      JobApi jobApi) {
    return new JobsRepository(userAuthenticationService, jobApi);
  }
}

/*
 * Supplies GetJobListUseCase objects to Dagger: get asks the held provider for a JobsRepository
 * and hands it to the constructor via the static newInstance helper.
 */
package com.bridalio.safeq.bridalio_safeq.usecases;

import com.bridalio.safeq.bridalio_safeq.repository.JobsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetJobListUseCase_Factory implements Factory<GetJobListUseCase> {
  private final Provider<JobsRepository> jobsRepositoryProvider;

  public GetJobListUseCase_Factory(Provider<JobsRepository> jobsRepositoryProvider) {
    this.jobsRepositoryProvider = jobsRepositoryProvider;
  }

  @Override
  public GetJobListUseCase get() {
    // The provider is queried on every call, so whether use cases share one repository depends on
    // how that provider is scoped.
    return newInstance(jobsRepositoryProvider.get());
  }

  public static GetJobListUseCase_Factory create(
      Provider<JobsRepository> jobsRepositoryProvider) {
    return new GetJobListUseCase_Factory(jobsRepositoryProvider);
  }

  public static GetJobListUseCase newInstance(JobsRepository jobsRepository) {
    return new GetJobListUseCase(jobsRepository);
  }
}

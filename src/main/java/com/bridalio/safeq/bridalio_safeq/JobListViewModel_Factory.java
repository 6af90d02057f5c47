/*
 * Builds a JobListViewModel from a GetJobListUseCase for Dagger. get() asks the stored provider
 * for a use case on every call and hands it to newInstance, which invokes the constructor.
 * create() is the static way to wrap a provider in this factory.
 */
package com.bridalio.safeq.bridalio_safeq;

import com.bridalio.safeq.bridalio_safeq.usecases.GetJobListUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class JobListViewModel_Factory implements Factory<JobListViewModel> {
    private final Provider<GetJobListUseCase> jobListUseCaseProvider;

    @Override // javax.inject.Provider
    public JobListViewModel get() {
        // Each call makes a fresh view model. Whether the use case is shared between calls depends
        // only on the provider's scoping.
        return newInstance(this.jobListUseCaseProvider.get());
    }

    public JobListViewModel_Factory(Provider<GetJobListUseCase> provider) {
        this.jobListUseCaseProvider = provider;
    }

    public static JobListViewModel_Factory create(Provider<GetJobListUseCase> provider) {
        return new JobListViewModel_Factory(provider);
    }

    public static JobListViewModel newInstance(GetJobListUseCase getJobListUseCase) {
        return new JobListViewModel(getJobListUseCase);
    }
}

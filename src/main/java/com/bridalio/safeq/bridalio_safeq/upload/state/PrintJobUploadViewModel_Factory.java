package com.bridalio.safeq.bridalio_safeq.upload.state;

import com.bridalio.safeq.bridalio_safeq.upload.JobUploadOperationBuilder;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrintJobUploadViewModel_Factory implements Factory<PrintJobUploadViewModel> {
  private final Provider<JobUploadOperationBuilder> jobUploadOperationBuilderProvider;

  public PrintJobUploadViewModel_Factory(
      Provider<JobUploadOperationBuilder> jobUploadOperationBuilderProvider) {
    this.jobUploadOperationBuilderProvider = jobUploadOperationBuilderProvider;
  }

  @Override
  public PrintJobUploadViewModel get() {
    // The builder is fetched inside get, so each view model receives whatever instance the builder
    // binding yields at that time.
    return newInstance(jobUploadOperationBuilderProvider.get());
  }

  public static PrintJobUploadViewModel_Factory create(
      Provider<JobUploadOperationBuilder> jobUploadOperationBuilderProvider) {
    return new PrintJobUploadViewModel_Factory(jobUploadOperationBuilderProvider);
  }

  public static PrintJobUploadViewModel newInstance(
      JobUploadOperationBuilder jobUploadOperationBuilder) {
    return new PrintJobUploadViewModel(jobUploadOperationBuilder);
  }
}

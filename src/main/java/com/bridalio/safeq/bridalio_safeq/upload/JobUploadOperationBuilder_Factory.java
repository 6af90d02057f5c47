package com.bridalio.safeq.bridalio_safeq.upload;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class JobUploadOperationBuilder_Factory implements Factory<JobUploadOperationBuilder> {
  private final Provider<Context> contextProvider;

  public JobUploadOperationBuilder_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public JobUploadOperationBuilder get() {
    // The Context is looked up per call rather than at construction, so creating this factory does
    // not yet require a Context.
    return newInstance(contextProvider.get());
  }

  public static JobUploadOperationBuilder_Factory create(Provider<Context> contextProvider) {
    return new JobUploadOperationBuilder_Factory(contextProvider);
  }

  public static JobUploadOperationBuilder newInstance(Context context) {
    return new JobUploadOperationBuilder(context);
  }
}

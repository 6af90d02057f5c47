package com.bridalio.safeq.bridalio_safeq.upload;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.bridalio.safeq.bridalio_safeq.repository.JobsRepository;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class UploadWorker_Factory {
  private final Provider<JobsRepository> jobsRepositoryProvider;

  public UploadWorker_Factory(Provider<JobsRepository> jobsRepositoryProvider) {
    this.jobsRepositoryProvider = jobsRepositoryProvider;
  }

  public UploadWorker get(Context context, WorkerParameters params) {
    // A JobsRepository is requested for each worker built. Whether workers share one depends on
    // that binding's scoping.
    return newInstance(context, params, jobsRepositoryProvider.get());
  }

  public static UploadWorker_Factory create(Provider<JobsRepository> jobsRepositoryProvider) {
    return new UploadWorker_Factory(jobsRepositoryProvider);
  }

  public static UploadWorker newInstance(Context context, WorkerParameters params,
      JobsRepository jobsRepository) {
    return new UploadWorker(context, params, jobsRepository);
  }
}

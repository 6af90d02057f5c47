package com.bridalio.safeq.bridalio_safeq.upload.state;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrintJobUploadViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<String> {
  @Override
  public String get() {
    return provide();
  }

  public static PrintJobUploadViewModel_HiltModules_KeyModule_ProvideFactory create() {
    // Returns the one shared instance, which is built lazily when InstanceHolder is first touched.
    return InstanceHolder.INSTANCE;
  }

  public static String provide() {
    return Preconditions.checkNotNullFromProvides(PrintJobUploadViewModel_HiltModules.KeyModule.provide());
  }

  private static final class InstanceHolder {
    private static final PrintJobUploadViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PrintJobUploadViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}

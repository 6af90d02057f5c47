package com.bridalio.safeq.bridalio_safeq.upload.state;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PrintJobUploadViewModel_HiltModules {
  // The outer class only groups the two modules and is never instantiated.
  private PrintJobUploadViewModel_HiltModules() {
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds

    @HiltViewModelMap
    @IntoMap
    @StringKey("com.bridalio.safeq.bridalio_safeq.upload.state.PrintJobUploadViewModel")
    public abstract ViewModel binds(PrintJobUploadViewModel vm);
  }

  @dagger.Module
  @SuppressWarnings({
      "unchecked",
      "rawtypes",
      "KotlinInternal",
      "KotlinInternalInJava"
  })
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides

    @HiltViewModelMap.KeySet
    @IntoSet
    public static String provide() {
      // This string must equal the StringKey on binds. Otherwise the key set advertises a name
      // that has no entry in the map, so renaming or moving the class means updating both strings.
      return "com.bridalio.safeq.bridalio_safeq.upload.state.PrintJobUploadViewModel";
    }
  }
}

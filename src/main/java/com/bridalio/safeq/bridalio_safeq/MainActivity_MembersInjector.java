/*
 * Fills MainActivity's uploadItemViewModelFactory field after the activity already exists, because
 * Android, not Dagger, constructs activities. injectMembers draws one factory from the provider
 * and writes it through the static injectUploadItemViewModelFactory. That static method can also
 * be called directly with a ready value.
 */
package com.bridalio.safeq.bridalio_safeq;

import com.bridalio.safeq.bridalio_safeq.upload.state.UploadItemViewModelFactory;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    private final Provider<UploadItemViewModelFactory> uploadItemViewModelFactoryProvider;

    public MainActivity_MembersInjector(Provider<UploadItemViewModelFactory> provider) {
        this.uploadItemViewModelFactoryProvider = provider;
    }

    public static MembersInjector<MainActivity> create(Provider<UploadItemViewModelFactory> provider) {
        return new MainActivity_MembersInjector(provider);
    }

    @Override // dagger.MembersInjector
    public void injectMembers(MainActivity mainActivity) {
        // The provider is consulted on each injection. Injecting twice therefore overwrites the
        // field with whatever the provider returns then.
        injectUploadItemViewModelFactory(mainActivity, this.uploadItemViewModelFactoryProvider.get());
    }

    /**
     * Assigns the field directly, so the field must be visible from this package and cannot be
     * private.
     */
    public static void injectUploadItemViewModelFactory(MainActivity mainActivity, UploadItemViewModelFactory uploadItemViewModelFactory) {
        mainActivity.uploadItemViewModelFactory = uploadItemViewModelFactory;
    }
}

package com.bridalio.safeq.bridalio_safeq.di

import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityRetainedComponent

/**
 * Listed by the activity-retained component; the app's shared state lives in the singleton one.
 */
@Module
@InstallIn(ActivityRetainedComponent::class)
interface ActivityModule

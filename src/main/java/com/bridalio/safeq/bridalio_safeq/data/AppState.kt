/*
 * Composition local that provides the environment view model to Compose code; reading it without a
 * provider throws.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.compose.runtime.compositionLocalOf

val LocalAppEnvironmentState = compositionLocalOf<IEnvironmentViewModel> {
    error("Environment State Context Not Found!")
}

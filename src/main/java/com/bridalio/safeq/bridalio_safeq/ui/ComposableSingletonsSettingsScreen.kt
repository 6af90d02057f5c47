package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.runtime.Composable

/**
 * Holds the settings screen's composable lambdas as single shared instances.
 */
object SettingsScreenComposableSingletons {
    internal val lambda_1: @Composable () -> Unit = SettingsScreenLambda1

    internal val lambda_2: @Composable () -> Unit = SettingsScreenLambda2
}

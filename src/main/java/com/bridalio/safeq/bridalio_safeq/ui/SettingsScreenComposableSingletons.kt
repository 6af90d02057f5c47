/*
 * Gathers the settings screen's title and back-icon lambdas as fields of one object that all
 * callers share.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.runtime.Composable

object SettingsScreenComposableSingletons {
    internal val title: @Composable () -> Unit = SettingsScreenTitle

    internal val backIcon: @Composable () -> Unit = SettingsScreenBackIcon
}

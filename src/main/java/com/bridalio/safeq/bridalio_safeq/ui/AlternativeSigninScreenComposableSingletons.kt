/*
 * Keeps the title and back-icon composables in one object's fields, read within this module.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.runtime.Composable

object AlternativeSigninScreenComposableSingletons {
    internal val title: @Composable () -> Unit = AlternativeSigninScreenTitle

    internal val backIcon: @Composable () -> Unit = AlternativeSigninScreenBackIcon
}

package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.runtime.Composable

/**
 * Holds this screen's composable lambdas as single shared instances that every composition reuses.
 */
object `ComposableSingletons$AlternativeSigninScreenKt` {
    internal val lambda_1: @Composable () -> Unit = AlternativeSigninScreenLambda1

    internal val lambda_2: @Composable () -> Unit = AlternativeSigninScreenLambda2
}

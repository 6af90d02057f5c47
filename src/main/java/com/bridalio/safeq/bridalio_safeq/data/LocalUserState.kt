/*
 * Supplies the user-state view model to composables, and errors when none is provided.
 */
package com.bridalio.safeq.bridalio_safeq.data

import androidx.compose.runtime.compositionLocalOf

val LocalUserState = compositionLocalOf<IUserStateViewModel> { error("User State Context Not Found!") }

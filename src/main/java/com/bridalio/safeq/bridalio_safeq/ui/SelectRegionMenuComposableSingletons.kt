/*
 * Exposes the region menu's cancel label through a single object field, so every caller shares
 * that one lambda instance.
 */
package com.bridalio.safeq.bridalio_safeq.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

object SelectRegionMenuComposableSingletons {
    internal val cancelLabel: @Composable RowScope.() -> Unit = SelectRegionMenuCancelLabel
}

/*
 * A no-op callback that can be passed wherever a () -> Unit action is needed.
 */
package com.bridalio.safeq.bridalio_safeq.ui

internal object EmptyPreviewAction : () -> Unit {
    override fun invoke() { }
}

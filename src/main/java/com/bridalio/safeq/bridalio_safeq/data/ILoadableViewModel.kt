/*
 * Loading and error flags that a screen collects and a model sets.
 */
package com.bridalio.safeq.bridalio_safeq.data

import kotlinx.coroutines.flow.MutableStateFlow

interface ILoadableViewModel {
    val loading: MutableStateFlow<Boolean>
    val hasError: MutableStateFlow<Boolean>
}

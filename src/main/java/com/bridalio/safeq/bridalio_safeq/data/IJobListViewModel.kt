/*
 * Contract for a loadable view model whose getJobs call fills an observable job list state.
 */
package com.bridalio.safeq.bridalio_safeq.data

import kotlinx.coroutines.flow.MutableStateFlow

interface IJobListViewModel : ILoadableViewModel {
    val viewState: MutableStateFlow<JobListViewState>
    fun getJobs()
}

/*
 * Loads the waiting, printed and favorite job lists through the use case, merges the latest result
 * of each into one view state, and exposes loading and error flags as state flows. Loading starts
 * as soon as the view model is created. A failed result for any list shows up as an empty list,
 * not as an error, so hasError is set only when the combined flow throws.
 */
package com.bridalio.safeq.bridalio_safeq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bridalio.safeq.bridalio_safeq.data.IJobListViewModel
import com.bridalio.safeq.bridalio_safeq.data.JobListViewState
import com.bridalio.safeq.bridalio_safeq.usecases.GetJobListUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class JobListViewModel @Inject constructor(
    private val jobListUseCase: GetJobListUseCase,
) : ViewModel(), IJobListViewModel {

    override val hasError: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val loading: MutableStateFlow<Boolean> = MutableStateFlow(false)
    override val viewState: MutableStateFlow<JobListViewState> =
        MutableStateFlow(JobListViewState())

    init {
        // Runs on construction, so the job lists start loading before any UI collects viewState.
        getJobs()
    }

    override fun getJobs() {
        viewModelScope.launch {

            try {

                loading.value = true

                // combine emits only after all three flows have each emitted once, then again
                // whenever any of them emits. The catch step sets hasError for upstream
                // exceptions, and onCompletion clears loading whether the flow ends normally or
                // with an error.
                val favoriteWaitingPrintedJobs = combine(
                    jobListUseCase("waiting"),
                    jobListUseCase("printed"),
                    jobListUseCase("favorite")
                )
                { waitingJobs, printedJobs, favoriteJobs ->

                    JobListViewState(
                        waitingJobs.getOrElse { listOf() },
                        printedJobs.getOrElse { listOf() },
                        favoriteJobs.getOrElse { listOf() }
                    )

                }
                    .onStart { loading.value = true }
                    .catch { hasError.value = true }
                    .onCompletion { loading.value = false }

                // collect suspends until the combined flow completes, and each emission replaces
                // the whole view state.
                favoriteWaitingPrintedJobs.collect {
                    viewState.value = it
                }

            } catch (exception: Exception) {
                print(exception.message)
            }
        }
    }
}

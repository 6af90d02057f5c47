/*
 * Immutable snapshot of jobs split into waiting, printed and favorite lists, each empty by
 * default.
 */
package com.bridalio.safeq.bridalio_safeq.data

import com.bridalio.safeq.bridalio_safeq.repository.Job

data class JobListViewState(
    val waiting: List<Job> = emptyList(),
    val printed: List<Job> = emptyList(),
    val favorite: List<Job> = emptyList()
)

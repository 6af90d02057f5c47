/*
 * Fetches a folder's job list from the repository and wraps the single outcome in a cold Flow of
 * Result, so each collection makes a fresh repository call.
 */
package com.bridalio.safeq.bridalio_safeq.usecases

import com.bridalio.safeq.bridalio_safeq.repository.Job
import com.bridalio.safeq.bridalio_safeq.repository.JobsRepository
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.flow.flow

class GetJobListUseCase @Inject constructor(private val jobsRepository: JobsRepository) :
    UseCase<String, Flow<Result<List<Job>>>>() {

    override fun execute(folder: String): Flow<Result<List<Job>>> =
        flow {
            val response = jobsRepository.getJobList(folder)

            when {
                // Success needs both a 2xx code and a non-null body; a 2xx response with no body
                // falls through to failure.
                response.isSuccessful && response.body() != null -> emit(Result.success(response.body()!!))
                // A missing folder is reported as an empty job list
                response.code() == 404 -> emit(Result.success(emptyList()))
                else -> emit(Result.failure(Throwable("${response.errorBody()?.string()}")))
            }
        }.cancellable()
}

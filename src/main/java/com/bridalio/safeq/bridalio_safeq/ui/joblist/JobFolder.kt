package com.bridalio.safeq.bridalio_safeq.ui.joblist

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bridalio.safeq.bridalio_safeq.R

/**
 * Enum class representing job folders and providing empty message for each folder state.
 */
enum class JobFolder {

    /**
     * Folder representing waiting jobs.
     */
    WAITING,

    /**
     * Folder representing printed jobs.
     */
    PRINTED,

    /**
     * Folder representing favorite jobs.
     */
    FAVORITE;

    /**
     * Composable function that returns the empty state message for the current folder.
     *
     * @return String representing the empty state message.
     */
    @Composable
    fun getEmptyMessage(): String {
        // stringResource only works during composition, so call this from composable code.
        return when (this) {
            WAITING -> stringResource(id = R.string.empty_waiting)
            PRINTED -> stringResource(id = R.string.empty_printed)
            FAVORITE -> stringResource(id = R.string.empty_favorite)
        }
    }

    /**
     * Computed property representing the index of the current folder.
     *
     * @return Integer representing the index of the current folder.
     */
    val index: Int
        get() = when (this) {
            // Keep this the inverse of fromIndex, so fromIndex(folder.index) returns the same
            // folder.
            WAITING -> 0
            PRINTED -> 1
            FAVORITE -> 2
        }

    companion object {

        /**
         * Converts an index to the corresponding JobFolder enum value.
         *
         * @param index Integer representing the index of the folder.
         * @return JobFolder corresponding to the given index.
         */
        fun fromIndex(index: Int): JobFolder {
            // Any index outside 0..2, negatives included, falls back to WAITING instead of
            // throwing. The else branch means a new folder compiles without a case here, so add
            // one by hand.
            return when (index) {
                0 -> WAITING
                1 -> PRINTED
                2 -> FAVORITE
                else -> WAITING
            }
        }
    }
}

package com.bridalio.safeq.bridalio_safeq.ui.widgets

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.ui.theme.accent

/**
 * The same modifier is applied to both the Column and the LazyColumn, so anything it carries
 * affects the list as well.
 */
@Composable
fun JobList(
    modifier: Modifier = Modifier,
    jobItems: List<Job>,
    onItemClick: (Job) -> Unit,
    onToolbarButtonClick: () -> Unit,
    isRefreshing: Boolean,
    scrollListState: ScrollState,
    onPullRefresh: () -> Unit,
    onPullProgress: () -> Unit
)  = Column(modifier.fillMaxSize())
{
    PrintJobAppBar(
        title = { Text(stringResource(R.string.my_print_jobs), Modifier.padding(start = 10.dp), Color.White, fontWeight = FontWeight.SemiBold) },
        onNavigationClick = onToolbarButtonClick,
        onActionClick = { },
        icon = { Icon(Icons.Outlined.Tune,
                      stringResource(R.string.a11y_settings_button),
                      tint = Color.White) },
    )

    // The indicator shows while isRefreshing is true. A pull past the trigger distance only calls
    // onPullRefresh, so the caller must set isRefreshing and clear it when the refresh is done.
    SwipeRefresh(
        modifier = Modifier.fillMaxSize(),
        state = rememberSwipeRefreshState(isRefreshing = isRefreshing),
        onRefresh = onPullRefresh,
        indicator = { state, triggerDistance ->
            SwipeRefreshIndicator(
                state = state,
                refreshTriggerDistance = triggerDistance,
                scale = true,
                contentColor = Color.accent
            )
        }
    ) {
        LazyColumn(
            modifier = modifier,
            state = rememberLazyListState()
        )
        {
            // Thumbnail and trailing text are derived again each time a row is composed.
            items(jobItems) { job ->
                val thumbnail = retrieveThumbnail(job)

                // Up to two named scan destinations, followed by the count of the remaining ones
                val trailingText = if (job.scanInfo != null) {
                    // Destinations with blank names are dropped. If there are no destinations or
                    // none with a name, the row gets no trailing text.
                    val namedSites = job.scanInfo?.destinations?.toList()?.filter { it.name.isNotBlank() }
                    if (namedSites.isNullOrEmpty()) null else {
                        val summary = namedSites.take(2).joinToString(", ") { it.name }
                        // For five named destinations A to E the text is "A, B +3". With exactly
                        // two it is "A, B" with no count.
                        val rest = namedSites.size - 2
                        if (rest > 0) "$summary +$rest" else summary
                    }
                } else null

                JobListItem(job = job,
                            thumbnail = thumbnail,
                            trailingText = trailingText,
                            onClick = { onItemClick(job) }
                )
            }
        }
    }

    MyPrintsFAB(Modifier.align(Alignment.CenterHorizontally), progress = 100, isRefreshing = true, color = Color.accent, onClick = { }) {
        Icon(Icons.Filled.Add, "")
    }
}

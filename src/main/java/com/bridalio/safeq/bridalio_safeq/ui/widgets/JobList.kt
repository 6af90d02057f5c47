/*
 * Builds the job list screen. The view model's loading and view-state flows feed a scaffold with a
 * settings action, a tab bar and a pull-to-refresh list. The add button launches a caller-supplied
 * file picker, and each picked file becomes an upload view model. These upload view models are
 * kept in composition state and listed above the fetched jobs, but only on the waiting tab. A
 * picked file with an unsupported MIME type opens a shared dialog, and refreshing drops finished
 * uploads before jobs are fetched again.
 */
package com.bridalio.safeq.bridalio_safeq.ui.widgets

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Settings
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.bridalio.safeq.bridalio_safeq.R
import com.bridalio.safeq.bridalio_safeq.data.IJobListViewModel
import com.bridalio.safeq.bridalio_safeq.getMimeType
import com.bridalio.safeq.bridalio_safeq.isNotSupported
import com.bridalio.safeq.bridalio_safeq.repository.Job
import com.bridalio.safeq.bridalio_safeq.ui.joblist.JobElement
import com.bridalio.safeq.bridalio_safeq.ui.joblist.JobFolder
import com.bridalio.safeq.bridalio_safeq.ui.joblist.JobListTabBar
import com.bridalio.safeq.bridalio_safeq.ui.theme.background
import com.bridalio.safeq.bridalio_safeq.ui.theme.nearlyPrimary
import com.bridalio.safeq.bridalio_safeq.upload.JobUploadOperationBuilder
import com.bridalio.safeq.bridalio_safeq.upload.state.IPrintJobUploadViewModel
import com.bridalio.safeq.bridalio_safeq.upload.state.IUploadItemViewModelFactory
import com.bridalio.safeq.bridalio_safeq.upload.state.JobProcessingState
import com.bridalio.safeq.bridalio_safeq.upload.state.UploadItemViewModelFactory

@Composable
fun JobListScreen(
    jobListViewModel: IJobListViewModel,
    filePicker: @Composable (uriHandler: (List<Uri>) -> Unit) -> () -> Unit,
    uploadItemViewModelFactory: IUploadItemViewModelFactory,
    onSettingsClicked: () -> Unit
) {
    // Both flows are collected as Compose state, so each new emission recomposes the screen with
    // the current loading flag and job lists.
    val loading by jobListViewModel.loading.collectAsState()
    val viewState by jobListViewModel.viewState.collectAsState()
    val dialogState = rememberUnsupportedFileTypeDialogState(false, false)
    UnsupportedFileDialog(dialogState)
    // Opens the unsupported file dialog unless the user has already dismissed it
    val displayErrorDialog = remember(dialogState) {
        {
            if (!dialogState.wasDismissed) {
                dialogState.isOpen = true
            }
        }
    }
    // The view state is split into its three per-folder lists here, so the component below only
    // picks one by tab and never touches the view model directly.
    JobListComponent(
        loading = loading,
        displayErrorDialog = displayErrorDialog,
        errorDialogState = dialogState,
        onRefresh = jobListViewModel::getJobs,
        filePicker = filePicker,
        uploadItemViewModelFactory = uploadItemViewModelFactory,
        waiting = viewState.waiting,
        printed = viewState.printed,
        favorite = viewState.favorite,
        onSettingsClicked = onSettingsClicked
    )
}

@Composable
private fun JobListComponent(
    loading: Boolean,
    displayErrorDialog: () -> Unit,
    errorDialogState: UnsupportedFileTypeDialogState,
    onRefresh: () -> Unit,
    filePicker: @Composable (uriHandler: (List<Uri>) -> Unit) -> () -> Unit,
    uploadItemViewModelFactory: IUploadItemViewModelFactory,
    waiting: List<Job>,
    printed: List<Job>,
    favorite: List<Job>,
    onSettingsClicked: () -> Unit
) {
    // The tab starts on the waiting folder and lives only in this composition, so it resets
    // whenever the screen leaves and re-enters composition.
    val selectedTab = remember { mutableStateOf(JobFolder.WAITING) }
    val context = LocalContext.current
    // Upload items live here rather than in the job list view model, so they show up immediately
    // after picking and last only as long as this composable stays in composition.
    val uploadViewModels = remember { mutableStateListOf<IPrintJobUploadViewModel>() }
    // filePicker is itself composable, so it can register its launcher during composition; it
    // returns the function that opens the picker, which the add button calls.
    val filePickerLauncher = filePicker { uris ->
        errorDialogState.wasDismissed = false
        // Uploads are shown only on the waiting tab, so switching to it keeps the new items
        // visible.
        selectedTab.value = JobFolder.WAITING
        uris.forEach { uri ->
            val uploadViewModel = uploadItemViewModelFactory.assemble()
            // Inserting at index 0 puts the newest item first; picking a, b and c in one batch
            // leaves the list ordered c, b, a.
            uploadViewModels.add(0, uploadViewModel)
            uploadViewModel.queueFile(uri)
            // The upload is still created and queued for an unsupported file; the check only
            // decides whether the dialog is raised. Several unsupported files in one batch just
            // set the same open flag again.
            if (getMimeType(uri, context).isNotSupported()) {
                displayErrorDialog()
            }
        }
    }
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(stringResource(R.string.app_name)) },
                actions = {
                    IconButton(
                        onClick = onSettingsClicked,
                        modifier = Modifier.testTag("Open Settings")
                    ) {
                        Icon(Icons.Filled.Settings, contentDescription = null)
                    }
                },
                backgroundColor = Color.nearlyPrimary,
                elevation = 0.dp
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = { filePickerLauncher() },
                modifier = Modifier.testTag("Upload Job"),
                backgroundColor = Color.nearlyPrimary,
                contentColor = Color.White
            ) {
                Icon(Icons.Filled.Add, contentDescription = null)
            }
        }
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            JobListTabBar(selectedTab)
            JobList(
                loading = loading,
                // Finished uploads are dropped before the job list is reloaded
                onRefresh = {
                    uploadViewModels.removeAll { it.state.value.processingState == JobProcessingState.DONE }
                    onRefresh()
                },
                uploadViewModels = when (selectedTab.value) {
                    // Other tabs get an empty list, so their upload items are hidden but not
                    // removed from the shared list.
                    JobFolder.WAITING -> uploadViewModels
                    else -> emptyList()
                },
                onUploadItemRemove = { uploadViewModel -> uploadViewModels.remove(uploadViewModel) },
                emptyJobListMessage = selectedTab.value.getEmptyMessage(),
                jobs = when (selectedTab.value) {
                    JobFolder.WAITING -> waiting
                    JobFolder.PRINTED -> printed
                    JobFolder.FAVORITE -> favorite
                }
            )
        }
    }
}

/**
 * Shows a pull-to-refresh list with upload items first, then fetched jobs. An empty-state message
 * appears only when both lists are empty.
 */
@Composable
fun JobList(
    loading: Boolean,
    onRefresh: () -> Unit,
    uploadViewModels: List<IPrintJobUploadViewModel>,
    onUploadItemRemove: (IPrintJobUploadViewModel) -> Unit,
    emptyJobListMessage: String,
    jobs: List<Job>
) {
    // The refresh indicator follows the loading flag passed in; a pull calls onRefresh, which is
    // expected to flip loading while jobs are fetched.
    SwipeRefresh(
        state = rememberSwipeRefreshState(loading),
        onRefresh = onRefresh,
        modifier = Modifier.fillMaxSize(),
        indicator = { state, trigger ->
            SwipeRefreshIndicator(state = state, refreshTriggerDistance = trigger)
        }
    ) {
        // If the list is empty, display error instead
        if (jobs.isEmpty() && uploadViewModels.isEmpty()) {
            EmptyJobList(emptyJobListMessage)
        } else {
            LazyColumn(
                modifier = Modifier
                    .background(Color.background)
                    .fillMaxSize()
                    .testTag("JobList"),
                contentPadding = PaddingValues(horizontal = 20.dp, vertical = 20.dp)
            ) {
                // Both item groups share one lazy column, so uploads scroll together with the jobs
                // below them.
                items(uploadViewModels) { uploadViewModel ->
                    JobUploadElement(uploadViewModel, onUploadItemRemove)
                }
                items(jobs) { job ->
                    JobElement(job.jobTitle)
                }
            }
        }
    }
}

/**
 * Fills the available space with a centered empty-folder image and the given message below it.
 */
@Composable
fun EmptyJobList(errorMessage: String) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.background),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.ic_emptyfolder),
            contentDescription = null
        )
        // Displays error message
        Text(
            text = errorMessage,
            modifier = Modifier.padding(top = 20.dp),
            color = colorResource(R.color.dark_gray),
            fontSize = 11.sp,
            fontStyle = FontStyle.Normal
        )
    }
}

/**
 * Feeds the component fifteen sample jobs with no-op callbacks, wiring a real multiple-content
 * picker and upload factory so the add button works in an interactive preview.
 */
@Preview("Large Job List Preview")
@Composable
fun JobListPreview() {
    val jobs = listOf(
        Job("DemoJob.xls"),
        Job("Výplatná páska.docx"),
        Job("PlsGiveMeJobListUI.pdf"),
        Job("Lorem.xls"),
        Job("Ipsum.docx"),
        Job("Dolor.pdf"),
        Job("Sit.xls"),
        Job("Amet.docx"),
        Job("Consectetur.pdf"),
        Job("Licit.xls"),
        Job("Something.docx"),
        Job("Vole.pdf"),
        Job("Budget.xls"),
        Job("Amogus.docx"),
        Job("Schmamogus.pdf")
    )
    JobListComponent(
        loading = false,
        displayErrorDialog = {},
        errorDialogState = rememberUnsupportedFileTypeDialogState(false, false),
        onRefresh = {},
        filePicker = { uploadHandler ->
            val launcher = rememberLauncherForActivityResult(
                ActivityResultContracts.GetMultipleContents(),
                uploadHandler
            )
            return@JobListComponent { launcher.launch("*/*") }
        },
        uploadItemViewModelFactory = UploadItemViewModelFactory(
            JobUploadOperationBuilder(
                LocalContext.current
            )
        ),
        waiting = jobs,
        printed = emptyList(),
        favorite = jobs.subList(10, jobs.lastIndex),
        onSettingsClicked = {}
    )
}

/*
 * Hosts the app's Compose UI in a single activity. On creation it registers the user-state view
 * model for authentication callbacks, then renders an authenticated wrapper that passes a user
 * display name to a navigation graph with three destinations: job list, settings and attributions.
 * The job list gets the injected upload factory and a builder for a multi-file picker. Settings
 * can log out or open attributions. Each back button pops to a fixed earlier destination.
 * Registration in onCreate is paired with unregistration in onDestroy.
 */
package com.bridalio.safeq.bridalio_safeq

import android.net.Uri
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.bridalio.safeq.bridalio_safeq.data.EnvironmentViewModel
import com.bridalio.safeq.bridalio_safeq.data.UserStateViewModel
import com.bridalio.safeq.bridalio_safeq.ui.AuthenticatedContent
import com.bridalio.safeq.bridalio_safeq.ui.SettingsScreen
import com.bridalio.safeq.bridalio_safeq.ui.widgets.JobListScreen
import com.bridalio.safeq.bridalio_safeq.upload.state.UploadItemViewModelFactory
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The annotation names ComponentActivity as the real base class, which the Hilt-generated
 * Hilt_MainActivity superclass extends; that superclass performs field injection.
 */
@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    /**
     * Reading this field before injection runs throws, because it is lateinit.
     */
    @Inject
    lateinit var uploadItemViewModelFactory: UploadItemViewModelFactory

    /**
     * Both view models are created lazily on first access and are scoped to this activity, so they
     * survive configuration changes.
     */
    private val userState: UserStateViewModel by viewModels()
    private val environmentViewModel: EnvironmentViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs before setContent, so callbacks are in place before any screen is composed.
        userState.registerAuthenticationCallbacks(this)

        setContent {
            AuthenticatedContent(environmentViewModel, userState) { userDisplayName ->

                val jobListViewModel: JobListViewModel = hiltViewModel()
                // The controller is remembered inside the authenticated content, so its back stack
                // resets if that content leaves composition.
                val navController = rememberNavController()

                // Registers a picker for multiple files of any type and returns the action that opens it
                val filePicker: @Composable ((List<Uri>) -> Unit) -> () -> Unit = { uriHandler ->
                    rememberLauncherForActivityResult(ActivityResultContracts.GetMultipleContents(), uriHandler)
                        .let { launcher ->
                            { launcher.launch("*/*") }
                        }
                }

                // JOB_LIST is the root of the back stack, which the later pops rely on.
                NavHost(navController = navController, startDestination = MainDestinations.JOB_LIST) {
                    composable(MainDestinations.JOB_LIST) {
                        JobListScreen(
                            jobListViewModel = jobListViewModel,
                            filePicker = filePicker,
                            uploadItemViewModelFactory = uploadItemViewModelFactory,
                            onSettingsClicked = {
                                navController.navigate(MainDestinations.SETTINGS)
                            }
                        )
                    }
                    // Back from settings pops down to the job list but keeps it (inclusive =
                    // false), and discards the state of the popped screens.
                    composable(MainDestinations.SETTINGS) {
                        SettingsScreen(
                            onLogoutClicked = userState::logOut,
                            onBackButtonClicked = {
                                navController.popBackStack(
                                    MainDestinations.JOB_LIST,
                                    inclusive = false,
                                    saveState = false
                                )
                            },
                            onAcknowledgementsClicked = {
                                navController.navigate(MainDestinations.ATTRIBUTIONS)
                            },
                            userDisplayName = userDisplayName
                        )
                    }
                    // Back from attributions returns to settings, leaving settings and the job
                    // list on the stack.
                    composable(MainDestinations.ATTRIBUTIONS) {
                        AboutLibrariesScreen(
                            onBackButtonClicked = {
                                navController.popBackStack(
                                    MainDestinations.SETTINGS,
                                    inclusive = false,
                                    saveState = false
                                )
                            }
                        )
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        // Ensure we unregister callbacks when the activity is destroyed
        userState.unregisterAuthenticationCallbacks()
        // Callbacks are unregistered before super.onDestroy tears down the activity.
        super.onDestroy()
    }

}

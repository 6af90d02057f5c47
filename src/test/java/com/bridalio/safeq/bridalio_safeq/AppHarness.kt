package com.bridalio.safeq.bridalio_safeq

import android.app.Activity
import android.app.Application
import android.content.ClipData
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import java.io.File
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.impl.WorkManagerImpl
import com.bridalio.safeq.bridalio_safeq.storage.secure.EncryptedDataStorage
import com.bridalio.safeq.bridalio_safeq.storage.secure.SecurityUtil
import kotlinx.coroutines.runBlocking
import net.openid.appauth.AuthorizationManagementActivity
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper.shadowMainLooper
import org.robolectric.util.ReflectionHelpers
import stubs.AndroidKeyStoreStandIn
import stubs.PrintCloudStandIn

/**
 * Puts the stand-ins of stubs/ in place before the app starts: the key store provider, the print
 * cloud on this machine (settings reset, no jobs) and a browser that AppAuth can choose; the
 * stored sign-in state and the WorkManager of an earlier test are let go.
 */
class StandInsRule : ExternalResource() {
    override fun before() {
        AndroidKeyStoreStandIn.register()
        cloud.refuseSignIn = false
        cloud.refuseSignOut = false
        cloud.refuseUploads = false
        cloud.jobListStatus = null
        cloud.uploadBytesPerSecond = null
        cloud.jobs.clear()
        val app = ApplicationProvider.getApplicationContext<Application>()
        // An earlier test's app may still be storing its sign-in state, each write resuming on the
        // main looper: the store is cleared once that looper has stayed idle for a while.
        var quiet = 0
        for (round in 1..100) {
            if (quiet == 5) break
            quiet = if (shadowMainLooper().isIdle) quiet + 1 else 0
            shadowMainLooper().idle()
            Thread.sleep(50)
        }
        runBlocking { EncryptedDataStorage(app, SecurityUtil()).clearDataStore() }
        // WorkManager keeps one instance per process: each test's application starts its own.
        ReflectionHelpers.setStaticField(WorkManagerImpl::class.java, "sDefaultInstance", null)
        installBrowser(app)
    }

    private fun installBrowser(context: Context) {
        val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")
        val packageManager = shadowOf(context.packageManager)
        packageManager.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature("00"))
        })
        packageManager.addActivityIfNotPresent(browser)
        packageManager.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    companion object {
        val cloud: PrintCloudStandIn by lazy { PrintCloudStandIn().start() }
    }
}

/**
 * Plays the phone's browser for AppAuth: opens the page that the activity asked for at the
 * stand-in, follows it to the app's redirect and hands that back through AppAuth's own activity.
 */
fun ComposeTestRule.completeInBrowser(scenario: ActivityScenario<out Activity>) {
    val activity = scenario.activity()
    val shadow = shadowOf(activity)
    waitFor { shadow.peekNextStartedActivityForResult() != null }
    val request = shadow.nextStartedActivityForResult
    val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, request.intent).setup()
    val page = shadowOf(management.get()).nextStartedActivityForResult.intent.data.toString()
    val redirect = OkHttpClient.Builder().ignoreAllSSLErrors().followRedirects(false).build()
        .newCall(Request.Builder().url(page).build()).execute().use { it.header("Location")!! }
    management.pause().newIntent(AuthorizationManagementActivity.createResponseHandlingIntent(activity, Uri.parse(redirect))).resume()
    shadow.receiveResult(request.intent, shadowOf(management.get()).resultCode, shadowOf(management.get()).resultIntent)
}

/**
 * Waits in real time, running the main looper, for what background threads (AppAuth's tasks,
 * DataStore, WorkManager, the stand-in) hand back to it.
 */
fun ComposeTestRule.waitFor(timeoutMillis: Long = 15_000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in $timeoutMillis ms; the screen shows ${screenTexts()}" }
        Thread.sleep(20)
        waitForIdle()
    }
}

/** Taken out of onActivity, so that the main looper runs while a caller waits. */
private fun ActivityScenario<out Activity>.activity(): Activity {
    lateinit var activity: Activity
    onActivity { activity = it }
    return activity
}

/** Developer mode: three taps on the logo. */
fun ComposeTestRule.tapLogoThreeTimes() = repeat(3) { onNodeWithContentDescription("Product logo").performClick() }

fun ComposeTestRule.openRegionSheet() {
    waitForText("Welcome")
    onNodeWithText("Sign In").performClick()
    waitForIdle()
}

/** Turns on developer mode and signs in at the local stand-in, as a user would. */
fun ComposeTestRule.signInAtTheStandIn(scenario: ActivityScenario<out Activity>) {
    waitForText("Welcome")
    tapLogoThreeTimes()
    openRegionSheet()
    onNodeWithText("Local stand-in").performClick()
    completeInBrowser(scenario)
}

/** Answers the file picker that the activity opened with the given content URIs. */
fun ComposeTestRule.pickFiles(scenario: ActivityScenario<out Activity>, vararg uris: Uri) {
    val shadow = shadowOf(scenario.activity())
    waitFor { shadow.peekNextStartedActivityForResult()?.intent?.action == Intent.ACTION_GET_CONTENT }
    val picked = ClipData.newRawUri(null, uris.first()).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
    shadow.receiveResult(shadow.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().apply { clipData = picked })
}

fun ComposeTestRule.waitForText(text: String) =
    waitFor { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.screenTexts(): List<String> =
    onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
        .fetchSemanticsNodes()
        .flatMap { it.config[SemanticsProperties.Text] }
        .map { it.text }

/**
 * The app's DataStore files: DataStore keeps one store per file name for the whole process, in the
 * data folder of the first test that opened it, so the newest file of that name is the one in use.
 */
fun storedFile(name: String): File =
    File(System.getProperty("java.io.tmpdir")).listFiles { file -> file.name.startsWith("robolectric-") }!!
        .flatMap { folder -> folder.walk().filter { it.name == name }.toList() }
        .maxBy { it.lastModified() }

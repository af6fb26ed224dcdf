/*
 * Opens the Shake screens, either from the home path or with a report, chat or new-ticket target.
 * Each public open method authenticates, stops if the feature flag is off, dismisses the opener,
 * fills or clears the shared invocationData fields and then launches ShakeActivity with a screen
 * code and ticket id. The chat and new-ticket paths run in an IO coroutine, so the user lookup and
 * report generation stay off the main thread. They switch to Dispatchers.Main to dismiss the
 * opener and to launch. In every path invocationData is written before startShakeActivity is
 * called.
 */
package com.syvinor.shake.internal

import android.app.Application
import android.content.Context
import android.content.Intent
import com.syvinor.shake.internal.domain.models.ShakeReport
import com.syvinor.shake.internal.shake.recording.ScreenRecordingManager
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.ui.ShakeActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ShakeReportOpener(
    private val screenProvider: ScreenProvider,
    private val featureFlagProvider: FeatureFlagProvider,
    private val touchTracker: TouchTracker,
    private val screenRecordingManager: ScreenRecordingManager,
    private val invocationData: ShakeInvocationData,
    private val reportBuilder: ShakeReportGenerator,
    private val authenticateUseCase: AuthenticateUseCase,
    private val userRepository: UserRepository2,
) {

    /**
     * Optional callback that dismissOpener notifies; passing null to setListener stops
     * notifications.
     */
    private var listener: ReportOpenerListener? = null
    /**
     * Coroutines launched from this scope start on the IO dispatcher.
     */
    private val scope = CoroutineScope(Dispatchers.IO)

    fun setListener(listener: ReportOpenerListener?) {
        this.listener = listener
    }

    /**
     * Authentication runs before the flag gate, so a disabled flag leaves the opener in place and
     * launches nothing.
     */
    fun openHomeScreen() {
        authenticateUseCase.execute()

        if (!featureFlagProvider.isEnabled()) {
            return
        }

        dismissOpener(true)

        // Clears data left from any earlier open, so screen code 0 starts with no attachments and
        // an empty ticket id.
        invocationData.videoPath = null
        invocationData.screenshotPath = null
        invocationData.shakeReport = null

        startShakeActivity(0, "")
    }

    fun openNewChatScreen() {
        scope.launch {
            // Without a stored user this falls back to openHomeScreen, which then runs on this IO
            // thread.
            val userLoaded = userRepository.getUser() != null
            if (!userLoaded) {
                openHomeScreen()
                return@launch
            }

            authenticateUseCase.execute()

            if (!featureFlagProvider.isEnabled()) {
                return@launch
            }

            // Passing true stops the screen recording before generate runs below.
            withContext(Dispatchers.Main) {
                dismissOpener(true)
            }

            val isVideoRecordingEnabled = featureFlagProvider.isVideoRecordingEnabled()
            // Screenshot and report are always requested, and video follows the flag. For example,
            // with video recording off the call is generate(true, false, true).
            val result = reportBuilder.generate(true, isVideoRecordingEnabled, true)

            invocationData.videoPath = result.videoPath
            invocationData.screenshotPath = result.screenshotPath
            invocationData.shakeReport = result.shakeReport

            withContext(Dispatchers.Main) {
                startShakeActivity(99, "")
            }
        }
    }

    /**
     * The ticketId is forwarded unchanged with screen code 3, and any earlier attachments are
     * cleared.
     */
    fun openChatScreen(ticketId: String) {
        scope.launch {
            val userLoaded = userRepository.getUser() != null
            if (!userLoaded) {
                openHomeScreen()
                return@launch
            }

            authenticateUseCase.execute()

            if (!featureFlagProvider.isEnabled()) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                dismissOpener(true)
            }

            invocationData.videoPath = null
            invocationData.screenshotPath = null
            invocationData.shakeReport = null

            withContext(Dispatchers.Main) {
                startShakeActivity(3, ticketId)
            }
        }
    }

    /**
     * Takes ready-made attachments from the caller and stores them as given instead of generating
     * them.
     */
    fun openReportScreen(screenshot: String, video: String, report: ShakeReport) {
        authenticateUseCase.execute()

        if (!featureFlagProvider.isEnabled()) {
            return
        }

        dismissOpener(true)

        invocationData.videoPath = video
        invocationData.screenshotPath = screenshot
        invocationData.shakeReport = report

        startShakeActivity(1, "")
    }

    fun openNewTicketScreen(
        hasScreenshot: Boolean,
        hasVideo: Boolean,
        hasShakeReport: Boolean,
    ) {
        scope.launch {
            authenticateUseCase.execute()

            if (!featureFlagProvider.isEnabled()) {
                return@launch
            }

            withContext(Dispatchers.Main) {
                // Passes false, so a running recording is left going while generate runs, unlike
                // every other open path.
                dismissOpener(false)
            }

            // The caller's three flags decide what generate includes, and each result field is
            // stored as returned.
            val result = reportBuilder.generate(hasScreenshot, hasVideo, hasShakeReport)

            invocationData.videoPath = result.videoPath
            invocationData.screenshotPath = result.screenshotPath
            invocationData.shakeReport = result.shakeReport

            withContext(Dispatchers.Main) {
                startShakeActivity(1, "")
            }
        }
    }

    /**
     * Dismisses Shake Opener
     */
    private fun dismissOpener(stopRecording: Boolean) {
        // Marks Shake visible, notifies any listener and resets touch tracking before the optional
        // recording stop.
        ApiClientFactory.setShakeVisible(true)
        listener?.onDismiss()
        touchTracker.reset()

        if (stopRecording) {
            screenRecordingManager.stopRecording(null)
        }
    }

    /**
     * Starts [ShakeActivity]
     */
    private fun startShakeActivity(shakeScreen: Int, ticketId: String) {
        Logger.logDebug("Opening Shake.")

        // The current activity is preferred; if it yields null, the application context is tried
        // next.
        val activityReference = screenProvider.getCurrentActivity()
        var context: Context? = activityReference?.get()

        if (context == null) {
            context = ApiClientFactory.getApplicationContext()
        }

        // With no context at all this returns without launching, even though dismissOpener has
        // already run.
        if (context == null) {
            return
        }

        Logger.logDebug("Context found.")

        val intent = Intent(context, ShakeActivity::class.java)
        // Only openChatScreen sends a non-empty ticketId.
        intent.putExtra("shakeScreen", shakeScreen)
        intent.putExtra("ticketId", ticketId)
        if (context is Application) {
            // cannot start activity from application context without this flag
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        // The open listener is notified only when opening is neither disabled nor blocked, but the
        // activity starts either way.
        if (!featureFlagProvider.isShakeOpenDisabled() && !featureFlagProvider.isShakeBlocked()) {
            val globalConfig = ApiClientFactory.getGlobalConfiguration()
            globalConfig?.shakeOpenListener?.onShakeOpen()
        }

        // Both locks are released before the activity starts.
        ApiClientFactory.setNavigationLocked(false)
        ApiClientFactory.setRecordingLocked(false)

        context.startActivity(intent)
    }

}

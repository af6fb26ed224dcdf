/*
 * Handles a crash saved earlier, whenever a regular activity starts while one is stored, but only
 * after that activity's content view reports ready. A stored screen recording is attached if its
 * file exists. Then, depending on the feature flag, the user is either asked in a bottom-sheet
 * dialog or the report is sent straight away. In the dialog, the button opens the report screen
 * with the screenshot and recording, and dismissing sends the report instead. Both paths clear the
 * recording path and the dialog reference, so isCrashDialogShowing turns false afterward.
 */
package com.syvinor.shake.internal

import android.app.Activity
import android.view.View
import com.syvinor.shake.R
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.helpers.ViewHelper
import com.syvinor.shake.internal.shake.recording.ScreenRecordingMerger
import com.syvinor.shake.internal.utils.FileUtils.fileExists
import com.syvinor.shake.internal.utils.Logger.logDebug
import com.syvinor.shake.internal.utils.NavigationUtils

internal class CrashReportHandler(
    private val crashProvider: CrashProvider,
    private val screenRecordingMerger: ScreenRecordingMerger,
    private val featureFlagProvider: FeatureFlagProvider,
    private val invocationLifecycleObserver: LifecycleObserver,
    private val shakeReportOpener: ShakeReportOpener,
    private val shakeReportSender: ReportFiller
) : ActivityCallbacksBase() {

    /**
     * Non-null from the moment a dialog is built until the report is opened or sent.
     */
    private var crashDialog: MessageBottomSheetDialog? = null

    /**
     * Recording path carried from the view-ready step to the open or send step; null means no
     * recording is attached.
     */
    private var recordingPath: String? = null

    fun isCrashDialogShowing(): Boolean = crashDialog != null

    private fun openCrashReport() {
        val crashReport = crashProvider.getCrashReport() ?: return

        val screenshotPath = crashReport.localScreenshot
        // The media paths are blanked on the report because the screenshot and video are passed to
        // the report screen as separate arguments.
        crashReport.localScreenshot = ""
        crashReport.localVideo = ""

        shakeReportOpener.openReportScreen(screenshot = screenshotPath ?: "",
            video = recordingPath ?: "",
            report = crashReport)

        recordingPath = null
        crashDialog = null
    }

    private fun sendCrashReport() {
        val crashReport = crashProvider.getCrashReport() ?: return

        // Here the video path goes inside the report itself and is null when no recording file was
        // found.
        crashReport.localVideo = recordingPath

        shakeReportSender.fillReport(crashReport)

        recordingPath = null
        crashDialog = null
    }

    private fun showCrashDialog(activity: Activity) {
        // Any dialog from an earlier start is closed through dismissWithoutCallback before its
        // replacement is built.
        crashDialog?.dismissWithoutCallback()

        val newCrashDialog = MessageBottomSheetDialog(
            title = activity.getString(R.string.shake_sdk_dialog_crash_title),
            message = activity.getString(R.string.shake_sdk_dialog_crash_message),
            buttonText = activity.getString(R.string.shake_sdk_dialog_crash_button),
            onButtonClick = {
                openCrashReport()

                invocationLifecycleObserver.onDismissed(activity)
            },
            onDismiss = {
                sendCrashReport()

                invocationLifecycleObserver.onDismissed(activity)
            },
            iconResId = R.drawable.shake_sdk_ic_crash_detected
        )

        // Stored before showing, so isCrashDialogShowing reports true as soon as the dialog
        // exists.
        crashDialog = newCrashDialog

        newCrashDialog.createDialog(activity)?.show()
    }

    override fun onActivityStarted(activity: Activity) {
        super.onActivityStarted(activity)

        // Crash handling runs only for activities that NavigationUtils counts as regular.
        if (!NavigationUtils.isRegularActivity(activity)) {
            return
        }

        if (!crashProvider.hasCrash()) {
            return
        }

        // Without a content view nothing happens; otherwise the work waits until ViewHelper
        // reports the view ready.
        val view = activity.findViewById<View>(android.R.id.content) ?: return

        ViewHelper.addViewListener(view, object : ViewHelper.ViewListener {
            override fun onViewAttached() {}

            override fun onViewReady() {
                try {
                    // A path already set is not looked up again. The merger is pointed at the
                    // recording file, and the path is kept only if that file exists.
                    if (crashProvider.hasRecording() && recordingPath == null) {
                        val path = crashProvider.getRecordingFile().absolutePath
                        screenRecordingMerger.setOutputPath(path)

                        if (fileExists(path)) {
                            recordingPath = path
                        }
                    }

                    // With the flag off, the report is sent at once with whatever recording was
                    // found.
                    if (featureFlagProvider.isEnabled()) {
                        showCrashDialog(activity)
                    } else {
                        sendCrashReport()
                    }
                } catch (e: Exception) {
                    // Exceptions are logged and not rethrown, so a failure here stops only this
                    // handling step.
                    logDebug("Failed to handle saved crash.")
                }
            }
        })
    }
}

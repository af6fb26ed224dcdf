/*
 * Ties screen recording to activity resumes and to the app moving between foreground and
 * background. start registers this object with the application and the BackgroundObserver, and
 * must run before any events arrive. Going to the background notes whether recording was running
 * and stops it. A later resume of a regular activity waits for its content view to become stable,
 * then asks the manager for permission: the first such view always gives an in-app request, and
 * later ones re-request in-app or auto recording only if a background stop had paused it.
 */
package com.syvinor.shake.internal.shake.recording

import android.app.Activity
import android.app.Application
import android.view.View
import com.syvinor.shake.internal.FeatureFlagProvider
import com.syvinor.shake.internal.helpers.ActivityCallbacksBase
import com.syvinor.shake.internal.helpers.BackgroundListener
import com.syvinor.shake.internal.helpers.BackgroundObserver
import com.syvinor.shake.internal.helpers.ViewHelper
import com.syvinor.shake.internal.utils.NavigationUtils

internal class ScreenRecordingTrigger(
    private val application: Application,
    private val screenRecordingManager: ScreenRecordingManager,
    private val featureFlagProvider: FeatureFlagProvider,
    private val backgroundObserver: BackgroundObserver,
) : ActivityCallbacksBase(), BackgroundListener {
    /**
     * Set on each background to whether the service was running; cleared only when a resume
     * request is actually issued.
     */
    private var recordingPaused = false
    /**
     * True until the first stable content view, which issues an in-app request and skips the
     * resume checks for that callback.
     */
    private var pendingStart = true

    fun start() {
        application.registerActivityLifecycleCallbacks(this)
        backgroundObserver.addListener(this)
        backgroundObserver.start()
    }

    override fun onAppForeground() {}

    override fun onAppBackground() {
        // Must be read before the stop call, since afterwards isRecording would report false and
        // the resume would be lost.
        recordingPaused = screenRecordingManager.isRecording()
        screenRecordingManager.stopRecording(null)
    }

    override fun onActivityResumed(activity: Activity) {
        super.onActivityResumed(activity)

        // Resume recording if allowed and not already recording
        if (NavigationUtils.isRegularActivity(activity) && featureFlagProvider.isRecordingEnabled() && !screenRecordingManager.isRecording()) {
            // Activities without a content view are skipped.
            val view = activity.findViewById<View>(android.R.id.content) ?: return

            // Waiting for a stable view defers the permission screen until the resumed activity
            // has laid out; each qualifying resume registers a new listener.
            ViewHelper.observe(
                view, object : ViewHelper.ViewListener {
                    override fun onViewAttached() {}

                    override fun onViewStable() {
                        if (pendingStart) {
                            // Start pending recording when activity resumed for the first time
                            screenRecordingManager.requestInAppRecording()
                            pendingStart = false
                            return
                        }

                        // Resume in-app recording when activity resumed
                        if (recordingPaused && !featureFlagProvider.isAutoRecordingEnabled() && !featureFlagProvider.isRecordingBlocked()) {
                            screenRecordingManager.requestInAppRecording()
                            recordingPaused = false
                        }

                        // Resume auto-recording when activity resumed
                        if (recordingPaused && featureFlagProvider.isAutoRecordingEnabled() && !featureFlagProvider.isRecordingBlocked()) {
                            screenRecordingManager.requestAutoRecording()
                            recordingPaused = false
                        }
                    }
                })
        }
    }
}

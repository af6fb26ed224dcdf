/*
 * Starts and stops a foreground screen-recording service, and asks for capture permission, for one
 * of two RecordingStorage targets: one for in-app recordings and one for automatic ones. A request
 * opens RequestPermissionActivity with request code 0 (in-app) or 1 (auto), gated by feature
 * flags. A granted ScreenCapturePermission is then passed to startInAppRecording or
 * startAutoRecording, which give its result code, data and chosen storage to the service as intent
 * extras. Whether recording is running is asked of the service state on each call, not stored
 * here, and stopRecording keeps a single callback that invokeCallback fires once with the finished
 * path.
 */
package com.syvinor.shake.internal.shake.recording

import android.content.Context
import android.content.Intent
import com.syvinor.shake.internal.FeatureFlagProvider
import com.syvinor.shake.internal.utils.Logger
import com.syvinor.shake.internal.utils.NavigationUtils
import com.syvinor.shake.ui.permissions.RequestPermissionActivity

internal class ScreenRecordingManager(
    private val context: Context,
    private val featureFlagProvider: FeatureFlagProvider,
    private val inAppRecordingStorage: RecordingStorage,
    private val autoRecordingStorage: RecordingStorage,
) {
    /**
     * Only the latest callback is held, so a second stopRecording before the first finishes
     * replaces it and the earlier one is not notified through this field.
     */
    private var callback: RecordingCallback? = null

    fun startAutoRecording(permission: ScreenCapturePermission) {
        if (permission.isGranted) startService(permission, autoRecordingStorage)
    }

    fun startInAppRecording(permission: ScreenCapturePermission) {
        if (permission.isGranted) startService(permission, inAppRecordingStorage)
    }

    fun clearInAppRecordings() {
        inAppRecordingStorage.clearRecordings()
    }

    fun isRecording(): Boolean {
        return NavigationUtils.isServiceRunning(context, ScreenRecordingService::class.java)
    }

    /**
     * If the service is running, the callback waits for a later invokeCallback with the saved
     * path; otherwise it fires at once with null, so a caller is answered even when nothing was
     * recording.
     */
    fun stopRecording(callback: RecordingCallback?) {
        this.callback = callback

        if (isRecording()) {
            context.stopService(Intent(context, ScreenRecordingService::class.java))
        } else {
            invokeCallback(null)
        }
    }

    /**
     * The callback is cleared after one use, so a repeated call without a new stopRecording does
     * nothing.
     */
    fun invokeCallback(path: String?) {
        callback?.onRecordingFinished(path)
        callback = null
    }

    /**
     * Skipped while the service runs, so no permission screen opens over an active recording;
     * NEW_TASK lets the activity start from a non-Activity context, and any failure is only
     * logged.
     */
    private fun requestPermission(requestCode: Int) {
        if (!isRecording()) {
            try {
                val intent = RequestPermissionActivity.createIntent(context, requestCode)
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            } catch (e: Exception) {
                Logger.logDebug("Failed to request screen recording.", e)
            }
        }
    }

    /**
     * The extra keys must match what ScreenRecordingService reads, and putting directory into an
     * Intent requires RecordingStorage to be a type Intent extras accept.
     */
    private fun startService(permission: ScreenCapturePermission, directory: RecordingStorage) {
        if (!isRecording()) {
            try {
                val intent = Intent(context, ScreenRecordingService::class.java).apply {
                    putExtra("EXTRA_RESULT_CODE", permission.resultCode)
                    putExtra("EXTRA_DATA", permission.data)
                    putExtra("EXTRA_DIRECTORY", directory)
                }
                context.startForegroundService(intent)
            } catch (e: Exception) {
                Logger.logDebug("Failed to start screen recording.", e)
            }
        }
    }

    /**
     * In-app requests need both the recording flag and the screen-recording-allowed flag, while
     * requestAutoRecording checks only the latter.
     */
    fun requestInAppRecording() {
        if (featureFlagProvider.isRecordingEnabled() && featureFlagProvider.isScreenRecordingAllowed()) {
            requestPermission(0)
        }
    }

    fun requestAutoRecording() {
        if (!featureFlagProvider.isScreenRecordingAllowed()) return

        requestPermission(1)
    }
}

package com.syvinor.shake.internal

import android.app.Activity
import android.widget.Toast
import com.syvinor.shake.R
import com.syvinor.shake.internal.utils.NavigationUtils

/**
 * Follows the app's screens for the report invocation: listens for shakes while one of the app's own
 * screens is resumed (not while the SDK's screens are open), and tells the user a report was sent.
 */
internal class LifecycleObserver(
    private val featureFlagProvider: FeatureFlagProvider,
    private val sensorProvider: SensorProvider,
    onShake: (Activity) -> Unit,
    private val invocationData: ShakeInvocationData? = null,
) {
    private var resumed: Activity? = null
    private val shakeDetector = ShakeDetector { resumed?.let(onShake) }

    /** How hard a shake must be, 1 (hardest) to 1000 (lightest). */
    var shakingThreshold = 600.0

    fun onActivityResumed(activity: Activity) {
        if (!NavigationUtils.isRegularActivity(activity)) return
        resumed = activity
        // A ticket sent from the SDK's screen (closed with its message asked for) is announced on the app's screen.
        if (invocationData?.isShowMessage == true) {
            invocationData.isShowMessage = false
            showReportSentMessage(activity)
        }
        if (!featureFlagProvider.isShakeBlocked && !featureFlagProvider.isShakeOpenDisabled) {
            shakeDetector.setSensitivity(shakingThreshold)
            shakeDetector.start(sensorProvider.createSensorSource())
        }
    }

    fun onActivityPaused(activity: Activity) {
        if (resumed === activity) {
            resumed = null
            shakeDetector.stop()
        }
    }

    fun onActivityDestroyed(activity: Activity) {
        onActivityPaused(activity)
    }

    /** A dialog the SDK showed over the activity went away: listening goes on. */
    fun onDismissed(activity: Activity) {
        onActivityResumed(activity)
    }

    fun showReportSentMessage(activity: Activity) {
        Toast.makeText(activity, R.string.shake_sdk_report_sent, Toast.LENGTH_SHORT).show()
    }
}

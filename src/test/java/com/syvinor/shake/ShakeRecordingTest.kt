/*
 * Tests screen recording. The permission activity asks the system for capture. On a granted result
 * it starts ScreenRecordingService, and the recording manager hands back the finished file when
 * recording stops. A refused result starts no service. With video recording on, the first screen
 * opened must ask to record, and a screen opened after leaving the app while the service was
 * running must ask again, unless recording was blocked meanwhile. Whether the service runs is set
 * through the ActivityManager shadow's list of running services.
 */
package com.syvinor.shake

import android.app.Activity
import android.app.ActivityManager
import android.content.Intent
import android.os.Looper
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.shake.recording.RecordingCallback
import com.syvinor.shake.internal.shake.recording.ScreenRecordingService
import com.syvinor.shake.ui.permissions.RequestPermissionActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File

/** Screen recording: the capture prompt, the recording service (its device part stands in) and the finished file. */
@RunWith(RobolectricTestRunner::class)
class ShakeRecordingTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun grantedCaptureStartsTheRecordingWhoseFileComesBackWhenStopped() {
        startShake(app)
        val prompt = Robolectric.buildActivity(RequestPermissionActivity::class.java,
            RequestPermissionActivity.createIntent(app, 0)).setup().get()
        // The prompt's own request for a result is taken and answered with RESULT_OK and an empty
        // Intent, as the system does when the user agrees.
        val asked = shadowOf(prompt).nextStartedActivityForResult
        shadowOf(prompt).receiveResult(asked.intent, Activity.RESULT_OK, Intent())
        assertTrue(prompt.isFinishing)

        val start = shadowOf(app).nextStartedService
        assertEquals(ScreenRecordingService::class.java.name, start.component!!.className)
        // The service is built from the exact intent the prompt started, then created and given
        // one start command (flags 0, start id 1).
        val service = Robolectric.buildService(ScreenRecordingService::class.java, start).create().startCommand(0, 1)
        // From here the shadow reports this service as running while stopRecording is called.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            this.service = start.component
        }))

        var recorded: String? = null
        // The callback stores the path, which the checks after destroy() need to be set by then.
        ServiceLocator.screenRecordingManager.stopRecording(object : RecordingCallback {
            override fun onRecordingFinished(path: String?) { recorded = path }
        })
        service.destroy()
        assertTrue(File(recorded!!).isFile)
        // The file name must contain inapp_recording.
        assertTrue(recorded!!.contains("inapp_recording"))
    }

    @Test
    fun refusedCaptureStartsNothing() {
        startShake(app)
        val prompt = Robolectric.buildActivity(RequestPermissionActivity::class.java,
            RequestPermissionActivity.createIntent(app, 1)).setup().get()
        // A refusal is RESULT_CANCELED with no data.
        shadowOf(prompt).receiveResult(shadowOf(prompt).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        // No service start was queued.
        assertNull(shadowOf(app).nextStartedService)
    }
    /**
     * Takes a plain activity through its start-up lifecycle and runs the posted main-thread work,
     * so anything started on that screen is queued when this returns.
     */
    private fun screenOpened(): ActivityController<Activity> =
        Robolectric.buildActivity(Activity::class.java).setup().also { shadowOf(Looper.getMainLooper()).idle() }

    /**
     * Drains every activity started since the last drain and returns whether any was
     * RequestPermissionActivity. Because draining clears them, a later call sees only new starts.
     */
    private fun askedToRecord(): Boolean {
        var asked = false
        while (true) {
            val started = shadowOf(app).nextStartedActivity ?: return asked
            asked = asked || started.component?.className == RequestPermissionActivity::class.java.name
        }
    }

    @Test
    fun withRecordingOnTheFirstAppScreenAsksToRecordAndAgainWhenTheAppComesBackFromARecording() {
        startShake(app)
        // Video recording must be on for a screen to ask.
        ServiceLocator.featureFlagProvider.setVideoRecordingEnabled(true)
        val first = screenOpened()
        assertTrue(askedToRecord())

        val activities = shadowOf(app.getSystemService(ActivityManager::class.java))
        // The service is listed as running while the first screen is paused and stopped, as when
        // the app is left during a recording. Clearing the list afterwards means the return finds
        // nothing running.
        activities.setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = android.content.ComponentName(app, ScreenRecordingService::class.java)
        }))
        first.pause().stop()
        activities.setServices(emptyList())
        screenOpened()
        // The screen opened on return must ask again.
        assertTrue(askedToRecord())
    }

    @Test
    fun blockedRecordingIsNotAskedForAgainAfterTheAppComesBack() {
        startShake(app)
        ServiceLocator.featureFlagProvider.setVideoRecordingEnabled(true)
        val first = screenOpened()
        // The result is ignored here. The call only drains the first screen's starts, so the final
        // check sees only what the return starts.
        askedToRecord()
        val activities = shadowOf(app.getSystemService(ActivityManager::class.java))
        activities.setServices(listOf(ActivityManager.RunningServiceInfo().apply {
            service = android.content.ComponentName(app, ScreenRecordingService::class.java)
        }))
        first.pause().stop()
        activities.setServices(emptyList())
        // Blocking is set only after the app has been left, so it is the return that must not ask.
        ServiceLocator.featureFlagProvider.setRecordingBlocked(true)
        screenOpened()
        assertFalse(askedToRecord())
    }
}

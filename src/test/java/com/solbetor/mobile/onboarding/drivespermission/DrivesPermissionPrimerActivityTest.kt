/*
 * Builds the drives permission screen from the intent delegate's permission request intent and
 * drives it the way the system would. Permissions are granted on the application's shadow, a trip
 * to the system settings is a pause-to-resume cycle of the controller, and each runtime request is
 * answered through the ShadowActivity that the permission library starts. After every tap and
 * answer the main looper is idled, so the screen's posted work runs before the next check. The
 * rows, dialogs, continue text and opt-in are read back after each step, for a signed-in member
 * and for a guest.
 */
package com.solbetor.mobile.onboarding.drivespermission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.os.PowerManager
import android.provider.Settings
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.authentication.registration.RegistrationEmailAddressActivity
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.MemoryAnalyticsEventLogEntry
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.ui.LocationPermDeniedDialog
import com.vanniktech.rxpermission.RealRxPermission
import com.vanniktech.rxpermission.ShadowActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import unnamed.MemoryAnalyticsLog

/** The drives permission screen (the drives primer's next): its rows, the refused-location dialog, continue. */
@RunWith(RobolectricTestRunner::class)
class DrivesPermissionPrimerActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These are the three runtime permissions the rows ask for; battery optimisation is not among
     * them and is set through PowerManager instead.
     */
    private val everyPermission = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION,
        Manifest.permission.ACTIVITY_RECOGNITION)

    /** The permission library keeps the first application it saw; each test has its own. */
    @Before
    fun forgetTheLastTestsApplication() =
        RealRxPermission::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)

    /**
     * The controller is returned rather than the activity, so tests can run the lifecycle again.
     */
    private fun open(): ActivityController<DrivesPermissionPrimerActivity> = Robolectric.buildActivity(
        DrivesPermissionPrimerActivity::class.java, AppComponent.getInstance().intentDelegate.createPermissionRequestIntent(app, false)
    ).setup()

    private fun allowEverything() {
        shadowOf(app).grantPermissions(*everyPermission)
        // The app's package is marked as ignoring battery optimisations, the battery row's part of
        // allowing everything.
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)
    }

    private fun Activity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        // Idling runs what the click posted, so the views are current when they are checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The member answers the system's permission prompt that the app's request opened. */
    private fun answerPrompt(granted: Boolean) {
        val prompt = shadowOf(app).nextStartedActivity
        // The library asks from its own ShadowActivity rather than from the screen, so that
        // activity is the one started.
        assertEquals(ShadowActivity::class.java.name, prompt.component!!.className)
        // Setting it up makes it issue the request, which its shadow then records.
        val system = Robolectric.buildActivity(ShadowActivity::class.java, prompt).setup().get()
        val request = shadowOf(system).lastRequestedPermission
        // Granted permissions are written to the application first, so later permission checks
        // agree with the result delivered.
        if (granted) shadowOf(app).grantPermissions(*request.requestedPermissions)
        // There is one result per requested permission, all granted or all denied alike.
        system.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED })
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun permissionsTurnedOnInTheSettingsLetAMemberStartRecording() {
        // A saved login makes this a member, and the continue text depends on it; a guest sees
        // Sign up to record drives instead.
        AppComponent.getInstance().dataManagerDelegate.saveLogin("member", "token", "refresh")
        val controller = open()
        val screen = controller.get()
        assertTrue(screen.shown(R.id.location_first_request_button))
        assertTrue(screen.shown(R.id.motion_first_request_button))
        assertTrue(screen.shown(R.id.battery_first_request_button))
        assertTrue(screen.shown(R.id.learn_more))
        // Continue stays hidden while the rows are still asking.
        assertFalse(screen.shown(R.id.continueButton))

        // Back from the system's settings with everything on: the rows are read again.
        allowEverything()
        // Pausing and then resuming again stands for leaving to the system's settings and coming
        // back.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.shown(R.id.text_location_single_request))
        assertTrue(screen.shown(R.id.text_motion_single_request))
        assertTrue(screen.shown(R.id.text_battery_single_request))
        assertFalse(screen.shown(R.id.learn_more))
        assertEquals("Start recording drives", screen.text(R.id.continueButton))

        screen.tap(R.id.continueButton)
        // Continue opts the member into drives and moves on to the main screen.
        assertTrue(AppComponent.getInstance().drivesDelegate().isOptedIn())
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun aRefusedLocationIsExplainedAndCanBeAskedAgain() {
        val screen = open().get()
        screen.tap(R.id.location_first_request_button)
        // The first location request is refused.
        answerPrompt(granted = false)
        assertTrue(screen.shown(R.id.text_location_second_request))
        // The refusal shows the denied dialog under this tag.
        val dialog = screen.supportFragmentManager.findFragmentByTag("location_perm_denied_dialog_tag") as LocationPermDeniedDialog
        assertEquals("Location is off", dialog.requireView().findViewById<TextView>(R.id.location_denied_perm_dialog_title).text.toString())

        dialog.requireView().findViewById<View>(R.id.gotItButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Got it swaps the second-request text for the third request.
        assertTrue(screen.shown(R.id.location_third_request_view))
        assertFalse(screen.shown(R.id.text_location_second_request))

        // Asked again and given: the background location is explained before it is asked with motion.
        screen.tap(R.id.location_third_request_view)
        answerPrompt(granted = true)
        // The same tag now holds a dialog whose button reads Allow; its view is read after idling.
        val reason = screen.supportFragmentManager.findFragmentByTag("location_perm_denied_dialog_tag") as LocationPermDeniedDialog
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Allow", reason.requireView().findViewById<TextView>(R.id.gotItButton).text.toString())
        reason.requireView().findViewById<View>(R.id.gotItButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Two more prompts follow and both are granted; after them the location and motion rows
        // show their single-request texts.
        answerPrompt(granted = true)
        answerPrompt(granted = true)
        assertTrue(screen.shown(R.id.text_location_single_request))
        assertTrue(screen.shown(R.id.text_motion_single_request))
    }

    @Test
    fun batteryOptimisationLeftOnIsLoggedAndAskedAgain() {
        // The log is cleared here because this class has no setup step that does it.
        MemoryAnalyticsLog.clear()
        val controller = open()
        val screen = controller.get()
        screen.tap(R.id.battery_first_request_button)
        // The battery row opens the system's request to ignore battery optimisations.
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(app).nextStartedActivity.action)

        // Back from the system's page with the optimisation still on.
        controller.pause().stop().restart().start().resume()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(screen.shown(R.id.battery_third_request_view))
        assertFalse(screen.shown(R.id.battery_first_request_button))
        // single() also asserts that the prompt was logged exactly once.
        val answer = MemoryAnalyticsLog.getEntries().filterIsInstance<MemoryAnalyticsEventLogEntry>()
            .single { it.name == "Battery_Optimization_Permission_Prompt" }
        assertTrue(answer.description.contains("Battery_Optimization_Permission_Response=denied"))
    }

    @Test
    fun aGuestWithEveryPermissionSignsUpFirst() {
        // Everything is allowed before the screen opens, and no login is saved, so this is a
        // guest.
        allowEverything()
        val screen = open().get()
        assertEquals("Sign up to record drives", screen.text(R.id.continueButton))
        screen.tap(R.id.continueButton)
        assertEquals(RegistrationEmailAddressActivity::class.java.name, shadowOf(screen).nextStartedActivity.component!!.className)
        // The guest is sent to sign up and is not opted in.
        assertFalse(AppComponent.getInstance().drivesDelegate().isOptedIn())
    }
}

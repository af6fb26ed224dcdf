/*
 * Drives the camera permission screen with a fake system permission API, `device`, whose single
 * `state` field stands in for the device's answer. A logger records the analytics events. screen()
 * passes the same fake twice, once wrapped and once bare, then attaches and activates the view
 * model. The tests set `state` first, then poll viewState and count settings openings. The last
 * test checks ShowDeniedDialogState on its own, without a view model.
 */
package com.caltano.platform.feature.bralevo.presentation.permission

import analytics.events.AnalyticsEvent
import analytics.events.BraleVoPermission
import analytics.events.Logger
import app.camerapermission.CameraPermissionState
import app.events.testViewModelDependencies
import com.caltano.platform.resources.MobileSwiftlyPermissionController
import com.syvinor.shake.waitFor
import dev.icerock.moko.permissions.DeniedAlwaysException
import dev.icerock.moko.permissions.Permission
import dev.icerock.moko.permissions.PermissionState
import dev.icerock.moko.permissions.PermissionsController
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The receipt camera's permission: asked on the screen's start, granted it prepares the camera; refused for good the settings open. */
@RunWith(RobolectricTestRunner::class)
class CameraPermissionViewModelTest {
    // the device's permission as the system answers it; an ask grants unless refused for good
    private var state = PermissionState.NotDetermined
    /**
     * Each call to openAppSettings adds one here, so a test can tell the two routes to the
     * settings apart by the count reaching 1 and then 2.
     */
    private var settingsOpened = 0
    private val device = object : PermissionsController {
        override suspend fun providePermission(permission: Permission) {
            // A request under DeniedAlways throws and leaves the state as it was. From any other
            // state a request moves it to Granted.
            if (state == PermissionState.DeniedAlways) throw DeniedAlwaysException(permission)
            state = PermissionState.Granted
        }
        // Both queries read the same field, so a grant made by providePermission shows in every
        // later check.
        override suspend fun isPermissionGranted(permission: Permission) = state == PermissionState.Granted
        override suspend fun getPermissionState(permission: Permission) = state
        override fun openAppSettings() { settingsOpened++ }
    }

    /**
     * Only logEvent records anything. Every other logger call is a no-op.
     */
    private val logged = mutableListOf<AnalyticsEvent>()
    private val deps = testViewModelDependencies().copy(logger = object : Logger {
        override fun breadcrumb(breadcrumb: String) = Unit
        override fun startSpan(event: String, identifier: String, properties: Map<String, String>) = Unit
        override fun endSpan(event: String, identifier: String, properties: Map<String, String>) = Unit
        override fun logEvent(event: AnalyticsEvent) { logged += event }
        override fun setUserId(userId: String) = Unit
        override fun setUserProperty(key: String, value: String, shouldIncludeInAllEvents: Boolean) = Unit
    })

    /**
     * One fake serves both constructor parameters, so the wrapper and the view model always see
     * the same permission state.
     */
    private fun screen() = DefaultCameraPermissionViewModel(MobileSwiftlyPermissionController(device), device, Dispatchers.Unconfined, deps).apply {
        attach(CameraPermissionArguments())
        activate()
    }

    @Test
    fun aFirstStartAsksAndAGrantPreparesTheCamera() {
        val screen = screen()
        waitFor { screen.viewState.isPrepared }
        assertTrue(screen.viewState.shouldShowDialog)
        assertFalse(screen.viewState.shouldShowCameraAccessRequiredDialog)
        // Two events are logged in order: the state read before asking (NotDetermined), then the
        // state after the grant.
        assertEquals(listOf(BraleVoPermission("NotDetermined"), BraleVoPermission("Granted")), logged)
    }

    @Test
    fun refusedForGoodShowsTheAccessDialogAndItsButtonOpensTheSettings() {
        // Set before the view model exists, so its activation already finds the permission refused
        // for good.
        state = PermissionState.DeniedAlways
        val screen = screen()
        waitFor { screen.viewState.shouldShowCameraAccessRequiredDialog }
        assertFalse(screen.viewState.isPrepared)

        // With the permission refused for good, both the intent and the dialog's own
        // requestPermission open the settings, one opening each.
        screen.sendIntent(CameraPermissionIntent.OnPermissionRequest)
        waitFor { settingsOpened == 1 }
        screen.viewState.cameraPermissionDialog.requestPermission()
        waitFor { settingsOpened == 2 }
        // Dismissing only hides the access dialog. The counter stays at 2.
        screen.sendIntent(CameraPermissionIntent.OnDismissDialog)
        waitFor { !screen.viewState.shouldShowCameraAccessRequiredDialog }
    }

    @Test
    fun aRefusalRaisesTheDeniedDialogNotThePermissionDialog() {
        // Built from a default CameraPermissionState.
        val refused = ShowDeniedDialogState(CameraPermissionState())
        assertTrue(refused.showDeniedDialog)
        assertFalse(refused.showPermissionDialog)
    }
}

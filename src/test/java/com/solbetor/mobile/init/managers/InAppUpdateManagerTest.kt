package com.solbetor.mobile.init.managers

import android.app.Activity
import android.content.Intent
import com.google.android.play.core.install.model.ActivityResult
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.utils.MainTags
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.main.ui.openMainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import servers.LocalWebServices

/** Play's update check that the main screen runs before init. */
@RunWith(RobolectricTestRunner::class)
class InAppUpdateManagerTest {
    @get:Rule
    val services = LocalWebServices()

    private val dataManager get() = ServiceLocator.get().dataManagerDelegate

    private fun updateFlowResult(activity: MainActivity, requestCode: Int, resultCode: Int) {
        ReflectionHelpers.callInstanceMethod<Unit>(Activity::class.java, activity, "onActivityResult",
            ClassParameter.from(Int::class.javaPrimitiveType, requestCode),
            ClassParameter.from(Int::class.javaPrimitiveType, resultCode),
            ClassParameter.from(Intent::class.java, null))
        ShadowLooper.idleMainLooper()
    }

    /** Play has no update for the app here: the check ends and init runs on to the home tab, the prompt still on. */
    @Test
    fun theStartRunsThroughTheCheck() {
        val activity = openMainScreen()
        assertEquals(MainTags.HOME.tag, activity.backstack.currentTag)
        assertTrue(dataManager.isInAppUpdatePromptEnabled)
    }

    /** A failed flow is checked again and a result of another request is not the update's: the prompt stays on; an
     *  update the user cancels turns it off. */
    @Test
    fun aCancelledUpdateTurnsThePromptOff() {
        val activity = openMainScreen()
        updateFlowResult(activity, 1304, ActivityResult.RESULT_IN_APP_UPDATE_FAILED)
        updateFlowResult(activity, 1305, Activity.RESULT_CANCELED)
        assertTrue(dataManager.isInAppUpdatePromptEnabled)
        updateFlowResult(activity, 1304, Activity.RESULT_CANCELED)
        assertFalse(dataManager.isInAppUpdatePromptEnabled)
        assertEquals(MainTags.HOME.tag, activity.backstack.currentTag)
    }
}

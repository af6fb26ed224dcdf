package com.solbetor.mobile.init.managers

import android.content.Intent
import com.solbetor.mobile.garage.ui.logs.fuel.add.AddFuelLogActivity
import com.solbetor.mobile.main.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.waitFor

/** The launcher's shortcuts, as the launch screen hands them on to the main screen. */
@RunWith(RobolectricTestRunner::class)
class ShortcutsManagerTest {
    @get:Rule
    val services = LocalWebServices()

    /** The add-log shortcut opens the add-fuel-log screen once init is through. */
    @Test
    fun addLogShortcutOpensTheAddFuelLogScreen() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, MainActivity::class.java).putExtra("shortcut_key", "solbetor://garage/logs/add")
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(AddFuelLogActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}

package com.solbetor.mobile.main.init

import android.content.Context
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.main.ui.openMainScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** Init's fire-and-forget queue registers the install with the identity service, once. */
@RunWith(RobolectricTestRunner::class)
class SDKRegistrationInitTaskTest {
    @get:Rule val services = servers.LocalWebServices()

    private fun waitFor(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 3000
        while (!until() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(10)
        }
    }

    @Test
    fun launchRegistersTheDeviceOnce() {
        val dataManager = AppComponent.getInstance().dataManagerDelegate
        // The fire-and-forget queue runs once an init answer has given the hosts.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putStringSet("host_records", setOf(services.server.host())).commit()
        openMainScreen()
        waitFor { dataManager.isDeviceRegistered() }
        assertTrue(dataManager.isDeviceRegistered())
        assertEquals("android", services.server.devices().single().get("device_type").asString)
        // The next launch finds the device registered and sends nothing.
        openMainScreen()
        waitFor { false.also { Thread.sleep(300) } }
        assertEquals(1, services.server.devices().size)
    }
}

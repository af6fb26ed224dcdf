/*
 * Seeds the "data_manager" preferences and sends MY_PACKAGE_REPLACED to the app's own package. It
 * then waits for the "upgrade_initialized" flag and checks that the data manager's host records,
 * fuel groups and launch count were reset. The second test asks the package manager which receiver
 * classes answer that action.
 */
package com.solbetor.mobile.common.receivers

import android.content.Context
import android.content.Intent
import com.solbetor.mobile.common.di.AppComponent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import servers.waitFor

/** An app update (MY_PACKAGE_REPLACED) reaches the current version's upgrade receiver, which clears the stored start. */
@RunWith(RobolectricTestRunner::class)
class UpgradeBroadcastReceiverTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun anUpdateClearsTheStoredStartSoTheNextStartAsksAgain() {
        val prefs = app.getSharedPreferences("data_manager", Context.MODE_PRIVATE)
        // commit writes synchronously, so the delegate sees these three values in the assertion
        // right after.
        prefs.edit().putStringSet("host_records", setOf("api.example")).putString("fuel_groups", "[]").putInt("launch_count", 7).commit()
        val data = AppComponent.getInstance().dataManagerDelegate
        assertEquals(listOf("api.example"), data.hostRecords)

        // setPackage limits delivery to this app's receivers.
        app.sendBroadcast(Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName))
        // The receiver sets this flag when it has finished, so the resets are only checked after
        // it appears.
        waitFor { prefs.getBoolean("upgrade_initialized", false) }
        assertTrue(data.hostRecords.isEmpty())
        assertNull(data.fuelGroupLookup)
        assertEquals(0, data.launchCount)
    }

    @Test
    fun theCurrentReceiverAnswersTheUpdateNotTheOlderOne() {
        val receivers = app.packageManager.queryBroadcastReceivers(
            Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.packageName), 0).map { it.activityInfo.name }
        assertTrue(UpgradeBroadcastReceiver::class.java.name in receivers)
        // The gbis.gbandroid receiver of the same simple name must not be registered for the
        // action.
        assertFalse(gbis.gbandroid.UpgradeBroadcastReceiver::class.java.name in receivers)
    }
}

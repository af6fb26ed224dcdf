/*
 * Checks what reaches the shared server. A silent report from Shake.silentReport arrives with an
 * attached file, a log line and the current view. Shaking the phone prepares a report that is then
 * filled with its screenshot and a description and sent. Silent reports must not be sent without a
 * configuration or while turned off. The server keeps each posted report body and each uploaded
 * file name, so the tests read the JSON that was sent.
 */
package com.syvinor.shake

import android.hardware.Sensor
import android.webkit.MimeTypeMap
import android.hardware.SensorManager
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.internal.TextInputItem
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor
import com.syvinor.shake.report.ShakeFile
import com.syvinor.shake.report.ShakeReportData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** Silent reports as the app sends them (Shake.silentReport), received by the local stand-in. */
@RunWith(RobolectricTestRunner::class)
class ShakeReportTest {
    @get:org.junit.Rule val services = servers.LocalWebServices()
    private val server = ShakeServer.shared
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startShake(app, "driver-7")
    }

    @Test
    fun silentReportWithItsFileAndLogReachesTheServer() {
        // The main screen is opened first so the report has a current view to name.
        com.solbetor.mobile.main.ui.openMainScreen()
        Shake.log(LogLevel.WARN, "price list empty")
        // This waits until the log line is tracked, so it can be part of the report's activity
        // history.
        waitFor { ServiceLocator.logTracker.logEvents.isNotEmpty() }
        val trip = File(app.cacheDir, "trip.txt").apply { writeText("12 km") }

        // The data callback returns the file to attach. The configuration is not null, which the
        // last test shows is needed for sending.
        Shake.silentReport("Prices missing", ShakeReportData { listOf(ShakeFile(trip)) }, ShakeReportConfiguration())

        waitFor { server.reports.isNotEmpty() }
        val report = server.reports[0]
        assertEquals("automatic", report["report_type"].asString)
        // The first custom field carries the silent report's description, which the server also
        // takes as the ticket title.
        assertEquals("Prices missing", report["custom_fields"].asJsonArray[0].asJsonObject["value"].asString)
        assertEquals(ServiceLocator.userRepository.getUser()!!.userId, report["user_id"].asString)
        assertEquals("trip.txt", report["files"].asJsonArray[0].asJsonObject["name"].asString)
        // The file was uploaded under its own name as well as being listed in the report.
        assertTrue("trip.txt" in server.files)
        val logs = report["activity_history"].asJsonObject["log"].asJsonArray
        assertEquals("price list empty", logs[0].asJsonObject["message"].asString)
        // MainActivity is the screen opened above.
        assertEquals("MainActivity", report["current_view"].asString)
    }

    @Test
    fun shakingThePhonePreparesATicketThatIsSentWithItsScreenshotAndDescription() {
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        sensors.addSensor(accelerometer)
        com.solbetor.mobile.main.ui.openMainScreen()
        // 12 samples 40 ms apart: samples 0, 4 and 8 lie still with gravity on z, and the other
        // nine jolt with 30 on x. This is the pattern the detector tests count as a shake.
        for (i in 0 until 12) {
            val jolt = i % 4 != 0
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(floatArrayOf(if (jolt) 30f else 0f, 0f, if (jolt) 0f else 9.8f)).setTimestamp(i * 40_000_000L).build())
        }
        // The shake must leave a report and a screenshot path in shakeInvocationData.
        waitFor { ServiceLocator.shakeInvocationData.shakeReport != null }
        val invocation = ServiceLocator.shakeInvocationData
        val screenshot = invocation.screenshotPath!!
        assertTrue(File(screenshot).isFile)

        // What the new-ticket screen hands over when the user sends it.
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpeg", "image/jpeg")
        val shot = ServiceLocator.attachmentFactory.createAttachment(screenshot)!!
        // The field tagged title carries the description, which must come back as the first custom
        // field.
        ServiceLocator.reportFiller.fillReport(invocation.shakeReport!!, listOf(shot),
            listOf(TextInputItem(key = "Description", text = "Pump 4 shows the wrong price", tag = "title")))

        waitFor { server.reports.isNotEmpty() }
        val report = server.reports[0]
        assertEquals("manual", report["report_type"].asString)
        assertEquals("Pump 4 shows the wrong price", report["custom_fields"].asJsonArray[0].asJsonObject["value"].asString)
        // The report must point at the uploaded screenshot by a URL that ends in the file's name.
        assertTrue(report["screenshot_url"].asString.endsWith(File(screenshot).name))
    }

    @Test
    fun silentReportsAreNotSentWhenTurnedOffOrWithoutConfiguration() {
        // The first case has a null configuration. The second turns silent reporting off through
        // the feature flag and turns it back on after the call.
        Shake.silentReport("no configuration", null, null)
        ServiceLocator.featureFlagProvider.isSilentReportingEnabled = false
        Shake.silentReport("turned off", null, ShakeReportConfiguration())
        ServiceLocator.featureFlagProvider.isSilentReportingEnabled = true
        // A fixed sleep is used instead of waitFor because nothing is expected to arrive; 500 ms
        // gives any send time to show up.
        Thread.sleep(500)
        assertTrue(server.reports.isEmpty())
        // Nothing may be left pending for a later send either.
        assertFalse(ServiceLocator.reportManager.getPendingReports().isNotEmpty())
    }
}

/*
 * Checks crash reporting. An exception thrown on a background thread is kept, and when the next
 * app screen opens, a bottom sheet offers it. Closing the sheet sends the crash to the server's
 * crash endpoint exactly once. The sheet's button instead hands the crash over as the current
 * report for ShakeActivity and sends nothing yet. Both tests reach the sheet through one helper
 * that crashes, opens the screen and checks the sheet's title.
 */
package com.syvinor.shake

import android.os.Looper
import android.widget.Button
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.solbetor.mobile.main.ui.openMainScreen
import com.syvinor.shake.internal.ServiceLocator
import com.syvinor.shake.ui.ShakeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Crash reports: an app crash is kept by the SDK and, on the next app screen, offered to the user or sent. */
@RunWith(RobolectricTestRunner::class)
class ShakeCrashTest {
    @get:org.junit.Rule val services = servers.LocalWebServices()
    private val server = ShakeServer.shared
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        startShake(app, "driver-7")
    }

    /** The app crashes on one of its threads. */
    private fun crash() {
        // The uncaught exception on the thread named price-sync is the one the report must name as
        // crashed. join() makes the crash finish before the caller goes on.
        Thread({ throw IllegalStateException("Price list empty") }, "price-sync").apply { start(); join() }
    }

    private fun crashSheetOnTheNextScreen(): BottomSheetDialog {
        crash()
        openMainScreen()
        // Idling the main looper runs the posted work, so the sheet is already shown when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val sheet = ShadowDialog.getLatestDialog() as BottomSheetDialog
        assertTrue(sheet.isShowing)
        assertEquals("The app crashed last time", sheet.findViewById<TextView>(R.id.shake_sdk_dialog_title)!!.text.toString())
        return sheet
    }

    @Test
    fun aCrashIsOfferedOnTheNextScreenAndClosingTheSheetSendsIt() {
        // cancel() closes the sheet by dismissing it rather than through its button. This is the
        // path expected to send the report.
        crashSheetOnTheNextScreen().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        waitFor { server.crashReports.isNotEmpty() }
        val report = server.crashReports.single()
        assertEquals("crash", report["report_type"].asString)
        // The first thread entry must be the crashed one, named as in crash().
        val crashed = report["threads"].asJsonArray[0].asJsonObject
        assertEquals("price-sync", crashed["name"].asString)
        assertTrue(crashed["crashed"].asBoolean)
        assertTrue(report["stack_trace"].asString.startsWith("java.lang.IllegalStateException: Price list empty"))
        // Handed out once: the next screen offers nothing.
        openMainScreen()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(ShadowDialog.getLatestDialog()?.isShowing == true)
    }

    @Test
    fun theSheetsButtonOpensTheCrashReportForTheUserToDescribe() {
        val sheet = crashSheetOnTheNextScreen()
        sheet.findViewById<Button>(R.id.shake_sdk_dialog_button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertFalse(sheet.isShowing)
        // This drains every started activity, because other starts may come before ShakeActivity.
        // The list is used as the failure message.
        val started = generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()
        assertTrue(started.toString(), ShakeActivity::class.java.name in started)
        // The crash report becomes the current invocation's report, and nothing goes to the crash
        // endpoint until the user finishes.
        assertEquals("crash", ServiceLocator.shakeInvocationData.shakeReport!!.reportType)
        assertTrue(server.crashReports.isEmpty())
    }
}

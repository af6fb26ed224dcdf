/*
 * Runs the fuel log export screen against local web services with a signed-in member. Each test
 * signs in first and then opens the activity through open(), which waits until the vehicle name
 * has loaded. The order matters: without a member the activity finishes at once, as the last test
 * shows. Years are chosen by clicking the matching entry in the years container. The export button
 * then either warns, shows a dialog or starts the completion screen with only the years that had
 * logs.
 */
package com.solbetor.mobile.garage.ui.settings

import android.content.Context
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.solbetor.mobile.common.entities.garage.ExportMode
import com.solbetor.mobile.common.entities.garage.FuelLog
import com.solbetor.mobile.common.entities.garage.UnitType
import com.solbetor.mobile.common.webservices.apis.VehicleApi
import com.solbetor.mobile.garage.repository.GarageRepository
import com.solbetor.mobile.garage.ui.modals.exportcomplete.ExportCompleteActivity
import com.solbetor.mobile.garage.ui.settings.exportlogs.ExportLogsActivity
import gbis.gbandroid.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.threeten.bp.OffsetDateTime
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** Exporting a vehicle's fuel logs by e-mail on the local vehicle service. */
@RunWith(RobolectricTestRunner::class)
class ExportLogsActivityTest {
    /**
     * LocalWebServices is a JUnit rule, so it is applied around each test in this class.
     */
    @get:Rule
    val services = LocalWebServices()

    /** signed in by email on the local members service, which answers the member's address with the email */
    private fun signIn() = startAndSignIn("ann@example.com", "secret")

    /**
     * waitFor polls until the car name text is non-empty, which marks the end of the asynchronous
     * vehicle load; reading other views earlier could find them unfilled.
     */
    private fun open(): ExportLogsActivity {
        val intent = ExportLogsActivity.createIntent(RuntimeEnvironment.getApplication(), ExportMode.FUEL_LOGS)
        val activity = Robolectric.buildActivity(ExportLogsActivity::class.java, intent).setup().get()
        waitFor { activity.findViewById<TextView>(R.id.carName).text.isNotEmpty() }
        return activity
    }

    /**
     * Matches each child's text against the year's decimal string; single throws when no child or
     * more than one child shows that year, so a missing year fails here rather than at the export.
     */
    private fun pickYear(activity: ExportLogsActivity, year: Int) {
        val years = activity.findViewById<LinearLayout>(R.id.yearsContainer)
        (0 until years.childCount).map { years.getChildAt(it) as TextView }.single { it.text == year.toString() }.performClick()
    }

    @Test
    fun exportsTheYearsPickedAndShowsThoseWithLogs() {
        signIn()
        // The log is stored through the repository before the screen opens, so the export can see
        // it. Its purchase date falls in 2026 and nothing falls in 2025, so picking both years
        // exports only 2026, the single value expected in the extra-years array.
        GarageRepository(VehicleApi.create()).addLog(FuelLog("Regular", "3.45", UnitType.GALLONS, guid = "log-1", totalCost = "45.00",
            purchaseDate = OffsetDateTime.parse("2026-03-01T08:00:00Z"), vehicleGuid = "v-civic")).blockingGet()
        val activity = open()
        assertEquals("ann@example.com", activity.findViewById<TextView>(R.id.emailTextView).text.toString())

        pickYear(activity, 2026)
        pickYear(activity, 2025)
        activity.findViewById<View>(R.id.exportButton).performClick()
        // The completion screen starts only after the export call returns, so the test waits for a
        // started activity before taking it.
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }

        val complete = shadowOf(activity).nextStartedActivity
        assertEquals(ExportCompleteActivity::class.java.name, complete.component?.className)
        assertArrayEquals(intArrayOf(2026), complete.getIntArrayExtra("extra-years"))
    }

    @Test
    fun yearsWithoutLogsSayThereIsNothingToExport() {
        signIn()
        val activity = open()
        pickYear(activity, 2025)
        activity.findViewById<View>(R.id.exportButton).performClick()
        // With no logs in the picked year the screen shows a dialog and stays open instead of
        // starting the completion screen.
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(false, activity.isFinishing)
    }

    @Test
    fun noYearPickedWarns() {
        signIn()
        val activity = open()
        // With no year selected the click only shows the warning toast; the expected text is read
        // from the string resource, so the check holds in any locale.
        activity.findViewById<View>(R.id.exportButton).performClick()
        assertEquals(activity.getString(R.string.export_warning_toast), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theAccountRowEditsTheMemberAndShowsTheEmailItComesBackWith() {
        signIn()
        val activity = open()
        // The edit screen receives the current member's address info as a parcelable extra under
        // ARG_MEMBER_INFO, carrying the signed-in email.
        activity.findViewById<View>(R.id.editProfileButton).performClick()
        val edit = shadowOf(activity).nextStartedActivity
        assertEquals(com.solbetor.mobile.profile.edit.EditMemberActivity::class.java.name, edit.component?.className)
        assertEquals("ann@example.com", edit.getParcelableExtra<com.solbetor.mobile.common.entities.responses.v3.WsMemberAddressInfo>(
            com.solbetor.mobile.profile.edit.EditMemberActivity.ARG_MEMBER_INFO)?.email)

        // The stored member in the data_manager preferences is overwritten before the result
        // arrives, so the email shown afterwards can only come from re-reading that member on
        // RESULT_OK. commit writes synchronously, so the value is in place before receiveResult
        // runs.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("current_member", """{"Address":{"Email":"new@example.com"}}""").commit()
        shadowOf(activity).receiveResult(edit, android.app.Activity.RESULT_OK, null)
        assertEquals("new@example.com", activity.findViewById<TextView>(R.id.emailTextView).text.toString())
    }

    @Test
    fun aSignedOutMemberCannotExport() {
        // No signIn here: with no member the activity finishes during setup.
        val intent = ExportLogsActivity.createIntent(RuntimeEnvironment.getApplication(), ExportMode.FUEL_LOGS)
        val activity = Robolectric.buildActivity(ExportLogsActivity::class.java, intent).setup().get()
        assertTrue(activity.isFinishing)
    }
}

package com.solbetor.mobile.station.ui.reporting

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingRowView
import gbis.gbandroid.R
import kotlinx.android.synthetic.main.fuel_reporting_row.view.currencyEditTextView
import kotlinx.android.synthetic.main.fuel_reporting_row.view.confirmText
import kotlinx.android.synthetic.main.fuel_reporting_row.view.warningView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Reporting a station's prices: a price typed (or the posted one confirmed) reaches the price service and the points come back. */
@RunWith(RobolectricTestRunner::class)
class ReportingActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    // Regular, paid by credit: posted at 3.459, valid from 2.50 to 4.50
    private val station = Gson().fromJson("""{"Id":101,"Info":{"Name":"Corner Fuel","Country":"USA","State":"TX","City":"Austin",
        "Address":"1 Main St","Lat":30.2672,"Lng":-97.7431},"FuelProducts":[{"Id":1,"FuelGroupId":1,"IsPrimary":true,"LocalNames":[{"CountryCode":"USA","Value":"Regular"}],
        "Prices":[{"FuelProductId":1,"FuelGroupId":1,"PriceTypeId":1,"Amount":3.459,"MinValidPrice":2.5,"MaxValidPrice":4.5}]}]}""",
        WsStation::class.java)

    @Before
    fun storeMappingsAndSignIn() {
        PriceService.start()
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("fuel_products", """[{"Id":1,"FuelGroupId":1,"IsPrimary":true,"SortOrder":1,"LocalNames":[{"CountryCode":"USA","Value":"Regular"}]}]""")
            .putString("price_types", """[{"Id":1,"Name":"Credit","SortOrder":1}]""")
            .putBoolean("signed_in", true).commit()
    }

    private fun open() = Robolectric.buildActivity(ReportingActivity::class.java, ReportingActivity.createIntent(app, station, 2)).setup().get()

    private fun ReportingActivity.priceRow() = (0 until findViewById<ViewGroup>(R.id.pricesContainer).childCount)
        .map { findViewById<ViewGroup>(R.id.pricesContainer).getChildAt(it) }.filterIsInstance<FuelReportingRowView>().single()

    private fun waitForFinish(activity: Activity) {
        val end = System.currentTimeMillis() + 5000
        while (!activity.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun reportedAmounts() = PriceService.reports().flatMap { report ->
        report.getAsJsonArray("Prices").map { it.asJsonObject.get("Amount").asDouble }
    }

    @Test
    fun aTypedPriceIsReportedAndItsPointsComeBack() {
        val activity = open()
        val row = activity.priceRow()
        assertEquals("Confirm $3.46", row.confirmText.text.toString())

        row.currencyEditTextView.setText("349")
        assertEquals("3.49", row.currencyEditTextView.text.toString())
        assertEquals("Report 1 price", activity.findViewById<android.widget.Button>(R.id.submitButton).text.toString())
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitForFinish(activity)

        assertEquals(listOf(3.49), reportedAmounts())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(10, shadowOf(activity).resultIntent.getSerializableExtra("awardedPoints"))
    }

    @Test
    fun confirmingThePostedPriceReportsIt() {
        val activity = open()
        activity.priceRow().confirmText.performClick()
        assertEquals("3.46", activity.priceRow().currencyEditTextView.text.toString())
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitForFinish(activity)

        assertEquals(listOf(3.46), reportedAmounts())
    }

    @Test
    fun aPriceOutsideTheValidRangeIsQuestionedBeforeItIsSent() {
        val activity = open()
        val row = activity.priceRow()
        row.currencyEditTextView.setText("599")
        assertEquals(View.VISIBLE, row.warningView.visibility)

        activity.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Is $5.99 right?", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(PriceService.reports().isEmpty())

        // the user stands by it: it is sent
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitForFinish(activity)
        assertEquals(listOf(5.99), reportedAmounts())
    }

    @Test
    fun aReportFromFarAwayOrSignedOutIsAskedAboutFirst() {
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putBoolean("signed_in", false).commit()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
        // the station is at 30.2672,-97.7431; the user about 3.6 km north of it
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 30.3; longitude = -97.7431; time = 1 })
        val activity = open()
        activity.priceRow().currencyEditTextView.setText("349")
        activity.findViewById<View>(R.id.submitButton).performClick()

        fun answer(title: String, button: Int) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            assertEquals(title, dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
            assertTrue(PriceService.reports().isEmpty())
            dialog.getButton(button).performClick()
        }
        answer("You seem far from this station", DialogInterface.BUTTON_POSITIVE)
        answer("Sign in to earn points", DialogInterface.BUTTON_NEGATIVE)     // continue without signing in
        waitForFinish(activity)

        assertEquals(listOf(3.49), reportedAmounts())
    }

    @Test
    fun anOptionalFuelTheStationDoesNotPostCanBeAddedAndReported() {
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("fuel_products", """[
            {"Id":1,"FuelGroupId":1,"IsPrimary":true,"SortOrder":1,"LocalNames":[{"CountryCode":"USA","Value":"Regular"}]},
            {"Id":4,"FuelGroupId":4,"IsPrimary":false,"SortOrder":2,"LocalNames":[{"CountryCode":"USA","Value":"Diesel"}]}]""").commit()
        val activity = open()
        val moreFuels = activity.findViewById<View>(R.id.tvProductWarn)
        assertEquals(View.VISIBLE, moreFuels.visibility)

        moreFuels.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until activity.findViewById<ViewGroup>(R.id.pricesContainer).childCount)
            .map { activity.findViewById<ViewGroup>(R.id.pricesContainer).getChildAt(it) }.filterIsInstance<FuelReportingRowView>()
        assertEquals(listOf(1, 4), rows.map { it.fuelProductId })
        assertEquals(View.GONE, moreFuels.visibility)

        rows.single { it.fuelProductId == 4 }.currencyEditTextView.setText("389")
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitForFinish(activity)

        val sent = PriceService.reports().single().getAsJsonArray("Prices").map { it.asJsonObject }
        assertEquals(listOf(4 to 3.89), sent.map { it.get("FuelProductId").asInt to it.get("Amount").asDouble })
    }
}

package com.solbetor.mobile.station.ui.reporting

import android.app.Activity
import android.content.DialogInterface
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.solbetor.mobile.common.di.DefaultIntentDelegate
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.ui.PriceReportAnimationView
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.reporting.rows.FuelReportingRowView
import gbis.gbandroid.R
import kotlinx.android.synthetic.main.fuel_reporting_row.view.currencyEditTextView
import kotlinx.android.synthetic.main.fuel_reporting_row.view.confirmText
import kotlinx.android.synthetic.main.fuel_reporting_row.view.warningView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/**
 * Reporting a station's prices, opened from its details as the app opens them (the station as the local service gives it,
 * country "CA"; the fuels' names from the config the app stored at start): a price typed (or the posted one confirmed)
 * reaches the price service and the points come back.
 */
@RunWith(RobolectricTestRunner::class)
class ReportingActivityTest {
    @get:Rule
    val services = LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    /** On the shared price service. */
    @Before
    fun pointAtThePriceService() {
        PriceService.start()
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /**
     * The app started from its main screen at [lat],[lng] (by default about 1.2 km from Corner Fuel; the start stores the
     * service's config), signed in as ann on the password screen unless [signedIn] is false, then Corner Fuel's details,
     * loaded from the service.
     */
    private fun details(lat: Double = 43.645, lng: Double = -79.36, signedIn: Boolean = true): StationDetailsActivity {
        if (signedIn) startAndSignIn("ann", "secret")
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        waitFor { main.backstack.currentTag == "Home" }
        val intent = DefaultIntentDelegate().getStationIntent(app, WsStation().apply { setId(101) })
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        waitFor { details.supportActionBar?.title == "Corner Fuel" && (details.findViewById<RecyclerView>(R.id.prices_list).adapter?.itemCount ?: 0) > 0 }
        return details
    }

    /** The details' Report prices, and the report screen it starts. */
    private fun open(details: StationDetailsActivity = details()): ReportingActivity {
        details.findViewById<View>(R.id.reportPriceButton).performClick()
        val started = generateSequence { shadowOf(details).nextStartedActivityForResult }
            .first { it.intent.component?.className == ReportingActivity::class.java.name }
        assertEquals(1200, started.requestCode)
        return Robolectric.buildActivity(ReportingActivity::class.java, started.intent).setup().get()
    }

    private fun ReportingActivity.priceRow(fuelProductId: Int) = (0 until findViewById<ViewGroup>(R.id.pricesContainer).childCount)
        .map { findViewById<ViewGroup>(R.id.pricesContainer).getChildAt(it) }.filterIsInstance<FuelReportingRowView>()
        .first { it.fuelProductId == fuelProductId }

    private fun reportedAmounts() = PriceService.reports().flatMap { report ->
        report.getAsJsonArray("Prices").map { it.asJsonObject.get("FuelProductId").asInt to it.asJsonObject.get("Amount").asDouble }
    }

    @Test
    fun twoTypedPricesAreReportedAndTheDetailsShowTheirPoints() {
        val details = details()
        val activity = open(details)
        activity.priceRow(1).currencyEditTextView.setText("1459")
        activity.priceRow(2).currencyEditTextView.setText("1629")
        assertEquals("145.9", activity.priceRow(1).currencyEditTextView.text.toString())
        assertEquals("Report 2 prices", activity.findViewById<android.widget.Button>(R.id.submitButton).text.toString())
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitFor { activity.isFinishing }

        assertEquals(listOf(1 to 145.9, 2 to 162.9), reportedAmounts())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(20, shadowOf(activity).resultIntent.getSerializableExtra("awardedPoints"))

        // the details show the points with the confirmation animation
        shadowOf(details).receiveResult(activity.intent, Activity.RESULT_OK, shadowOf(activity).resultIntent)
        val animation = details.findViewById<PriceReportAnimationView>(R.id.price_report_animation_view)
        assertEquals("+20 points", animation.findViewById<TextView>(R.id.awarded_points_text).text.toString())
        waitFor { animation.findViewById<LottieAnimationView>(R.id.checkmark_animation).composition != null }
        // and the prices just reported, once the cells' list has taken them (its adapter works out the change off the main
        // thread; the animation above may already be loaded, from an earlier test's, and give it no time)
        val cells = details.findViewById<RecyclerView>(R.id.prices_list)
        fun shown(): List<String> {
            cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
            cells.layout(0, 0, 1080, cells.measuredHeight)
            return (0..1).map { cells.getChildAt(it).findViewById<TextView>(R.id.priceAmount).text.toString() }
        }
        waitFor { shown() == listOf("145.9", "162.9") }
    }

    @Test
    fun anEmptyReportIsNotSent() {
        val activity = open()
        activity.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Enter a price to report.", ShadowToast.getTextOfLatestToast())
        assertTrue(PriceService.reports().isEmpty())
    }

    @Test
    fun confirmingThePostedPriceReportsIt() {
        val activity = open()
        // the confirm line sits below the price field
        val row = activity.priceRow(1)
        assertTrue(row.currencyEditTextView.bottom > 0 && row.confirmText.top >= row.currencyEditTextView.bottom)
        activity.priceRow(1).confirmText.performClick()
        val confirmed = activity.priceRow(1).currencyEditTextView.text.toString()
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitFor { activity.isFinishing }

        assertEquals(listOf(1 to confirmed.toDouble()), reportedAmounts())
    }

    @Test
    fun aPriceOutsideTheValidRangeIsQuestionedBeforeItIsSent() {
        // Premium: posted at 186.9, valid from 150.0 to 220.0
        val activity = open()
        val row = activity.priceRow(3)
        row.currencyEditTextView.setText("2599")
        assertEquals(View.VISIBLE, row.warningView.visibility)

        activity.findViewById<View>(R.id.submitButton).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        assertEquals("Is 259.9 right?", dialog.findViewById<android.widget.TextView>(androidx.appcompat.R.id.alertTitle)!!.text.toString())
        assertTrue(PriceService.reports().isEmpty())

        // the user stands by it: it is sent
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { activity.isFinishing }
        assertEquals(listOf(3 to 259.9), reportedAmounts())
    }

    @Test
    fun aReportFromFarAwayOrSignedOutIsAskedAboutFirst() {
        // the station is at 43.651,-79.347; the user about 3.7 km north of it, not signed in
        val activity = open(details(43.684, -79.347, signedIn = false))
        activity.priceRow(1).currencyEditTextView.setText("1459")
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
        waitFor { activity.isFinishing }

        assertEquals(listOf(1 to 145.9), reportedAmounts())
    }

    @Test
    fun anOptionalFuelTheStationDoesNotPostCanBeAddedAndReported() {
        // the config's Diesel is not a primary fuel, and Corner Fuel posts none
        val activity = open()
        val moreFuels = activity.findViewById<View>(R.id.tvProductWarn)
        assertEquals(View.VISIBLE, moreFuels.visibility)

        moreFuels.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, 0, 0L)
        shadowOf(Looper.getMainLooper()).idle()
        val rows = (0 until activity.findViewById<ViewGroup>(R.id.pricesContainer).childCount)
            .map { activity.findViewById<ViewGroup>(R.id.pricesContainer).getChildAt(it) }.filterIsInstance<FuelReportingRowView>()
        // (a fuel has a row for each price type once the station posts a cash price, as an earlier report may have)
        assertEquals(listOf(1, 2, 3, 4), rows.map { it.fuelProductId }.distinct())
        assertEquals(View.GONE, moreFuels.visibility)

        activity.priceRow(4).currencyEditTextView.setText("1389")
        activity.findViewById<View>(R.id.submitButton).performClick()
        waitFor { activity.isFinishing }

        assertEquals(listOf(4 to 138.9), reportedAmounts())
    }
}

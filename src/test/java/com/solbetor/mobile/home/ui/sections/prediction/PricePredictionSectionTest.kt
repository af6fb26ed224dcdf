package com.solbetor.mobile.home.ui.sections.prediction

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.main.ui.MainActivity
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import servers.LocalWebServices
import java.util.concurrent.TimeUnit

/** The home feed's price prediction card on the main screen, with stations and predictions from the local server. */
@RunWith(RobolectricTestRunner::class)
class PricePredictionSectionTest {
    @get:Rule
    val services = LocalWebServices()

    private val app = RuntimeEnvironment.getApplication()

    private fun at(lat: Double, lng: Double) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /** Opens the main screen and idles until [done] holds (init and the web calls run on background threads). */
    private fun openHome(done: (MainActivity) -> Boolean = { it.backstack.currentTag == "Home" }): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The window shows, as on a device (Robolectric leaves it hidden, so animations would wait for it).
        val root = activity.window.decorView.parent
        root.javaClass.getMethod("dispatchAppVisibility", Boolean::class.javaPrimitiveType).invoke(root, true)
        waitFor { done(activity) }
        return activity
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            // The clock moves on too, so the result animation plays to its end.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS)
            Thread.sleep(10)
        }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun checkNow(lat: Double, lng: Double): MainActivity {
        at(lat, lng)
        val activity = openHome { it.findViewById<View>(R.id.home_price_prediction_check_now_button).visibility == View.VISIBLE }
        assertEquals("Should I fill up today?", activity.text(R.id.home_price_prediction_titleText))
        activity.findViewById<View>(R.id.price_prediction_container).performClick()
        waitFor { activity.findViewById<View>(R.id.home_price_prediction_summaryText).visibility == View.VISIBLE }
        return activity
    }

    @Test
    fun checkNowPredictsTheAreaOfTheStationsAround() {
        // Toronto's stations are in M5V, where the recent averages rise: fill up today, and find gas is offered.
        val activity = checkNow(43.645, -79.36)
        assertEquals("Fill up today", activity.text(R.id.home_price_prediction_titleText))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.home_price_prediction_find_gas_button).visibility)
        activity.findViewById<View>(R.id.price_prediction_container).performClick()
        assertEquals("FindGas", activity.backstack.currentTag)
    }

    @Test
    fun fallingPricesSayWait() {
        // Ottawa's station is in K1N, where the averages fall.
        val activity = checkNow(45.42, -75.69)
        assertEquals("You can wait", activity.text(R.id.home_price_prediction_titleText))
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_price_prediction_find_gas_button).visibility)
    }

    @Test
    fun unansweredCheckAsksAgain() {
        at(43.645, -79.36)
        val activity = openHome { it.findViewById<View>(R.id.home_price_prediction_check_now_button).visibility == View.VISIBLE }
        // The prediction service can't be reached: after "predicting", the card asks again.
        app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit().putString("api_host", "127.0.0.1:1").commit()
        activity.findViewById<View>(R.id.price_prediction_container).performClick()
        assertEquals("Predicting prices…", activity.text(R.id.home_price_prediction_titleText))
        waitFor { activity.findViewById<View>(R.id.home_price_prediction_check_now_button).visibility == View.VISIBLE }
        assertEquals("Should I fill up today?", activity.text(R.id.home_price_prediction_titleText))
    }

    @Test
    fun noLocationLeavesTheCardOut() {
        val activity = openHome()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.home_price_prediction_section).visibility)
    }
}

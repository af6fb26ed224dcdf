/*
 * Checks the parking introduction. It reads its gas-back rate from the served parking experiment,
 * its incentive amount from the parking_first_booking_incentive experiment, and the member's
 * booking count from the wallet status in walletDataHolder. open sets all three before building
 * the activity, and the assertions read the views right after setup. The @After clears the
 * experiments and the wallet status, both of which are shared across tests.
 */
package com.solbetor.mobile.parking

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.feature.FeatureFlags
import com.solbetor.mobile.parking.introduction.ParkingIntroductionActivity
import io.solbetor.webservices.model.ParkingStats
import io.solbetor.webservices.model.WalletStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ViewIds
import servers.loadServedFeatures

/** The parking introduction: the gas-back rate from the parking experiment and the first-booking incentive for members with no bookings. */
@RunWith(RobolectricTestRunner::class)
class ParkingIntroductionTest {
    @get:org.junit.Rule
    val services = servers.LocalWebServices()

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun clear() {
        Experiments.instance.clear()
        AppComponent.getInstance().walletDataHolder.setWalletStatus(null)
    }

    /**
     * A null bookings value means no wallet status at all; a number is wrapped in ParkingStats.
     */
    private fun open(bookings: Int?): ParkingIntroductionActivity {
        loadServedFeatures()
        // Turns the incentive experiment on with an amount of 10, which appears as $10 in the
        // incentive text.
        FeatureFlags.setExperiment("parking_first_booking_incentive", "on", """{"incentive_amount":"10"}""", false, null, false)
        AppComponent.getInstance().walletDataHolder.setWalletStatus(bookings?.let { WalletStatus(parking = ParkingStats(it)) })
        return Robolectric.buildActivity(ParkingIntroductionActivity::class.java, ParkingIntroductionActivity.createIntent(app)).setup().get()
    }

    private fun ParkingIntroductionActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun aFirstTimerSeesTheRateAndTheIncentive() {
        val intro = open(bookings = null)
        // The message argument echoes the actual description if the rate check fails.
        assertTrue(intro.text(ViewIds.gasbackDescription), intro.text(ViewIds.gasbackDescription).contains("7% back"))
        // isShown requires the section and all its ancestors to be visible, not just the section's
        // own visibility.
        assertTrue(intro.findViewById<View>(ViewIds.firstTimeIncentiveSection).isShown)
        assertEquals("Get $10 off your first parking booking.", intro.text(ViewIds.firstTimeIncentiveTextView))
        // Opening the introduction marks it as seen in the data_manager preferences.
        assertTrue(app.getSharedPreferences("data_manager", Context.MODE_PRIVATE).getBoolean("has_seen_parking_introduction", false))
        intro.findViewById<View>(ViewIds.gotItButton).performClick()
        assertTrue(intro.isFinishing)
    }

    @Test
    fun aMemberWhoHasBookedGetsNoIncentive() {
        // Two past bookings hide the incentive, while a null wallet status above shows it.
        val intro = open(bookings = 2)
        assertFalse(intro.findViewById<View>(ViewIds.firstTimeIncentiveSection).isShown)
    }

    @Test
    fun learnMoreOpensTheGasBackPage() {
        val intro = open(bookings = 0)
        intro.findViewById<View>(ViewIds.learnMore).performClick()
        // The link intent is read from the application's shadow, not the activity's.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://business.example/gasback/", opened.dataString)
    }
}

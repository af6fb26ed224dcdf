/*
 * Tests the pay button of the station details screen against stations served by LocalWebServices;
 * in these tests 103 takes pay and 102 does not. Each test sets the phone's location through
 * Robolectric's LocationManager shadow and the wallet status through the ServiceLocator's
 * walletDataHolder, then opens the details screen and clicks. The last test calls
 * MobilePayUtilsDelegate.getEligibilityError directly and walks its errors from wallet state
 * through location. tearDown clears Experiments.instance so no experiment state is left for the
 * next test.
 */
package com.solbetor.mobile.station.ui.details

import android.Manifest
import android.app.Activity
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.solbetor.mobile.common.di.MobilePayUtilsDelegate
import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.entities.mobilepay.Coordinate
import com.solbetor.mobile.common.entities.mobilepay.Error
import com.solbetor.mobile.common.entities.mobilepay.PayStation
import com.solbetor.mobile.common.feature.Experiments
import com.solbetor.mobile.common.managers.LocationManager2
import com.solbetor.mobile.common.utils.BuildUtils
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import gbis.gbandroid.R
import io.solbetor.webservices.model.AccountStatus
import io.solbetor.webservices.model.Instrument
import io.solbetor.webservices.model.InstrumentBankStatus
import io.solbetor.webservices.model.InstrumentType
import io.solbetor.webservices.model.WalletStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import servers.LocalWebServices
import servers.waitFor
import servers.loadServedFeatures

/** The details screen's pay button: shown where the station takes the app's pay, it starts the wallet's pay flow. */
@RunWith(RobolectricTestRunner::class)
class PayButtonTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() = Experiments.instance.clear()

    /** The phone's location on, at [lat], [lng]. */
    private fun locatedAt(lat: Double, lng: Double) {
        // Grants fine location, turns GPS on and sets a last known fix stamped with the current
        // time.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng; time = System.currentTimeMillis() })
    }

    /**
     * A null status gives a null wallet; any other gives one network card in use, "card-1", which
     * the pay intent carries.
     */
    private fun wallet(status: AccountStatus?) = status?.let {
        WalletStatus(accountStatus = it, instruments = listOf(Instrument(instrumentId = "card-1", instrumentType = InstrumentType.NETWORK_CARD,
            bankStatus = InstrumentBankStatus.IN_USE)))
    }

    private fun payButton(stationId: Int): Pair<StationDetailsActivity, View> {
        // Loaded before each details screen is built.
        loadServedFeatures()
        val intent = StationDetailsActivity.newInstance(app, stationId, 1, false, false)
        val details = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        // The post-load container showing means the station has loaded; the button is looked up
        // only then.
        waitFor { details.findViewById<View>(R.id.stationdetails_postload_container).visibility == View.VISIBLE }
        return details to details.findViewById(R.id.payButtonView)
    }

    @Test
    fun payingAtAStationThatTakesPayOpensThePayFlow() {
        // About 0.0001° from the station at 43.639, -79.379, so beside it.
        locatedAt(43.6391, -79.3791)
        ServiceLocator.getInstance().walletDataHolder.setWalletStatus(wallet(AccountStatus.READY_TO_TRANSACT))
        val (details, button) = payButton(103)
        waitFor { button.visibility == View.VISIBLE }
        button.performClick()
        // the wallet's pay flow (IntentDelegate.createPayIntent) with the card in use
        val pay = shadowOf(details).nextStartedActivity
        // The pay flow class is named by string, as this module does not import it.
        assertEquals("com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity", pay.component?.className)
        // The wallet's single card is the one passed to the pay flow.
        assertEquals("card-1", pay.getStringExtra("instrumentIdKey"))
    }

    @Test
    fun noButtonWhereTheStationDoesNotTakePay() {
        // Station 102 never shows the button, so its state is checked once, after loading.
        val (_, button) = payButton(102)
        assertEquals(View.GONE, button.visibility)
    }

    @Test
    fun anUnenrolledMemberIsSentToSetUpPayAndTriesAgainWhenBack() {
        // No wallet status is set, so the member counts as unenrolled.
        locatedAt(43.6391, -79.3791)
        val (details, button) = payButton(103)
        waitFor { button.visibility == View.VISIBLE }
        button.performClick()
        val setUp = shadowOf(details).nextStartedActivityForResult
        // The set-up screen is started for a result under this request code.
        assertEquals(9037, setUp.requestCode)
        // Cleared so the check after the result sees only what the screen starts then.
        shadowOf(details).clearNextStartedActivities()

        ServiceLocator.getInstance().walletDataHolder.setWalletStatus(wallet(AccountStatus.READY_TO_TRANSACT))
        // With the wallet now ready, a RESULT_OK result makes the screen try again and open the
        // pay flow.
        shadowOf(details).receiveResult(setUp.intent, Activity.RESULT_OK, null)
        assertEquals("com.solbetor.mobile.wallet.mobilepay.flow.PayFlowActivity", shadowOf(details).nextStartedActivity.component?.className)
    }

    @Test
    fun tooFarFromTheStationSaysSo() {
        // Nearly 1.8° of latitude north of the station, about 200 km away.
        locatedAt(45.427, -75.692)
        ServiceLocator.getInstance().walletDataHolder.setWalletStatus(wallet(AccountStatus.READY_TO_TRANSACT))
        val (details, button) = payButton(103)
        waitFor { button.visibility == View.VISIBLE }
        // Cleared so the null check below reflects only this click.
        shadowOf(details).clearNextStartedActivities()
        button.performClick()
        assertNull(shadowOf(details).nextStartedActivity)
        assertEquals(details.getString(R.string.pay_too_far_from_station), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun theEligibilityRulesInOrder() {
        val station = PayStation("Harbour Petro", "gb:103", "5 Queens Quay", "Toronto", "ON", "M5V", Coordinate(43.639, -79.379))
        val location = LocationManager2(app)
        val rules = MobilePayUtilsDelegate()
        // Only the wallet status varies; station, location manager and BuildUtils stay the same.
        fun error(status: AccountStatus?) = rules.getEligibilityError(station, wallet(status), location, BuildUtils)

        // No wallet at all and an UNENROLLED wallet give the same error.
        assertEquals(Error.UNENROLLED, error(null))
        assertEquals(Error.UNENROLLED, error(AccountStatus.UNENROLLED))
        assertEquals(Error.ENROLLMENT_INCOMPLETE, error(AccountStatus.PARTIALLY_ENROLLED))
        assertEquals(Error.BAD_STANDING, error(AccountStatus.COLLECTIONS))
        // location services off
        val system = shadowOf(app.getSystemService(LocationManager::class.java))
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        system.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // Location services are judged only after the wallet checks pass, so a ready wallet is
        // needed to reach this error.
        assertEquals(Error.LOCATION_SERVICES_DISABLED, error(AccountStatus.READY_TO_TRANSACT))
        // on, with no fix yet: distance is not judged
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        system.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // With permission and GPS on but no fix set, no error is returned.
        assertNull(error(AccountStatus.READY_TO_TRANSACT))
        // a little more than a mile away, then beside it
        locatedAt(43.6536, -79.379)
        // 43.6536 − 43.639 = 0.0146° of latitude, about 1.62 km, just over a mile (1.609 km); a
        // new LocationManager2 is built for this check and the next.
        assertEquals(Error.TOO_FAR_FROM_STATION, rules.getEligibilityError(station, wallet(AccountStatus.READY_TO_TRANSACT), LocationManager2(app), BuildUtils))
        locatedAt(43.6391, -79.3791)
        // 0.0001° away gives no error.
        assertNull(rules.getEligibilityError(station, wallet(AccountStatus.READY_TO_TRANSACT), LocationManager2(app), BuildUtils))
    }
}

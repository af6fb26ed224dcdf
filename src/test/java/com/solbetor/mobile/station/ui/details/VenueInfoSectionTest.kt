/*
 * Tests VenueInfoPresenter with a VenueInfoContract and a listener that only record calls, driven
 * by setting view model values on a hosting activity. A station set in VenueViewModel and
 * StationViewModel produces the address, city-state, phone and logo calls. A restaurant set in
 * QSRViewModel supplies a phone number, and a tap on it reaches the listener's dialPhone and sends
 * an ad event through GbAdTracker to the local service. A mapState of EXPANDED makes the card a
 * toggle, and the presenter's onClick contracts it.
 */
package com.solbetor.mobile.station.ui.details

import com.google.gson.Gson
import com.solbetor.mobile.ads.tracking.GbAdTracker
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsQuickServiceRestaurant
import com.solbetor.mobile.common.entities.responses.v3.WsVenueInfo
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.models.MapState
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.venue.VenueInfoContract
import com.solbetor.mobile.station.ui.details.venue.VenueInfoPresenter
import com.solbetor.mobile.station.ui.details.venue.VenueInfoView
import com.solbetor.mobile.station.ui.details.viewmodels.QSRViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.VenueViewModel
import gbis.gbandroid.GBApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.flushAdTracker
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The venue info card of the details screen: the address of the station shown, the restaurant's phone, the map toggle. */
@RunWith(RobolectricTestRunner::class)
class VenueInfoSectionTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * A new activity is built for each test, because JUnit creates a new instance per test method.
     */
    private val activity = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup().get()
    private val component = (activity.application as GBApplication).component
    private val venues = activity.getViewModel(VenueViewModel::class.java) as VenueViewModel
    private val shown = mutableListOf<String>()
    private val dialed = mutableListOf<String>()

    private val card = object : VenueInfoContract {
        // The address is returned unformatted, which is why the expected entry is the JSON Address
        // exactly as written.
        override fun formatAddress(wsVenueInfo: WsVenueInfo) = wsVenueInfo.address
        override fun setAddress(fullAddress: String?) { shown += "address:$fullAddress" }
        override fun setCityState(venueCityState: String) { shown += "city:$venueCityState" }
        override fun setDistanceSummary(summary: String) { shown += "distance:$summary" }
        override fun setPhoneNumber(phone: String?) { shown += "phone:$phone" }
        override fun hidePhone() { shown += "noPhone" }
        override fun showLogo() { shown += "logo" }
        override fun hideLogo() { shown += "noLogo" }
        override fun enableMapToggle() { shown += "toggle" }
        override fun showContracted() { shown += "contracted" }
    }
    private val listener = object : VenueInfoView.VenueInfoListener {
        override fun onLogoClick() {}
        override fun dialPhone(phone: String) { dialed += phone }
        override fun onRatingsClick() {}
    }

    /**
     * The last argument overrides nothing, which compiles only because every StationUtilsDelegate
     * member has a default body.
     */
    private fun presenter() = VenueInfoPresenter(card, listener, activity, activity, GbAdTracker.INSTANCE, component.locationManager(),
        component.analyticsDelegate, activity, object : StationUtilsDelegate {})

    /**
     * The station has only an Id and basic Info fields, with no phone or logo data, which leads to
     * the noPhone and noLogo entries.
     */
    private val station = Gson().fromJson(
        """{"Id":101,"Info":{"Name":"Corner Fuel","Address":"1 Main St","City":"Toronto","State":"ON","IsEnterprise":false}}""", WsStation::class.java)

    @Test
    fun showsTheStationsAddressWithoutPhoneOrLogo() {
        presenter()
        venues.station.value = station
        (activity.getViewModel(StationViewModel::class.java) as StationViewModel).station.value = station
        // takeLast(4) ignores anything recorded before the last four calls; the city and state are
        // joined as "City, State".
        assertEquals(listOf("address:1 Main St", "city:Toronto, ON", "noPhone", "noLogo"), shown.takeLast(4))
    }

    @Test
    fun aRestaurantsPhoneIsShownAndDialed() {
        flushAdTracker()
        val presenter = presenter()
        (activity.getViewModel(QSRViewModel::class.java) as QSRViewModel).quickServiceRestaurant.value =
            Gson().fromJson("""{"Id":9,"Info":{"Phone":"555-0100"}}""", WsQuickServiceRestaurant::class.java)
        // The restaurant's phone reaches setPhoneNumber, and the same number is what the tap
        // passes to the listener's dialPhone.
        assertEquals("phone:555-0100", shown.last())
        presenter.onPhoneNumberClick()
        assertEquals(listOf("555-0100"), dialed)
        // the tap is an ad event (15) of the restaurant, sent with the tracker's next batch
        GbAdTracker.INSTANCE.beginNewBatch()
        // The loop polls every 20 ms for up to 10,000 ms, idling the main looper each time so
        // posted work runs. It stops once any ad view arrives, and single() then fails if more
        // than one was recorded.
        val end = System.currentTimeMillis() + 10_000
        while (services.server.adViews().isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(15, services.server.adViews().single().asJsonObject["EventType"].asInt)
    }

    @Test
    fun anExpandedMapMakesTheCardAToggleThatContractsIt() {
        val presenter = presenter()
        // Setting EXPANDED makes the presenter call enableMapToggle. onClick then writes
        // CONTRACTED back into the same view model, and the card receives showContracted; "in" is
        // used because other calls may be recorded after it.
        venues.mapState.value = MapState.EXPANDED
        assertEquals("toggle", shown.last())
        presenter.onClick()
        assertEquals(MapState.CONTRACTED, venues.mapState.value)
        assertTrue("contracted" in shown)
    }
}

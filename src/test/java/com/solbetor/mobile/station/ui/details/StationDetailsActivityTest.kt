/*
 * Robolectric tests open StationDetailsActivity against the LocalWebServices rule and check what
 * the screen shows once its asynchronous loads finish. Each test opens the screen, either through
 * open() or an intent the app itself would build. It then uses waitFor until network-driven state
 * appears (the title, price items, spotter rows or an offer) before asserting. The cells helper
 * measures and lays out the price list by hand so its child cells exist and can be read as "fuel
 * price" strings. The deal tests reach into GetUpsideViewModel: they set its offers and flags,
 * observe its events into a list, and compare both view-model state and view visibility.
 */
package com.solbetor.mobile.station.ui.details

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Switch
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.solbetor.mobile.main.ui.MainActivity
import com.solbetor.mobile.station.StationIds
import com.solbetor.mobile.station.ui.details.station.StationDetailsActivity
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideEvent
import com.solbetor.mobile.station.ui.details.viewmodels.GetUpsideViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.PricesViewModel
import com.solbetor.mobile.station.ui.details.viewmodels.UploadReceiptType
import gbis.gbandroid.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices
import servers.startAndSignIn
import servers.waitFor

/** The station details screen opened on a station the local web services serve. */
@RunWith(RobolectricTestRunner::class)
class StationDetailsActivityTest {
    @get:Rule
    val services = LocalWebServices()

    /**
     * reportType defaults to 1 and both boolean flags are false; setup() takes the activity
     * through its lifecycle before it is returned.
     */
    private fun open(stationId: Int, reportType: Int = 1): StationDetailsActivity {
        val intent = StationDetailsActivity.newInstance(RuntimeEnvironment.getApplication(), stationId, reportType, false, false)
        return Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
    }

    /** The price cells' texts (fuel, price), laid out as on a phone. */
    private fun cells(activity: StationDetailsActivity): List<String> {
        // Only children that fit in the measured space are created. With an exact width of 1080
        // and a height of at most 600, the result lists the laid-out cells, for example "REGULAR
        // 158.9".
        val list = activity.findViewById<RecyclerView>(R.id.prices_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, list.measuredHeight)
        return (0 until list.childCount).map { i ->
            val cell = list.getChildAt(i)
            "${cell.findViewById<TextView>(StationIds.fuelType).text} ${cell.findViewById<TextView>(StationIds.priceAmount).text}"
        }
    }

    @Test
    fun aStationsHoursAndTopSpottersFromItsDetailsShow() {
        val activity = open(102)
        val spotters = activity.findViewById<android.widget.LinearLayout>(R.id.topSpottersList)
        // Two children in topSpottersList means both spotters from the station's details have been
        // added.
        waitFor { spotters.childCount == 2 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.topSpottersSectionView).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.hoursView).visibility)
        assertEquals("Open 24/7", activity.findViewById<TextView>(R.id.hoursView).text.toString())
    }

    @Test
    fun showsTheStationsNameAndPrices() {
        // opened as the app opens a station (the main screen's station prompt, a price report's station)
        val station = com.solbetor.mobile.common.entities.responses.v2.WsStation().apply { setId(101) }
        // The intent comes from the same delegate the app uses, given a WsStation that carries
        // only id 101.
        val intent = com.solbetor.mobile.common.di.DefaultIntentDelegate().getStationIntent(RuntimeEnvironment.getApplication(), station)
        val activity = Robolectric.buildActivity(StationDetailsActivity::class.java, intent).setup().get()
        // Waits for both the title and at least one price item, since they can arrive separately.
        waitFor { activity.supportActionBar?.title == "Corner Fuel" && (activity.findViewById<RecyclerView>(R.id.prices_list).adapter?.itemCount ?: 0) > 0 }
        assertEquals("Corner Fuel", activity.supportActionBar?.title)
        assertEquals(listOf("REGULAR 158.9", "MIDGRADE 172.9", "PREMIUM 186.9"), cells(activity))
        // the sections waiting for the details are shown once they arrive
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.stationdetails_postload_container).visibility)
    }

    @Test
    fun aPriceReportedForTheStationShowsWhenItIsOpenedAgain() {
        // A report for station 102 with a single price of 149.9 for fuel product 1.
        val report = com.google.gson.JsonParser.parseString(
            """{"SmId":102,"ReportType":1,"Prices":[{"FuelProductId":1,"FuelGroupId":1,"Amount":149.9}]}"""
        ).asJsonObject
        // Posts the report straight to the local server over HTTP, bypassing the app; a 200
        // response means the server stored it.
        val post = java.net.URL("http://${services.server.host()}/v2/CA/prices/report").openConnection() as java.net.HttpURLConnection
        post.requestMethod = "POST"
        post.doOutput = true
        post.outputStream.use { it.write(report.toString().toByteArray()) }
        assertEquals(200, post.responseCode)

        val activity = open(102)
        waitFor { (activity.findViewById<RecyclerView>(R.id.prices_list).adapter?.itemCount ?: 0) > 0 }
        // Reopening station 102 now shows only the reported price, as a single cell.
        assertEquals(listOf("REGULAR 149.9"), cells(activity))
    }

    @Test
    fun theDealCardSitsBetweenThePayButtonAndThePrices() {
        // Ben, signed in through the app and enrolled in pay, opens the deal station once the main screen's init is through
        startAndSignIn("ben", "open-sesame")
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java)).setup().get()
        // Waits for the Home tag so the main screen's init has finished before station 101 is
        // opened.
        waitFor { main.backstack.currentTag == "Home" }
        val activity = open(101)
        val pay = activity.findViewById<View>(R.id.payButtonView)
        val deal = activity.findViewById<View>(R.id.activateDealView)
        waitFor { pay.isShown && deal.isShown }
        val root = activity.window.decorView
        // Measures the whole window at exactly 1080x1920 and lays it out, so getLocationInWindow
        // returns real positions.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        // Index 1 of the location array is the view's y position in the window.
        fun View.top() = IntArray(2).also { getLocationInWindow(it) }[1]
        val prices = activity.findViewById<View>(R.id.stationdetails_prices_card)
        // The deal card must start at or below the pay button's bottom and end at or above the
        // prices card's top. The failure message prints all three positions.
        assertTrue("pay ${pay.top()}+${pay.height}, deal ${deal.top()}+${deal.height}, prices ${prices.top()}",
            deal.top() >= pay.top() + pay.height && deal.top() + deal.height <= prices.top())
    }

    @Test
    fun aStationWithoutCashPricesHasNoCashSwitch() {
        val activity = open(101)
        waitFor { (activity.findViewById<RecyclerView>(R.id.prices_list).adapter?.itemCount ?: 0) > 0 }
        // Station 101's prices include no cash price, so the switch is GONE rather than merely
        // unchecked.
        assertEquals(View.GONE, activity.findViewById<Switch>(R.id.cashPricesSwitch).visibility)
    }

    @Test
    fun activatingADealWithoutPaySetUpAsksToSetItUpAndDismissingHidesTheCard() {
        val activity = open(101)
        val upside = activity.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel
        val events = mutableListOf<GetUpsideEvent>()
        upside.events.observeForever { it?.let(events::add) }
        // An offer built by hand: id "offer-1", site "site-1", 3600, two nulls and "fuel".
        val offer = com.solbetor.mobile.common.entities.responses.v2.WsOffer("offer-1", "site-1", 3600, null, null, "fuel")
        upside.offerList.value = listOf(offer)
        // With one offer, showGetUpside false and a contracted map, the view state marks the
        // activate-deal card visible.
        upside.setShowGetUpside(false)
        upside.setMapState(com.solbetor.mobile.station.ui.details.models.MapState.CONTRACTED)
        assertTrue(upside.viewState.value!!.isActivateDealVisible)

        // No member is signed in here, so activating emits exactly one event: LaunchPaymentSetup.
        upside.onActivateDealClicked()
        assertEquals(listOf<GetUpsideEvent>(GetUpsideEvent.LaunchPaymentSetup), events)

        // Dismissing clears the flag in the state, and the activity hides the view to match.
        upside.onActivateDealDismissed()
        assertEquals(false, upside.viewState.value!!.isActivateDealVisible)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.activateDealView).visibility)
    }

    @Test
    fun theCashSwitchTellsTheScreenWhichPricesToShow() {
        val activity = open(101)
        waitFor { (activity.findViewById<RecyclerView>(R.id.prices_list).adapter?.itemCount ?: 0) > 0 }
        // Checking the switch moves PricesViewModel.fuelType to 2. The wait ends when the first
        // cell shows "---", the screen's text for a missing price.
        activity.findViewById<Switch>(R.id.cashPricesSwitch).isChecked = true
        waitFor { cells(activity).firstOrNull()?.endsWith("---") == true }
        assertEquals(2, (activity.getViewModel(PricesViewModel::class.java) as PricesViewModel).fuelType.value)
        // no cash price posted: each cell shows none
        assertEquals(listOf("REGULAR ---", "MIDGRADE ---", "PREMIUM ---"), cells(activity))
    }

    @Test
    fun activatingTheStationsDealClaimsItAndShowsTheReceiptCard() {
        val activity = open(101)
        val upside = activity.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel
        // Waits for the server's offer to be selected before observing, so the events list holds
        // only what the activation emits.
        waitFor { upside.getSelectedOffer() != null }
        val events = mutableListOf<GetUpsideEvent>()
        upside.events.observeForever { it?.let(events::add) }
        upside.setShowGetUpside(true)
        // The click goes to the button nested inside the activate-deal view, not to the card
        // itself.
        activity.findViewById<View>(R.id.activateDealView).findViewById<View>(R.id.activateDealButton).performClick()
        waitFor { upside.viewState.value!!.isDealActivated }

        val state = upside.viewState.value!!
        // After activation, the receipt card is visible and enabled and the activate card is
        // hidden; the message prints the state and the events.
        assertTrue("$state $events", state.isUploadReceiptVisible && state.isUploadEnabled && !state.isActivateDealVisible)
        assertEquals(UploadReceiptType.Ready(activity.getString(R.string.receipt_title_ready)), state.uploadReceiptType)
        // the offer gives 10 more when paid in the app
        assertTrue(events.toString(), GetUpsideEvent.ShowDealUpgrade("10.00") in events && GetUpsideEvent.PromptRateUs in events)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.uploadReceiptView).visibility)
    }

    @Test
    fun anOfferTheServerDoesNotKnowOffersToRetry() {
        val activity = open(101)
        val upside = activity.getViewModel(GetUpsideViewModel::class.java) as GetUpsideViewModel
        waitFor { upside.getSelectedOffer() != null }
        val events = mutableListOf<GetUpsideEvent>()
        upside.events.observeForever { it?.let(events::add) }
        // Replaces the server's offer with one whose id "gone" the local server does not know.
        upside.offerList.value = listOf(com.solbetor.mobile.common.entities.responses.v2.WsOffer("gone", "site", 60, null, null, "fuel"))
        upside.setShowGetUpside(true)
        upside.onActivateDealClicked()
        waitFor { GetUpsideEvent.ShowRetryDialog in events }
        // The failed activation emits only ShowRetryDialog and leaves the state neither activated
        // nor loading.
        assertEquals(listOf<GetUpsideEvent>(GetUpsideEvent.ShowRetryDialog), events)
        assertEquals(false, upside.viewState.value!!.isDealActivated || upside.viewState.value!!.isLoading)
    }
}

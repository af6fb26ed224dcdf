/*
 * Checks, under Robolectric, that two details-screen pieces react to the station view model of
 * their host activity: the pay-not-accepted presenter and the loading progress bar. Each test
 * builds its listener or view against the same activity. It then writes values straight into the
 * view model's live data and asserts after each write. So each reaction must already have happened
 * by the time the setter returns on the test thread.
 */
package com.solbetor.mobile.station.ui.details

import android.view.View
import com.google.gson.Gson
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.utils.StationUtilsDelegate
import com.solbetor.mobile.station.ui.details.station.dynamicdiscount.DynamicDiscountHowItWorksActivity
import com.solbetor.mobile.station.ui.details.station.progressbar.StationDetailsProgressBar
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedPresenter
import com.solbetor.mobile.station.ui.details.station.pwgb.PayNotAcceptedViewContract
import com.solbetor.mobile.station.ui.details.viewmodels.StationViewModel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The pay-not-accepted card and the loading bar follow the station the details screen holds. */
@RunWith(RobolectricTestRunner::class)
class PayNotAcceptedAndProgressTest {
    /**
     * JUnit creates a new instance of the class for each test method, so every test gets a fresh
     * activity and whatever view models it hands out; no station or loading value carries over.
     */
    private val controller = Robolectric.buildActivity(DynamicDiscountHowItWorksActivity::class.java).setup()
    private val activity = controller.get()
    private val stations = activity.getViewModel(StationViewModel::class.java) as StationViewModel

    private fun station(json: String) = Gson().fromJson(json, WsStation::class.java)

    @Test
    fun cardShowsOnlyWhereThePayStatusSaysUnavailable() {
        // Null until the presenter first calls the card. Finding false right after construction
        // shows that the presenter hid the card before any station was set.
        var shown: Boolean? = null
        val card = object : PayNotAcceptedViewContract {
            override fun show() { shown = true }
            override fun hide() { shown = false }
        }
        // The delegate and transition listener are empty stubs, since only the card's show and
        // hide calls are checked. The activity fills both remaining parameters.
        PayNotAcceptedPresenter(card, object : StationUtilsDelegate {}, object : PayNotAcceptedPresenter.TransitionListener {
            override fun onTransition(transitionName: String, view: View) {}
        }, activity, activity)
        assertEquals(false, shown)
        // A Pay object whose IsAvailable is false is the only case here that shows the card.
        stations.station.value = station("""{"Id":7,"Pay":{"IsAvailable":false}}""")
        assertEquals(true, shown)
        stations.station.value = station("""{"Id":7,"Pay":{"IsAvailable":true}}""")
        assertEquals(false, shown)
        // A station with no Pay object at all keeps the card hidden, the same as an available pay
        // status.
        stations.station.value = station("""{"Id":8}""")
        assertEquals(false, shown)
    }

    @Test
    fun progressBarHidesWhenLoadingEnds() {
        val bar = StationDetailsProgressBar(activity)
        // The bar is created before loading is set, so it picks up the change from its constructor
        // on.
        stations.loading.value = true
        assertEquals(View.VISIBLE, bar.visibility)
        stations.loading.value = false
        assertEquals(View.GONE, bar.visibility)
    }
}

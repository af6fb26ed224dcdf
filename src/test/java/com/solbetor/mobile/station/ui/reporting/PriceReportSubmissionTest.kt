/*
 * Robolectric test that starts the price service before each test, submits prices through
 * ReportingManagerDelegate and waits for the first callback on its listener. Callbacks collect in
 * outcome: awarded points as a number and a failure as a "failed: " string. That way one list
 * shows which callback fired.
 */
package com.solbetor.mobile.station.ui.reporting

import android.os.Looper
import com.google.gson.Gson
import com.solbetor.mobile.common.di.ReportingCallbacks
import com.solbetor.mobile.common.di.ReportingManagerDelegate
import com.solbetor.mobile.common.entities.UserPrice
import com.solbetor.mobile.common.entities.responses.v2.WsStation
import com.solbetor.mobile.common.entities.responses.v3.WsPrice
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A price report's submission: the prices reach the price service and the points it awards come back. */
@RunWith(RobolectricTestRunner::class)
class PriceReportSubmissionTest {
    @Before
    fun pointAtThePriceService() = PriceService.start()

    /**
     * Station 101 with an empty Info object; its id is what the report carries as SmId.
     */
    private val station = Gson().fromJson("""{"Id":101,"Info":{}}""", WsStation::class.java)
    private val outcome = ArrayList<Any?>()
    private val listener = object : ReportingCallbacks {
        override fun onReportSubmitted(awardedPoints: Int?) { outcome.add(awardedPoints) }
        override fun onReportFailed(message: String) { outcome.add("failed: $message") }
        override fun onStationUpdated(station: WsStation) {}
    }

    /**
     * The product id also serves as the group id, and the price type is always 1, so the lookups
     * below pass the same id with type 1.
     */
    private fun price(id: Int, value: Double) =
        UserPrice(station.id, WsPrice().apply { fuelProductId = id; fuelGroupId = id; priceTypeId = 1 }).apply { this.value = value }

    private fun submit(manager: ReportingManagerDelegate, vararg prices: UserPrice) {
        manager.addListener(listener)
        manager.submitPrices(station, 2, prices.toList())
        // Polls for up to five seconds, idling the main looper each round, until a callback has
        // added to outcome.
        val end = System.currentTimeMillis() + 5000
        while (outcome.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun onlyThePricesEnteredAreSentAndTheirPointsComeBack() {
        val manager = ReportingManagerDelegate()
        // A price of 0.0 is treated as not entered. It is neither sent nor saved, so the report
        // holds one price, 3.459, and only product 1 has a saved price.
        submit(manager, price(1, 3.459), price(2, 0.0))

        // Exactly one callback ran: onReportSubmitted with 10 points.
        assertEquals(listOf<Any?>(10), outcome)
        val report = PriceService.reports().single()
        assertEquals(101, report.get("SmId").asInt)
        assertEquals(1, report.getAsJsonArray("Prices").size())
        assertEquals(3.459, report.getAsJsonArray("Prices")[0].asJsonObject.get("Amount").asDouble, 0.0)
        assertEquals(3.459, manager.getSavedPrice(station, 1, 1)!!.value, 0.0)
        assertNull(manager.getSavedPrice(station, 2, 1))
    }
}

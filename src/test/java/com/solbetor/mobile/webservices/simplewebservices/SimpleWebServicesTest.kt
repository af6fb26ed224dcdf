/*
 * Runs v3 queries through SimpleWebServices.execute against the local server that the
 * LocalWebServices rule provides. Each test builds a query and hands it to run(), which waits
 * until the listener records an event. payload() then unwraps the ResponseMessage. Server state
 * lasts only for one test, so a test that depends on earlier requests makes them itself; the
 * challenges test, for example, reports prices first. The fake-server test sets the static
 * StationDetailsQuery.mockResponse and the fake-server flag, and resets both in finally so that
 * other tests reach the real local server.
 */
package com.solbetor.mobile.webservices.simplewebservices

import android.content.Context
import android.os.Looper
import com.solbetor.mobile.common.DataManagerDelegate
import com.solbetor.mobile.common.di.AppComponent
import com.solbetor.mobile.common.entities.GPSLocation
import com.solbetor.mobile.common.entities.requests.v2.RequestReportPrices
import com.solbetor.mobile.common.entities.responses.AppMessage
import com.solbetor.mobile.common.entities.responses.ChallengeAndPriceRewardsMessage
import com.solbetor.mobile.common.entities.responses.v2.WsStationCollection
import com.solbetor.mobile.webservices.entities.webapi.ResponseMessage
import com.solbetor.mobile.webservices.simplewebservices.queries.BaseQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ChallengesQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberLoginQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.MemberRegisterQuery
import com.solbetor.mobile.common.entities.Registration
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.PricePredictionQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.ReportPricesQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.StationsByLocationQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.reviews.ReviewsQuery
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.station.StationDetailsQuery
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import servers.LocalWebServices

/** The v2/v3 query layer against the local stand-in server, through SimpleWebServices. */
@RunWith(RobolectricTestRunner::class)
class SimpleWebServicesTest {
    /**
     * The rule gives each test its own server. The server getter reads it again on every use, so
     * helpers always see the current test's instance.
     */
    @get:Rule
    val services = LocalWebServices()
    private val server get() = services.server
    private lateinit var dataManager: DataManagerDelegate
    /**
     * Every query here that takes a location sends this one point.
     */
    private val here = GPSLocation(43.6500, -79.3500)

    /**
     * Records the last event of any outcome. failed is set only by onWebServiceFailed, so a cancel
     * leaves it false. The overriding CommonResponseHandler adds each "code message" pair to
     * messages and ignores app and reward messages.
     */
    private class Result : SimpleWebServices.WebServiceListener {
        var event: SimpleWebServices.WebServiceEvent? = null
        var failed = false
        val messages = mutableListOf<String>()
        override fun onWebServiceResponse(event: SimpleWebServices.WebServiceEvent) { this.event = event }
        override fun onWebServiceCanceled(event: SimpleWebServices.WebServiceEvent) { this.event = event }
        override fun onWebServiceFailed(event: SimpleWebServices.WebServiceEvent) { this.event = event; failed = true }
        override fun overrideCommonResponseHandler() = CommonResponseHandler(object : CommonResponseHandler.CommonResponseHandlerDelegate {
            override fun appMessageReceived(appMessage: AppMessage) {}
            override fun responseMessageReceived(message: String, responseCode: Int) { messages += "$responseCode $message" }
            override fun challengeAndPriceRewardsMessageReceived(message: ChallengeAndPriceRewardsMessage) {}
        })
    }

    @Before
    fun setUp() {
        // Stores the km distance unit in the "data_manager" preferences before the delegate is
        // fetched. commit() writes synchronously, so the value is in place on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("data_manager", Context.MODE_PRIVATE).edit()
            .putString("distance_unit", "km").commit()
        dataManager = AppComponent.getInstance().dataManagerDelegate
    }

    /**
     * execute returns before the answer arrives. The loop sleeps 20 ms and idles the main looper
     * so posted callbacks run, and stops at the first event or after 10 s. On timeout event stays
     * null, and payload() then throws on its !!.
     */
    private fun run(query: BaseQuery<*>): Result {
        val result = Result()
        SimpleWebServices.execute(query, result)
        val end = System.currentTimeMillis() + 10_000
        while (result.event == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        return result
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> payload(result: Result) = (result.event!!.response as ResponseMessage<T>).payload!!

    @Test
    fun searchStationsByLocationGivesTheNearestFirst() {
        // withInfo() is part of the build because the test reads info.name from the first station.
        val query = StationsByLocationQuery.Builder(1, 2, dataManager).setLocation(here).withInfo().build()
        val stations = payload<WsStationCollection>(run(query)).stations
        // Order matters: 101 must come before 103.
        assertEquals(listOf(101, 103), stations.map { it.id })
        assertEquals("Corner Fuel", stations[0].info.name)
    }

    @Test
    fun stationDetailsAreLoaded() {
        val station = payload<StationDetailsQuery.ResponsePayload>(run(StationDetailsQuery(dataManager, here, 103))).station
        assertEquals("Harbour Petro", station.info.name)
        assertEquals("5 Queens Quay", station.info.address)
    }

    /**
     * Sends one report that holds two prices for station 101 and returns the points the server
     * awards: 20 for these two, per the next test.
     */
    private fun reportTwoPrices(): Int {
        val report = RequestReportPrices()
        report.setStationId(101)
        report.addPrice(RequestReportPrices.ReportedPrice().apply { fuelProductId = 1; amount = 1.459 })
        report.addPrice(RequestReportPrices.ReportedPrice().apply { fuelProductId = 4; amount = 1.689 })
        val query = ReportPricesQuery(dataManager, here)
        query.setRequestReportPrices(report)
        return payload<ReportPricesQuery.ResponsePayload>(run(query)).points.pointsAwarded
    }

    @Test
    fun reportedPricesEarnPoints() {
        assertEquals(20, reportTwoPrices())
        // single() also asserts that both prices went to the server in exactly one report, whose
        // SmId is the station id.
        assertEquals(101, server.reportedPrices().single().get("SmId").asInt)
    }

    @Test
    fun challengesShowProgressFromReportedPrices() {
        // The reports made just before give completed = 2 in both the Daily and the Weekly group.
        // Weekly needs 10.
        reportTwoPrices()
        val groups = payload<ChallengesQuery.ResponsePayload>(run(ChallengesQuery())).challengeGroups
        assertEquals(listOf("Daily", "Weekly"), groups.map { it.title })
        assertEquals(2, groups[0].challenges.single().progressBar.completed)
        assertEquals(2, groups[1].challenges.single().progressBar.completed)
        assertEquals(10, groups[1].challenges.single().progressBar.required)
    }

    @Test
    fun pricePredictionFollowsTheAreaTrend() {
        // The same query for two area codes must give opposite predictions: BUY_TODAY for one and
        // WAIT for the other.
        val rising = payload<PricePredictionQuery.ResponsePayload>(run(PricePredictionQuery("M5V", dataManager))).predictions
        assertEquals(PricePredictionQuery.Prediction.BUY_TODAY, rising.single().result)
        val falling = payload<PricePredictionQuery.ResponsePayload>(run(PricePredictionQuery("K1N", dataManager))).predictions
        assertEquals(PricePredictionQuery.Prediction.WAIT, falling.single().result)
    }

    @Test
    fun memberLogsIn() {
        val member = payload<MemberLoginQuery.ResponsePayload>(run(MemberLoginQuery(here, "ann", "secret"))).member
        assertEquals("ann", member.generalInfo.memberId)
    }

    /**
     * Fixes the postal code and password "pw1". The registration test logs in with that password
     * afterwards.
     */
    private fun register(memberId: String, email: String) = payload<MemberRegisterQuery.ResponsePayload>(run(MemberRegisterQuery(here,
        Registration().apply { this.memberId = memberId; this.email = email; postalCode = "M5V"; password = "pw1" })))

    @Test
    fun memberRegistersThenLogsIn() {
        // The registration is kept on the server for the rest of this test, so the login that
        // follows finds the new member.
        assertEquals("bob", register("bob", "bob@example.com").member.generalInfo.memberId)
        assertEquals("bob", payload<MemberLoginQuery.ResponsePayload>(run(MemberLoginQuery(here, "bob", "pw1"))).member.generalInfo.memberId)
    }

    @Test
    fun registrationWithATakenNameAndBadEmailGivesFieldErrors() {
        // Uses a member id the server already has and an email without '@'. The errors come back
        // in the payload with a null member, and postalCodeError stays null because the postal
        // code is accepted.
        val answer = register("ann", "no-at-sign")
        assertNull(answer.member)
        assertEquals(true, answer.errors.hasErrors())
        assertEquals("Member name is not available", answer.errors.memberIdError)
        assertEquals("Invalid email address", answer.errors.emailError)
        assertNull(answer.errors.postalCodeError)
    }

    @Test
    fun wrongPasswordFailsAndReachesTheResponseHandler() {
        // A wrong password ends in onWebServiceFailed. The overriding handler gets exactly one
        // message, with code 0.
        val result = run(MemberLoginQuery(here, "ann", "wrong"))
        assertEquals(true, result.failed)
        assertEquals(listOf("0 Invalid member name or password"), result.messages)
    }

    @Test
    fun reviewsOfAStationAreLoaded() {
        val reviews = payload<ReviewsQuery.ResponsePayload>(run(ReviewsQuery(101, dataManager))).reviews
        assertEquals(2, reviews.size)
    }

    @Test
    fun fakeServerAnswersWithTheChosenResponse() {
        // The equality check on the response shows that the chosen object itself comes back, even
        // for station id 999. The finally block must reset the static field and the flag, or later
        // tests would keep getting this answer.
        val chosen = ResponseMessage<StationDetailsQuery.ResponsePayload>(responseCode = 1, payload = StationDetailsQuery.ResponsePayload())
        StationDetailsQuery.mockResponse = chosen
        try {
            dataManager.setFakeServerEnabled(true)
            val result = run(StationDetailsQuery(dataManager, here, 999))
            assertEquals(chosen, result.event!!.response)
            assertNull(server.reportedPrices().firstOrNull())
        } finally {
            StationDetailsQuery.mockResponse = null
            dataManager.setFakeServerEnabled(false)
        }
    }
}

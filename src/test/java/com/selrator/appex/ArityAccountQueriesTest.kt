package com.selrator.appex

import android.content.Context
import android.os.Parcel
import com.selrator.appex.ArityStandInServer.Event
import com.selrator.appex.ArityStandInServer.Fix
import com.selrator.appex.ArityStandInServer.Trip
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.fuelefficiency.DrivingEventSeverity
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreDetail
import com.selrator.appex.core.api.fuelefficiency.FuelEfficiencyScoreInfo
import com.selrator.appex.core.api.fuelefficiency.FuelScore
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulse
import com.selrator.appex.core.api.mobilityscore.DailyDriverPulseDetail
import com.selrator.appex.core.api.trips.DriverPassengerMode
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.VehicleMode
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.appex.core.api.user.CommuteRequest
import com.selrator.appex.core.api.user.DayOfWeek
import com.selrator.appex.core.api.user.UserCommutes
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.EngineDataStore
import java.text.ParseException
import java.time.Instant
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import servers.DrivingEngineServer

/**
 * The SDK's account calls an app makes on the [ArityApp] its start hands over (the SDK started with the enrolled user):
 * a trip's detail and GPS trail, removing a trip from scoring and restoring it, labelling its vehicle, the user's
 * commutes, the mobility score and fuel efficiency, answered by the stand-in server from the trips it holds.
 */
@RunWith(RobolectricTestRunner::class)
class ArityAccountQueriesTest {
    private lateinit var server: ArityStandInServer
    private lateinit var engineServer: DrivingEngineServer
    private lateinit var arity: ArityApp
    /**
     * The engine context is kept so stopSdk can pass it to forgetSdkState once the SDK has shut
     * down.
     */
    private lateinit var engine: Context

    /**
     * These are t1's GPS trail fixes. Only the middle fix is moving (38 with a bearing), and the
     * geopoint test expects its speed as 38f.
     */
    private val trail = listOf(
        Fix("2026-12-01T08:00:00.000Z", 41.88, -87.63, 0.0),
        Fix("2026-12-01T08:15:00.000Z", 41.93, -87.64, 38.0, bearing = 12.0),
        Fix("2026-12-01T08:30:00.000Z", 41.97, -87.66, 0.0),
    )
    /**
     * t1 and t3 both leave on a Tuesday (1 and 8 December 2026) at 08:00 and 08:10 UTC, and t2
     * leaves on Wednesday 2 December. The commute, pulse and fuel expectations below are derived
     * from these fields.
     */
    private val trips = listOf(
        Trip(
            "t1", "2026-12-01T08:00:00.000Z", "2026-12-01T08:30:00.000Z", 12.5, 1800, 25.0, trail,
            listOf(Event(1, "brake_hard_1", trail[1], -9.5)), score = 82, fuelScore = 3, gallons = 0.6, idealGallons = 0.5,
        ),
        Trip(
            "t2", "2026-12-02T17:00:00.000Z", "2026-12-02T17:20:00.000Z", 8.0, 1200, 24.0,
            events = listOf(Event(3, "speed_na_1", Fix("2026-12-02T17:10:00.000Z", 41.9, -87.7, 71.0), 0.0)),
            score = 70, fuelScore = 2, gallons = 0.4, idealGallons = 0.3,
        ),
        Trip("t3", "2026-12-08T08:10:00.000Z", "2026-12-08T08:40:00.000Z", 12.4, 1800, 24.8, score = 90, fuelScore = 4, gallons = 0.5, idealGallons = 0.5),
    )

    @Before
    fun startSdk() {
        server = ArityStandInServer(trips)
        // The URLs must be set before installSdkHost and initialize, so the SDK and engine started
        // below reach these servers.
        System.setProperty("selrator.base.url", server.url)
        engineServer = DrivingEngineServer.start()
        System.setProperty("selrator.engine.url", engineServer.baseUrl())
        installSdkHost()
        val provider = AritySdkTest.AppProvider()
        provider.initialize()
        // The wait ends on either outcome, and the next line then fails the setup if
        // initialization failed.
        await { provider.type != null || provider.failure != null }
        assertNull(provider.failure)
        // the engine's remote configuration is answered before the test goes on (AritySdkTest.startSdk)
        await { EngineDataStore.getConsolidatedApiTimestamp(CoreEngineManager.getContext()) > 0 }
        engine = CoreEngineManager.getContext()
        // AritySDK.arity() is only read after initialization has succeeded.
        arity = AritySDK.arity()
    }

    @After
    fun stopSdk() {
        var done = false
        // The shutdown completes asynchronously, so the done flag is polled before the engine
        // state is cleared and the servers stop.
        arity.shutdown(object : ArityApp.ShutdownCallback {
            override fun onArityShutdownCompleted() { done = true }
        })
        await { done }
        forgetSdkState(engine)
        server.stop()
        System.clearProperty("selrator.engine.url")
        engineServer.stop()
    }

    /**
     * Polls every 20 ms for up to 10 s. Idling the main looper on each pass runs callbacks the SDK
     * posted to the main thread, and a timeout lists the requests the server received.
     */
    private fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out; requests: ${server.requests}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    /** What the SDK hands a query's or an update's listener. */
    private class Answer<T> : ArityApp.QueryListener<T>, ArityApp.UpdateListener {
        @Volatile var done = false
        /**
         * Stays null for update calls, which only call onSuccess or onFailure.
         */
        var result: T? = null
        var error: Exception? = null
        override fun onResult(result: T) { this.result = result; done = true }
        override fun onSuccess() { done = true }
        override fun onFailure(e: Exception) { error = e; done = true }
    }

    /**
     * Returns once the listener reported anything; the caller decides whether an error is
     * expected.
     */
    private fun <T> ask(call: (Answer<T>) -> Unit): Answer<T> = Answer<T>().also { call(it); await { it.done } }

    /**
     * T & Any lets a nullable answer type such as DailyDriverPulse? be used as non-null after the
     * result was checked.
     */
    private fun <T> answer(call: (Answer<T>) -> Unit): T & Any = ask(call).let { assertNull(it.error); it.result!! }

    /**
     * Answer<Unit> is only there to satisfy the generic helper; update listeners never set result.
     */
    private fun updated(call: (Answer<Unit>) -> Unit) = assertNull(ask(call).error)

    private fun millis(time: String) = Instant.parse(time).toEpochMilli()

    @Test
    fun aTripsDetailCarriesItsEventsAndItsGpsTrail() {
        // A true second argument asks for the trip's events along with its detail; the false call
        // below expects an empty list.
        val detail = answer<TripDetail> { arity.fetchTripDetails("t1", true, it) }
        assertEquals("t1", detail.tripId)
        assertEquals(12.5, detail.distance.toMiles(), 0.001)
        assertEquals(millis("2026-12-01T08:30:00.000Z"), detail.endTime.toTime())
        assertEquals("device-1", detail.memberDeviceId)
        val braking = detail.events.single()
        assertEquals(DrivingEventType.BRAKING, braking.type)
        assertEquals(listOf(41.93, -87.64), listOf(braking.startLocation.latitude, braking.startLocation.longitude))
        // The -9.5 comes from the last argument of t1's Event, and its type code 1 maps to
        // BRAKING.
        assertEquals(-9.5, braking.speedChange.toMph(), 0.001)
        // without its events: the trip's own detail
        assertEquals(emptyList<Any>(), answer<TripDetail> { arity.fetchTripDetails("t1", false, it) }.events)

        val trail = answer<TripGeopointDetail> { arity.fetchTripGeopointTrails("t1", it) }
        assertEquals("t1", trail.tripId)
        // Each fix's ISO time is converted to epoch millis so it can be compared with the
        // geopoint's time.
        assertEquals(this.trail.map { listOf(millis(it.at), it.lat, it.lon) }, trail.geopoints.map { listOf(it.time, it.latitude, it.longitude) })
        assertEquals(38f, trail.geopoints[1].speed)

        // a trip the server does not hold: its answer reaches the listener as the failure
        val missing = ask<TripDetail> { arity.fetchTripDetails("t9", true, it) }
        assertTrue(missing.error?.message, missing.error!!.message!!.contains("404"))
    }

    @Test
    fun tripsAskedForByDatesNotInTheGivenFormatFailTheirListener() {
        // The dates do not match the "yyyy-MM-dd" pattern, so parsing fails and the ParseException
        // reaches the listener instead of a request.
        val answer = ask<TripIntelInfo> { arity.fetchTrips("1 December 2026", "8 December 2026", "yyyy-MM-dd", 0, it) }
        assertTrue(answer.error is ParseException)
    }

    @Test
    fun allTripsFailWhenTheServerCannotBeReached() {
        assertEquals(listOf("t1", "t2", "t3"), answer<TripIntelInfo> { arity.fetchAllTrips(it) }.trips.map { it.id })
        val port = server.port
        server.stop()
        val answer = ask<TripIntelInfo> { arity.fetchAllTrips(it) }
        // The server is restarted on the same port so the base URL set in startSdk points at a
        // live server again, and @After has an instance to stop.
        server = ArityStandInServer(trips, port = port)
        assertNull(answer.result)
        assertTrue(answer.error != null)
    }

    /**
     * Asks for trips with the same start and end instant and throws unless exactly one returned
     * trip has the given id.
     */
    private fun trip(id: String) = answer<TripIntelInfo> { arity.fetchTrips(millis("2026-12-01T12:00:00Z"), millis("2026-12-01T12:00:00Z"), 0, it) }
        .trips.single { it.id == id }

    @Test
    fun aTripRemovedFromScoringStaysOutUntilItIsRestored() {
        updated { arity.removeTripFromScoring("t1", TripRejectionReason.BUS, it) }
        // The server records the rejection reason as a code: BUS arrives as "12", and the same
        // code comes back as the trip's rejectCode.
        assertEquals(mapOf("t1" to "12"), server.rejected)
        assertEquals("12", trip("t1").rejectCode)

        updated { arity.restoreTripToScoring("t1", it) }
        assertEquals(emptyMap<String, String>(), server.rejected)
        assertNull(trip("t1").rejectCode)

        // the server refuses a trip it does not hold: the listener hears it
        assertTrue(ask<Unit> { arity.removeTripFromScoring("t9", TripRejectionReason.BUS, it) }.error!!.message!!.contains("404"))
    }

    @Test
    fun aTripsVehicleTheUserLabelsIsWhatItsDetailShows() {
        updated { arity.updateTripVehicleMode("t2", VehiclePassengerMode(VehicleMode.AUTOMOBILE, DriverPassengerMode.PASSENGER), it) }
        val car = answer<TripDetail> { arity.fetchTripDetails("t2", false, it) }
        assertEquals(VehicleMode.AUTOMOBILE to DriverPassengerMode.PASSENGER, car.userLabeledVehicleMode to car.userLabeledDriverPassenger)

        // a passenger's seat is only kept for a car
        updated { arity.updateTripVehicleMode("t2", VehiclePassengerMode(VehicleMode.BUS, DriverPassengerMode.PASSENGER), it) }
        val bus = answer<TripDetail> { arity.fetchTripDetails("t2", false, it) }
        assertEquals(VehicleMode.BUS to DriverPassengerMode.UNKNOWN, bus.userLabeledVehicleMode to bus.userLabeledDriverPassenger)
    }

    @Test
    fun theUsersCommuteFoundFromTheirTripsIsSavedByItsId() {
        val found = answer<UserCommutes> { arity.fetchUserCommutes(CommuteRequest.Builder().departureDay(DayOfWeek.TUESDAY).limit(5).build(), it) }
        assertEquals(DayOfWeek.TUESDAY, found.query.departureDay)
        val commute = found.commutes.single()
        assertEquals(DayOfWeek.TUESDAY, commute.departureDay)
        assertEquals("t3", commute.latestTripId)
        // 2/3 matches two of the three held trips (t1 and t3) leaving on Tuesday. Their departures
        // at 08:00 and 08:10 give the range of 28800 to 29400 seconds.
        assertEquals(2.0 / 3, commute.likelihood, 0.001)
        assertEquals(listOf(8 * 3600, 8 * 3600 + 600), listOf(commute.departureTimeRange.earliest, commute.departureTimeRange.latest))
        // 41.88 is the latitude of t1's first trail fix.
        assertEquals(41.88, commute.origin.northeastCorner.latitude, 0.0001)

        // Saving returns the commute's id, and the server lists it in savedCommutes.
        assertEquals(commute.commuteId, answer<String> { arity.saveUserCommute(commute.commuteId, it) })
        assertEquals(listOf(commute.commuteId), server.savedCommutes)
    }

    @Test
    fun savingACommuteTheServerDoesNotKnowReachesTheAppAsAFailure() {
        // An id the server does not know fails the listener, and nothing is added to
        // savedCommutes.
        val saved = ask<String> { arity.saveUserCommute("commute-none", it) }
        assertTrue(saved.error != null)
        assertTrue(server.savedCommutes.isEmpty())
    }

    @Test
    fun theMobilityScoreOfTheDaysDrivenAndOfOneTripAndNoneForDaysWithoutTrips() {
        val pulse = answer<DailyDriverPulse?> { arity.fetchDailyDriverPulse(millis("2026-12-01T12:00:00Z"), millis("2026-12-02T12:00:00Z"), it) }
        // From 1 to 2 December only t1 (82) and t2 (70) fall in the range, so the average is (82 +
        // 70) / 2 = 76.
        assertEquals(76, pulse.averageScore)
        assertEquals(listOf("t1" to 82, "t2" to 70), pulse.scores.map { it.tripId to it.score })
        assertEquals(listOf(DrivingEventType.BRAKING), pulse.scores[0].events)
        assertEquals(millis("2026-12-01T08:00:00.000Z"), pulse.scores[0].tripStart.toTime())
        val trip = answer<DailyDriverPulseDetail?> { arity.fetchDailyDriverPulse("t2", it) }
        assertEquals(Triple("t2", 70, listOf(DrivingEventType.SPEEDING)), Triple(trip.tripId, trip.score, trip.events))

        // no trips since that day: the server has no score (204) and the listener gets none
        val none = ask<DailyDriverPulse?> { arity.fetchDailyDriverPulse(millis("2026-12-20T12:00:00Z"), it) }
        assertTrue(none.error == null && none.result == null)
    }

    @Test
    fun theMobilityScoreOfTheDaysDrivenCrossesAParcel() {
        val pulse = answer<DailyDriverPulse?> { arity.fetchDailyDriverPulse(millis("2026-12-01T12:00:00Z"), millis("2026-12-02T12:00:00Z"), it) }
        val parcel = Parcel.obtain()
        parcel.writeParcelable(pulse, 0)
        // The position must be rewound to 0 after writing, or the read starts at the end of the
        // data.
        parcel.setDataPosition(0)
        assertEquals(pulse, parcel.readParcelable<DailyDriverPulse>(DailyDriverPulse::class.java.classLoader))
    }

    @Test
    fun fuelEfficiencySinceADayAndOfOneTripAndNoneForDaysWithoutTrips() {
        // From 2 December on, t2 (fuelScore 2, AVERAGE) and t3 (4, VERY_GOOD) are included, and
        // their average of 3 is GOOD.
        val info = answer<FuelEfficiencyScoreInfo?> { arity.fetchFuelEfficiencyInfo(millis("2026-12-02T12:00:00Z"), it) }
        assertEquals(FuelScore.GOOD, info.averageScore)
        assertEquals(listOf("t2" to FuelScore.AVERAGE, "t3" to FuelScore.VERY_GOOD), info.trips.map { it.tripId to it.score })
        // t2 used 0.4 gallons against an ideal of 0.3, so 0.1 gallons was wasted.
        assertEquals(0.1f, info.trips[0].gallonsWasted, 0.001f)
        // t2's speeding event (type code 3) has no severity, unlike t1's hard braking below.
        assertEquals(DrivingEventType.SPEEDING to DrivingEventSeverity.NOT_APPLICABLE, info.trips[0].events.single().let { it.type to it.severity })

        val trip = answer<FuelEfficiencyScoreDetail?> { arity.fetchFuelEfficiencyInfo("t1", it) }
        assertEquals("t1" to FuelScore.GOOD, trip.tripId to trip.score)
        // These are t1's gallons and idealGallons; its fuelScore of 3 is the GOOD asserted above.
        assertEquals(listOf(0.6f, 0.5f), listOf(trip.predictedGallonsUsed, trip.idealGallonsUsed))
        assertEquals(DrivingEventSeverity.HARD, trip.events.single().severity)
        assertEquals(millis("2026-12-01T08:00:00.000Z"), trip.startTime.toTime())
        // no trips since that day: none (204)
        val none = ask<FuelEfficiencyScoreInfo?> { arity.fetchFuelEfficiencyInfo(millis("2026-12-20T12:00:00Z"), it) }
        assertTrue(none.error == null && none.result == null)
    }
}

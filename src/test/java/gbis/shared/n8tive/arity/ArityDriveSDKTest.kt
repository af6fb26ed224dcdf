package gbis.shared.n8tive.arity

import android.content.Intent
import android.os.BatteryManager
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selrator.appex.AritySDK
import com.selrator.appex.ArityStandInServer
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.forgetSdkState
import com.selrator.appex.installSdkHost
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.EngineDataStore
import gbis.shared.n8tive.TestPromise
import org.junit.After
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.DrivingEngineServer

/**
 * The drive-tracking module as JavaScript calls it: activate the driving SDK for a user (a new one, or the app's own
 * user reconnected), ask for the trips (refreshing an expired session), opt out of drive tracking or of the data sale.
 */
@RunWith(RobolectricTestRunner::class)
class ArityDriveSDKTest {
    private lateinit var server: ArityStandInServer
    private lateinit var engineServer: DrivingEngineServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // The drive manager is one for the JVM and its authentication keeps the first start's client: each test's server
        // takes the first one's port.
        server = ArityStandInServer(listOf(ArityStandInServer.Trip("t1", "2026-12-01T08:00:00.000Z", "2026-12-01T08:30:00.000Z", 12.5, 1800, 25.0)), port = port)
        port = server.port
        System.setProperty("selrator.base.url", server.url)
        // the driving engine's own calls (its heartbeat at start) go to the local stand-in too
        engineServer = DrivingEngineServer.start()
        System.setProperty("selrator.engine.url", engineServer.baseUrl())
        installSdkHost()
    }

    @After
    fun tearDown() {
        val shutdown = TestPromise()
        module.forceShutdown(shutdown)
        // The provider's shutdown ends once its log is written: the SDK's instance goes after that.
        await { !AritySDK.isInitialized() }
        forgetSdkState(ArityDriveManager.getSharedInstance().applicationContext)
        server.stop()
        System.clearProperty("selrator.engine.url")
        engineServer.stop()
    }

    private companion object {
        var port = 0
    }

    private val module by lazy { ArityDriveSDK(ReactApplicationContext(app)) }

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    @Test
    fun activatesTheDrivingSdkAndAnswersTheEnrolledUserAndTheTrips() {
        // no stored user: the SDK enrolls a new one with the server
        val activated = TestPromise()
        module.activate(null, null, null, activated)
        await { activated.settled }
        assertNull(activated.rejection)
        assertEquals(true, activated.value)

        val started = TestPromise()
        module.hasStarted(started)
        assertEquals(true, started.value)
        val user = TestPromise()
        module.getArityUserInfo(user)
        assertEquals("user-1", (user.value as ReadableMap).getString("userId"))

        val trips = TestPromise()
        module.queryTrips(trips)
        await { trips.settled }
        assertNull(trips.rejection)
        val answer = trips.value as ReadableMap
        assertEquals("t1", (answer.getArray("trips") as ReadableArray).getMap(0).getString("tripId"))
    }

    private fun activate(userId: String? = null, deviceId: String? = null, orgId: String? = null) {
        val activated = TestPromise()
        module.activate(userId, deviceId, orgId, activated)
        await { activated.settled }
        assertNull(activated.rejection)
        assertEquals(true, activated.value)
    }

    private fun userInfo(): ReadableMap = TestPromise().also { module.getArityUserInfo(it) }.value as ReadableMap

    @Test
    fun activatingWithTheAppsUserReconnectsThatUsersSessionOnThisDevice() {
        activate("user-1", "device-9", "org-1")

        val user = userInfo()
        assertEquals(listOf("user-1", "device-9", "org-1"), listOf("userId", "deviceId", "orgId").map { user.getString(it) })
        assertTrue("POST /enrollment/v2/orgs/org-1/users/user-1/reactivation" in server.requests)
        assertFalse("POST /enrollment/v2/enrollment" in server.requests)
    }

    @Test
    fun aTripsQueryRefusedForAnExpiredSessionRefreshesItsTokensAndIsAnswered() {
        activate()
        server.expireMobileTokens()

        val trips = TestPromise()
        module.queryTrips(trips)
        await { trips.settled }
        assertNull(trips.rejection)
        assertEquals("t1", ((trips.value as ReadableMap).getArray("trips") as ReadableArray).getMap(0).getString("tripId"))
        assertTrue("POST /enrollment/v2/orgs/org-1/users/user-1/tokens/refresh" in server.requests)
        assertEquals(2, server.requests.count { it.endsWith("/trips") })
        // The refresh stopped the driving engine; it starts again with the new session.
        await { AritySDK.arity().fetchDrivingEngineStatus() == DrivingEngineStatus.IDLE }
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
    }

    @Test
    fun aMockTripPlaysTheAppsRecordedDriveToATrip() {
        activate()
        // the engine's remote configuration in, and the device's battery as the engine reads it (a low one ends trips)
        await { EngineDataStore.getConsolidatedApiTimestamp(CoreEngineManager.getContext()) > 0 }
        CoreEngineManager.getContext().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100)
        )
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        AritySDK.arity().registerDrivingEvents(object : TripEvent {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) {}
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        })
        module.mockTrip()
        await { stopped.isNotEmpty() }
        // the recording's five minutes at 30 m/s (a fast mock plays it twice)
        assertEquals(5.6, stopped.first().distanceTravelled.toMiles(), 0.1)
    }

    @Test
    fun optingOutUnenrollsTheUserAndStopsTheSdk() {
        // The app's user: the drive manager's authentication (one for the JVM) keeps the first start's session store,
        // where an earlier case's session outlives its test.
        activate("user-1", "device-1", "org-1")

        val optedOut = TestPromise()
        module.optOut(optedOut)
        await { optedOut.settled }
        assertEquals(true, optedOut.value)
        assertEquals(server.requests.toString(), listOf("user-1"), server.unenrolled)
        assertFalse(ArityDriveManager.getSharedInstance().hasStarted())
        assertFalse(userInfo().hasKey("userId"))

        // Opting in again starts the SDK.
        activate()
        assertTrue(ArityDriveManager.getSharedInstance().hasStarted())
    }

    @Test
    fun aDataSaleOptOutSendsTheUsersAdIdAndTheSdkForgetsIt() {
        activate()
        // The ad id as updateIDFA hands it to the SDK (Play services' id; none here).
        val adId = TestPromise()
        ArityDriveManager.getSharedInstance().arity().updateAdId("ad-7", PromiseUpdateListener(adId))
        assertEquals(true, adId.value)
        assertEquals("ad-7", userInfo().getString("IDFA"))

        val optedOut = TestPromise()
        module.dataSaleOptOut(optedOut)
        await { optedOut.settled && userInfo().getString("IDFA") == "" }
        assertEquals(0, (optedOut.value as ReadableMap).getInt("status"))
        val sent = JSONObject(server.dataSaleOptOuts.single())
        assertEquals(listOf("ad-7", "org-1", "user-1"), listOf("adId", "orgId", "userId").map { sent.getString(it) })
        assertEquals("", userInfo().getString("IDFA"))
    }
}

package gbis.shared.n8tive.arity

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.ReadableMap
import com.selrator.appex.ArityStandInServer
import com.selrator.appex.installSdkHost
import gbis.shared.n8tive.TestPromise
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import servers.DrivingEngineServer

/** The drive-tracking module as JavaScript calls it: activate the driving SDK for a user, then ask for the trips. */
@RunWith(RobolectricTestRunner::class)
class ArityDriveSDKTest {
    private lateinit var server: ArityStandInServer
    private lateinit var engineServer: DrivingEngineServer
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server = ArityStandInServer(listOf(ArityStandInServer.Trip("t1", "2026-12-01T08:00:00.000Z", "2026-12-01T08:30:00.000Z", 12.5, 1800, 25.0)))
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
        await { shutdown.settled || !ArityDriveManager.getSharedInstance().hasStarted() }
        server.stop()
        System.clearProperty("selrator.engine.url")
        engineServer.stop()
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
}

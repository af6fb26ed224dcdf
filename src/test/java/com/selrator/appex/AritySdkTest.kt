package com.selrator.appex

import com.selrator.appex.core.api.registration.ArityHttpCache
import com.selrator.appex.core.api.registration.ArityInitializationFailure
import com.selrator.appex.core.api.driving.DrivingEngineStatus
import com.selrator.appex.core.api.driving.DrivingEngineTripInfo
import com.selrator.appex.core.api.driving.DrivingEvent
import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.driving.TripEvent
import com.selrator.appex.core.api.driving.TripEventListener
import com.selrator.appex.core.api.score.Score
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.data.ArityMockConfig
import com.selrator.appex.provider.ArityProvider
import java.time.Instant
import java.util.Date
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSensor
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.constants.CoreEngineEnvironment
import android.hardware.Sensor
import android.hardware.SensorManager
import android.location.Location
import android.location.LocationManager
import android.net.ConnectivityManager
import com.selrator.appex.core.api.driving.DrivingError
import com.selrator.appex.core.api.measurements.DateConverter
import servers.DrivingEngineServer
import android.app.AlarmManager
import android.os.SystemClock
import android.preference.PreferenceManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.heartbeat.common.HeartbeatController
import com.selrator.coreengine.obfuscated.DataPathManager
import com.selrator.coreengine.obfuscated.EngineDataStore
import com.selrator.coreengine.obfuscated.RemoteConfigDataModel
import com.selrator.coreengine.obfuscated.RemoteConfigManager
import java.io.File
import android.app.job.JobScheduler
import com.selrator.coreengine.webservices.TripUploadJobIntentService
import org.robolectric.Robolectric

/** The SDK as the app starts it: the startup provider, then the app's provider's initialize(). */
@RunWith(RobolectricTestRunner::class)
class AritySdkTest {
    private lateinit var server: ArityStandInServer
    private lateinit var engineServer: DrivingEngineServer
    private var engine: Context? = null

    class AppProvider(override val httpCache: ArityHttpCache = ArityHttpCache(false)) : ArityProvider("key-1") {
        var type: ArityApp.InitializationType? = null
        var failure: ArityInitializationFailure? = null
        override fun onArityInitializationSuccess(arity: ArityApp, type: ArityApp.InitializationType) {
            super.onArityInitializationSuccess(arity, type)
            this.type = type
        }
        override fun onArityInitializationFailure(e: ArityInitializationFailure) {
            failure = e
        }
        var shutDown = false
        override fun onArityShutdownCompleted() {
            super.onArityShutdownCompleted()
            shutDown = true
        }
    }

    @Before
    fun startServer() {
        server = ArityStandInServer(
            listOf(
                ArityStandInServer.Trip("t1", "2026-12-01T08:00:00.000Z", "2026-12-01T08:30:00.000Z", 12.5, 1800, 25.0),
                ArityStandInServer.Trip("t2", "2026-12-02T17:00:00.000Z", "2026-12-02T17:20:00.000Z", 8.0, 1200, 24.0),
            )
        )
        System.setProperty("selrator.base.url", server.url)
        engineServer = DrivingEngineServer.start()
        System.setProperty("selrator.engine.url", engineServer.baseUrl())
    }

    @After
    fun stopSdkAndServer() {
        // The SDK is process-wide: shut it down so the next test starts it afresh.
        if (AritySDK.isInitialized()) {
            var done = false
            AritySDK.arity().shutdown(object : ArityApp.ShutdownCallback {
                override fun onArityShutdownCompleted() { done = true }
            })
            await("shutdown") { done }
        }
        // The engine keeps its settings and files in the first test's Application for the whole JVM: they go once it
        // stopped, so each test's engine starts as on a fresh install (its heartbeat's first start and day count, the
        // heartbeats kept unsent when the test's server stopped, its remote configuration), and the SDK enrols again
        // (its session names the organisation whose configuration the engine fetches).
        engine?.let(::forgetSdkState)
        server.stop()
        System.clearProperty("selrator.engine.url")
        engineServer.stop()
    }

    private fun await(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what; requests: ${server.requests}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    fun startSdk(httpCache: ArityHttpCache = ArityHttpCache(false)): AppProvider {
        installSdkHost()
        val provider = AppProvider(httpCache)
        provider.initialize()
        await("initialization") { provider.type != null || provider.failure != null }
        // The engine's start fetches its remote configuration: answered before the test goes on (an answer that came
        // after the test would be lost with its main looper, and the fetch would stay in progress for the next tests).
        await("remote configuration") { EngineDataStore.getConsolidatedApiTimestamp(CoreEngineManager.getContext()) > 0 }
        engine = CoreEngineManager.getContext()
        setBattery(80, charging = false)
        return provider
    }

    /** The device's battery as the engine reads it (the sticky battery broadcast): [level] percent, charging or not. */
    private fun setBattery(level: Int, charging: Boolean) {
        CoreEngineManager.getContext().sendStickyBroadcast(
            Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(
                    BatteryManager.EXTRA_STATUS,
                    if (charging) BatteryManager.BATTERY_STATUS_CHARGING else BatteryManager.BATTERY_STATUS_DISCHARGING
                )
        )
    }

    /**
     * The SDK's services enrol the user in [orgId], whose remote configuration the engine then fetches: the SDK's
     * stored session (kept in its context, the first test's, for the whole JVM) goes, so it enrols again.
     */
    private fun enrolIn(orgId: String) {
        server.stop()
        server = ArityStandInServer(emptyList(), orgId)
        System.setProperty("selrator.base.url", server.url)
        installSdkHost()
        AppProvider().applicationContext.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE)
            .edit().clear().commit()
    }

    @Test
    fun startsFromTheStartupProviderAndShutsDown() {
        val provider = startSdk()
        assertEquals(null, provider.failure)
        assertEquals(ArityApp.InitializationType.NEW, provider.type)
        assertTrue(AritySDK.isInitialized())
        assertTrue(server.requests.isEmpty() || server.requests.contains("POST /enrollment/v2/enrollment"))
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())

        var done = false
        AritySDK.arity().shutdown(object : ArityApp.ShutdownCallback {
            override fun onArityShutdownCompleted() { done = true }
        })
        await("shutdown") { done }
        assertFalse(AritySDK.isInitialized())
    }

    /**
     * The SDK keeps its session's tokens encrypted in its settings, and still starts from a session an earlier version
     * kept there as plain JSON, without enrolling again.
     */
    @Test
    fun keepsItsSessionEncryptedAndStillStartsFromOneKeptAsPlainJson() {
        val provider = startSdk()
        val settings = AppProvider().applicationContext.getSharedPreferences(SDK_PREFERENCES, Context.MODE_PRIVATE)
        val kept = settings.getString(SESSION_KEY, null)!!
        assertFalse(kept, kept.contains("mobile-") || kept.contains("refresh-"))

        shutDown()
        val enrolments = server.requests.count { it.endsWith("/enrollment") }
        settings.edit().putString(
            SESSION_KEY,
            """{"userId":"user-1","deviceId":"device-1","orgId":"org-1","mobileToken":"mobile-enroll-key-1",""" +
                """"refreshToken":"refresh-1","groupId":"","modelName":""}"""
        ).commit()
        provider.type = null
        provider.initialize()
        await("restart") { provider.type != null || provider.failure != null }
        assertEquals(null, provider.failure)
        assertEquals(enrolments, server.requests.count { it.endsWith("/enrollment") })
    }

    private class Query<T> : ArityApp.QueryListener<T> {
        var result: T? = null
        var error: Exception? = null
        override fun onResult(result: T) { this.result = result }
        override fun onFailure(e: Exception) { error = e }
    }

    @Test
    fun fetchesTheTripsOfATimeRange() {
        startSdk()
        val query = Query<TripIntelInfo>()
        val since = Date.from(Instant.parse("2026-12-02T00:00:00Z")).time
        val until = Date.from(Instant.parse("2026-12-03T00:00:00Z")).time
        AritySDK.arity().fetchTrips(since, until, 0, query)
        await("trips") { query.result != null || query.error != null }

        assertEquals(null, query.error)
        val trips = query.result!!.trips
        assertEquals(listOf("t2"), trips.map { it.id })
        assertEquals(8.0, trips[0].totalDistance.toMiles(), 0.001)
        assertEquals(20.0, trips[0].duration.toMinutes(), 0.001)
    }

    @Test
    fun fetchesTheDriversScore() {
        startSdk()
        val query = Query<Score>()
        AritySDK.arity().fetchScore(query)
        await("score") { query.result != null || query.error != null }

        assertEquals(null, query.error)
        assertEquals(88, query.result!!.overallScore)
        assertEquals(2, query.result!!.tripCount)
        assertEquals(20.5, query.result!!.totalDistance.toMiles(), 0.001)
    }

    @Test
    fun theScoreAskedForAfterLogOutFailsItsListener() {
        val provider = startSdk()
        val arity = AritySDK.arity()
        provider.logOut()
        await("log-out") { provider.shutDown }

        val query = Query<Score>()
        arity.fetchScore(query)
        await("score") { query.result != null || query.error != null }
        assertEquals(null, query.result)
    }

    @Test
    fun logOutShutsTheSdkDownAndItCanStartAgain() {
        val provider = startSdk()
        provider.logOut()
        await("log-out") { provider.shutDown }
        assertFalse(AritySDK.isInitialized())

        provider.type = null
        provider.initialize()
        await("restart") { provider.type != null || provider.failure != null }
        assertEquals(null, provider.failure)
        assertTrue(AritySDK.isInitialized())
    }

    private fun mockTrip(seconds: IntRange, movingUntil: Int): String {
        val t0 = 1_764_576_000_000L
        return seconds.step(10).joinToString("\n") { second ->
            val speed = if (second <= movingUntil) 30 else 0
            "${t0 + second * 1000L},${41.80 + minOf(second, movingUntil) * 30.0 / 111_000},-87.60,$speed,5"
        }
    }

    @Test
    fun aDriveShorterThanThreeMinutesIsNotKeptAsATrip() {
        startSdk()
        val started = mutableListOf<DrivingEngineTripInfo>()
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        AritySDK.arity().registerDrivingEvents(object : TripEvent {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) { started += tripInfo }
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        })
        // Two minutes at 67 mph, then parked for seven.
        val config = ArityMockConfig.Builder(RuntimeEnvironment.getApplication())
            .addLocationFileFromStringContent(mockTrip(0..540, 120))
            .build()
        AritySDK.arity().startMockTrip(config)
        await("trip start") { started.isNotEmpty() }
        await("engine idle") { AritySDK.arity().fetchDrivingEngineStatus() == DrivingEngineStatus.IDLE }
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertTrue(stopped.isEmpty())
    }

    @Test
    fun aTripsEndEmptiesTheHttpCacheAlsoWithNoTripListener() {
        startSdk(ArityHttpCache(true))
        val query = Query<TripIntelInfo>()
        AritySDK.arity().fetchTrips(0, System.currentTimeMillis(), 0, query)
        await("trips") { query.result != null || query.error != null }
        val cache = File(AppProvider().applicationContext.cacheDir, "arity-http-cache")
        fun cached() = cache.list().orEmpty().count { it.endsWith(".1") }
        assertTrue(cached() > 0)

        AritySDK.arity().startMockTrip(
            ArityMockConfig.Builder(RuntimeEnvironment.getApplication())
                .addLocationFileFromStringContent(mockTrip(0..1020, 600))
                .build()
        )
        await("cache emptied") { cached() == 0 }
    }

    @Test
    fun detectsATripFromAMockTripsGpsFixes() {
        startSdk()
        val started = mutableListOf<DrivingEngineTripInfo>()
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        AritySDK.arity().registerDrivingEvents(object : TripEvent {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) { started += tripInfo }
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        })
        // 10 minutes north at 30 m/s (67 mph), then 7 minutes parked: one trip of ~11 miles.
        val t0 = 1_764_576_000_000L
        val fixes = (0..1020 step 10).joinToString("\n") { second ->
            val speed = if (second <= 600) 30 else 0
            "${t0 + second * 1000L},${41.80 + minOf(second, 600) * 30.0 / 111_000},-87.60,$speed,5"
        }
        val config = ArityMockConfig.Builder(RuntimeEnvironment.getApplication())
            .addLocationFileFromStringContent(fixes)
            .build()
        AritySDK.arity().startMockTrip(config)
        await("trip stop") { stopped.isNotEmpty() }

        assertEquals(1, started.size)
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
        val trip = stopped[0]
        assertEquals(started[0].tripId, trip.tripId)
        assertEquals(11.2, trip.distanceTravelled.toMiles(), 0.2)
        assertEquals(67.1, trip.maxSpeed.toMph(), 0.1)
        assertEquals(DrivingEngineTripInfo.TerminationType.AUTO, trip.terminationId)
        assertEquals(DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END, trip.terminationType)
    }

    @Test
    fun aTripWhoseGpsFixesStopEndsOnceTheMotionSensorsClockRunsPastTheStopDelay() {
        startSdk()
        // The device's services as the engine reaches them, through the context the SDK gave it.
        val engineContext = CoreEngineManager.getContext()
        val sensors = engineContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        AritySDK.arity().registerDrivingEvents(object : TripEvent {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) {}
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        })
        // Five minutes north at 30 m/s from the device's GPS, then no more fixes (a tunnel).
        driveFromTheDevicesGps(lastSecond = 300, movingUntil = 300)
        assertEquals(DrivingEngineStatus.DRIVING, AritySDK.arity().fetchDrivingEngineStatus())
        fun shake(untilSecond: Int, fromSecond: Int) {
            for (second in fromSecond..untilSecond step 5) {
                shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0.1f, 0.2f, 9.8f))
                        .setTimestamp(second * 1_000_000_000L).build()
                )
            }
            ShadowLooper.idleMainLooper()
        }
        // Five minutes of sensor time without a fix: still recording.
        shake(600, 305)
        assertTrue(stopped.isEmpty())
        // Past six minutes: the trip ends where the last fix was.
        shake(700, 605)
        await("trip stop") { stopped.isNotEmpty() }
        val trip = stopped.single()
        assertEquals(DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME, trip.terminationType)
        assertEquals(5.0, trip.duration.toMinutes(), 0.01)
        assertEquals(5.6, trip.distanceTravelled.toMiles(), 0.1)
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
    }

    @Test
    fun theGyroscopeAndThePressureSensorKeepTheClockToo() {
        startSdk()
        val sensors = CoreEngineManager.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE)
        val barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE)
        shadowOf(sensors).addSensor(gyroscope)
        shadowOf(sensors).addSensor(barometer)
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        AritySDK.arity().registerDrivingEvents(object : TripEvent {
            override fun onTripStart(tripInfo: DrivingEngineTripInfo) {}
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        })
        driveFromTheDevicesGps(lastSecond = 300, movingUntil = 300)
        fun tick(sensor: Sensor, values: FloatArray, seconds: IntProgression) {
            seconds.forEach {
                shadowOf(sensors).sendSensorEventToListeners(
                    SensorEventBuilder.newBuilder(sensor, values).setTimestamp(it * 1_000_000_000L).build()
                )
            }
            ShadowLooper.idleMainLooper()
        }
        tick(gyroscope, floatArrayOf(0.01f, 0.02f, 0.0f), 305..600 step 5)
        assertTrue(stopped.isEmpty())
        tick(barometer, floatArrayOf(1013.2f), 605..700 step 5)
        await("trip stop") { stopped.isNotEmpty() }
        assertEquals(DrivingEngineTripInfo.TerminationReason.GPS_SIGNAL_LOST_FOR_LONG_TIME, stopped.single().terminationType)
        assertEquals(5.0, stopped.single().duration.toMinutes(), 0.01)
    }

    @Test
    fun reportsHardBrakingHardAccelerationAndSpeedingDuringATrip() {
        startSdk()
        val events = mutableListOf<DrivingEvent>()
        var stops = 0
        AritySDK.arity().registerDrivingEvents(object : TripEventListener() {
            override fun onBrakingDetected(event: DrivingEvent) { events += event }
            override fun onAccelerationDetected(event: DrivingEvent) { events += event }
            override fun onSpeedingDetected(event: DrivingEvent) { events += event }
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stops++ }
        })
        // Speeds (m/s) every 5 s: cruise at 25, ease up to 35, 70 s at 40 (89 mph), ease back to 25,
        // brake hard to 5, accelerate hard back to 25, ease to a stop and park for seven minutes.
        val speeds = List(12) { 25f } + List(10) { 26f + it } + List(15) { 40f } + listOf(35f) +
            List(3) { 32f - 3 * it } + List(4) { 25f } + List(6) { 5f } + List(24) { 25f } +
            List(10) { 22.5f - 2.5f * it } + List(85) { 0f }
        val t0 = 1_764_576_000_000L
        var lat = 41.80
        val fixes = speeds.mapIndexed { i, speed ->
            lat += speed * 5 / 111_000.0
            "${t0 + i * 5000L},$lat,-87.60,$speed,5"
        }.joinToString("\n")
        AritySDK.arity().startMockTrip(
            ArityMockConfig.Builder(RuntimeEnvironment.getApplication()).addLocationFileFromStringContent(fixes).build()
        )
        await("trip stop") { stops == 1 }

        assertEquals(
            listOf(DrivingEventType.SPEEDING, DrivingEventType.BRAKING, DrivingEventType.ACCELERATION),
            events.map { it.eventType }
        )
        val (speeding, braking, acceleration) = events
        assertEquals(89.5, speeding.sampleSpeed.toMph(), 0.1)
        assertEquals(70.0, speeding.eventDuration.toSeconds(), 0.01)
        assertEquals(-44.7, braking.speedChange.toMph(), 0.1)
        assertEquals(5.0, braking.eventDuration.toSeconds(), 0.01)
        assertEquals(44.7, acceleration.speedChange.toMph(), 0.1)
        assertTrue(acceleration.milesDriven.toMiles() > braking.milesDriven.toMiles())
    }

    private class CollisionListener : TripEventListener() {
        val started = mutableListOf<DrivingEngineTripInfo>()
        val collisions = mutableListOf<DrivingEvent>()
        override fun onTripStart(tripInfo: DrivingEngineTripInfo) { started += tripInfo }
        override fun onCollisionDetected(event: DrivingEvent) { collisions += event }
    }

    /**
     * A user of [orgId] drives a minute north at 67 mph, the phone lying still (1 g) from 61 s, a 3.16 g jolt for 0.3 s
     * at 62 s, then still again until [stillUntilMs] (the detector collects 20 s after the jolt before the model
     * evaluates it, and makes its payload 90 s after it); what the app heard. The fixes' times follow the device's
     * clocks, as a phone's do (boot at the wall clock less the time since).
     */
    private fun joltWhileDriving(orgId: String, stillUntilMs: Int): CollisionListener {
        enrolIn(orgId)
        startSdk()
        val listener = CollisionListener()
        val sensors = CoreEngineManager.getContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER)
        shadowOf(sensors).addSensor(accelerometer)
        AritySDK.arity().registerDrivingEvents(listener)
        driveFromTheDevicesGps(lastSecond = 60, movingUntil = 60, t0 = System.currentTimeMillis() - SystemClock.elapsedRealtime())
        for (ms in 61_000..stillUntilMs step 25) {
            val jolt = ms in 62_000 until 62_300
            shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accelerometer, floatArrayOf(0f, if (jolt) -29.4f else 0f, 9.8f))
                    .setTimestamp(ms * 1_000_000L).build()
            )
        }
        return listener
    }

    @Test
    fun aJoltWhileDrivingIsReportedToTheAppAsACollision() {
        // The organisation's configuration turns collision detection on (its crashDetectionAMD event, shown to the app).
        val listener = joltWhileDriving("org-3", stillUntilMs = 84_000)
        await("collision") { listener.collisions.isNotEmpty() }

        val collision = listener.collisions.single()
        val started = listener.started
        assertEquals(DrivingEventType.COLLISION_AMD, collision.eventType)
        assertEquals(started.single().tripId, collision.tripId)
        // The packaged model's score (1 - 1/peak g, as the stand-in interpreter runs it) is the event's confidence.
        assertEquals(1 - 1 / 3.16f, collision.eventConfidence, 0.01f)
        assertEquals(67.1, collision.sampleSpeed.toMph(), 0.1)
        val sinceTripStart = collision.eventStartTime!!.toTime() - started.single().tripStartDate.toTime()
        assertTrue("event starts $sinceTripStart ms into the trip", sinceTripStart in 0L..90_000L)
    }

    @Test
    fun aCollisionsPayloadKeptForUploadIsSentToTheEventsService() {
        // The organisation keeps a collision's payload for upload (crashDetectionAMD's payloadUpload, no data exchange).
        val listener = joltWhileDriving("org-4", stillUntilMs = 155_000)
        await("collision payload upload") { engineServer.collisionPayloads().isNotEmpty() }

        val summary = engineServer.collisionPayloads().single().getJSONObject("eventSummary")
        assertEquals(listener.started.single().tripId, summary.getString("tripId"))
        assertEquals(202, summary.getInt("eventType"))
        // The detector's payload: the event the app heard of, with the sensor data around it (the jolt, -3 g across).
        val event = summary.getJSONObject("eventData")
        assertEquals(listener.collisions.single().eventConfidence.toDouble(), event.getDouble("confidence"), 0.001)
        val across = event.getJSONObject("accelData").getJSONArray("axisY")
        assertTrue((0 until across.length()).any { across.getDouble(it) < -2.9 })
        // Once the service took it, the payload is no longer kept.
        val kept = listOf(DataPathManager.getAdvancedCrashProductionDir(), DataPathManager.getAdvancedCrashStagingDir())
        await("kept payload deleted") { kept.all { File(it).list().isNullOrEmpty() } }
    }

    /**
     * A fix every 10 s from the device's GPS until [lastSecond]: north at 30 m/s until [movingUntil], parked after it
     * (by default ten minutes of driving, then seven parked).
     */
    private fun driveFromTheDevicesGps(
        lastSecond: Int = 1020, movingUntil: Int = 600, startSecond: Int = 0, fromSecond: Int = 0, t0: Long = 1_764_576_000_000L,
    ) {
        val locations = CoreEngineManager.getContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        await("engine listening for fixes") { shadowOf(locations).locationUpdateListeners.isNotEmpty() }
        for (second in fromSecond..lastSecond step 10) {
            shadowOf(locations).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
                time = t0 + second * 1000L
                elapsedRealtimeNanos = second * 1_000_000_000L
                latitude = 41.80 + (minOf(second, movingUntil) - minOf(second, startSecond)) * 30.0 / 111_000
                longitude = -87.60
                speed = if (second in startSecond..movingUntil) 30f else 0f
                accuracy = 5f
            })
            ShadowLooper.idleMainLooper()
        }
    }

    private class StopListener : TripEventListener() {
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        val speeding = mutableListOf<DrivingEvent>()
        override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        override fun onSpeedingDetected(event: DrivingEvent) { speeding += event }
    }

    @Test
    fun aTripRunsByItsOrganisationsRemoteConfiguration() {
        // The organisation's configuration ends a trip after two minutes parked (six by default) and takes 60 mph as
        // speeding (80 by default).
        enrolIn("org-2")
        startSdk()
        val listener = StopListener()
        AritySDK.arity().registerDrivingEvents(listener)
        // Five minutes north at 67 mph, then parked: still recording after 110 s parked, ended at 120 s where the
        // vehicle stopped.
        driveFromTheDevicesGps(lastSecond = 410, movingUntil = 300)
        assertTrue(listener.stopped.isEmpty())
        driveFromTheDevicesGps(lastSecond = 420, movingUntil = 300, fromSecond = 420)
        await("trip stop") { listener.stopped.isNotEmpty() }
        val trip = listener.stopped.single()
        assertEquals(DrivingEngineTripInfo.TerminationReason.AUTOMATIC_TRIP_END, trip.terminationType)
        assertEquals(5.0, trip.duration.toMinutes(), 0.01)
        assertEquals(67.1, listener.speeding.single().sampleSpeed.toMph(), 0.1)
        assertEquals(290.0, listener.speeding.single().eventDuration.toSeconds(), 0.01)
    }

    @Test
    fun anEventKindItsOrganisationTurnsOffIsNotReported() {
        // The organisation's configuration turns the acceleration event (hard braking and acceleration) off.
        enrolIn("org-2")
        startSdk()
        val events = mutableListOf<DrivingEventType>()
        var stops = 0
        AritySDK.arity().registerDrivingEvents(object : TripEventListener() {
            override fun onBrakingDetected(event: DrivingEvent) { events += event.eventType }
            override fun onAccelerationDetected(event: DrivingEvent) { events += event.eventType }
            override fun onSpeedingDetected(event: DrivingEvent) { events += event.eventType }
            override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stops++ }
        })
        // Five minutes at 67 mph, stopped within 5 s (6 m/s², a hard brake), then parked.
        val t0 = 1_764_576_000_000L
        val fixes = (0..600 step 5).joinToString("\n") { second ->
            "${t0 + second * 1000L},${41.80 + minOf(second, 300) * 30.0 / 111_000},-87.60,${if (second <= 300) 30 else 0},5"
        }
        AritySDK.arity().startMockTrip(
            ArityMockConfig.Builder(RuntimeEnvironment.getApplication()).addLocationFileFromStringContent(fixes).build()
        )
        await("trip stop") { stops == 1 }
        assertEquals(listOf(DrivingEventType.SPEEDING), events)
    }

    @Test
    fun aTripEndsAtTheFixWhereTheBatteryIsBelowTheConfiguredLevel() {
        startSdk()
        val listener = StopListener()
        AritySDK.arity().registerDrivingEvents(listener)
        // 20 %: enough on the charger (the default configuration's 5 %), too little unplugged (25 %).
        setBattery(20, charging = true)
        driveFromTheDevicesGps(lastSecond = 200, movingUntil = 1020)
        assertTrue(listener.stopped.isEmpty())
        setBattery(20, charging = false)
        driveFromTheDevicesGps(lastSecond = 210, movingUntil = 1020, fromSecond = 210)
        await("trip stop") { listener.stopped.isNotEmpty() }
        val trip = listener.stopped.single()
        assertEquals(DrivingEngineTripInfo.TerminationType.AUTO, trip.terminationId)
        assertEquals(DrivingEngineTripInfo.TerminationReason.BATTERY_LOW, trip.terminationType)
        assertEquals(3.5, trip.duration.toMinutes(), 0.01)
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
    }

    @Test
    fun outsideProductionTheTripRecordingBroadcastsEachFixFromTheDetectionLocationOn() {
        startSdk()
        val app = CoreEngineManager.getContext() as android.app.Application
        CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.STAGING)
        try {
            // Parked for 20 s, then 30 s north at 30 m/s: the recording starts at the first moving fix.
            driveFromTheDevicesGps(lastSecond = 50, movingUntil = 50, startSecond = 20)
        } finally {
            CoreEngineManager.setCoreEngineEnvironment(CoreEngineEnvironment.PROD)
        }
        val rawData = shadowOf(app).broadcastIntents
            .filter { it.action == CoreEngineManager.rawDataBroadcast }
            .map { it.getStringExtra("rawData") }
        assertEquals(4, rawData.size)
        assertEquals("1764576020000,41.8,-87.6,30.0,5.0,0.0,0.0", rawData.first())
        assertTrue(rawData.last()!!.startsWith("1764576050000,"))
    }

    private class UploadListener : TripEventListener() {
        val stopped = mutableListOf<DrivingEngineTripInfo>()
        val uploaded = mutableListOf<String>()
        val errors = mutableListOf<DrivingError>()
        override fun onTripStop(tripInfo: DrivingEngineTripInfo) { stopped += tripInfo }
        override fun onTripUploaded(tripId: String, timeStamp: DateConverter) { uploaded += tripId }
        override fun onTripError(error: DrivingError) { errors += error }
    }

    /** Starts the SDK with [listener] registered and drives one trip from the device's GPS; the ended trip's id. */
    private fun driveATrip(listener: UploadListener): String {
        startSdk()
        AritySDK.arity().registerDrivingEvents(listener)
        driveFromTheDevicesGps()
        await("trip stop") { listener.stopped.isNotEmpty() }
        return listener.stopped.single().tripId
    }

    @Test
    fun aTripRecordedFromTheDevicesGpsIsUploadedToTheTripService() {
        val listener = UploadListener()
        val tripId = driveATrip(listener)
        runTripUpload(tripId)
        await("trip upload") { listener.uploaded.isNotEmpty() || listener.errors.isNotEmpty() }

        assertEquals(emptyList<DrivingError>(), listener.errors)
        assertEquals(listOf(tripId), listener.uploaded)
        val sent = engineServer.trips().single()
        assertEquals(tripId, sent.getString("tripID"))
        assertEquals("user-1", sent.getString("sentBy"))
        assertEquals(11.2, sent.getDouble("distanceCovered"), 0.2)
        // The fixes from the start to the stop: 61 while moving, 36 more until the stop was confirmed.
        assertEquals(97, sent.getJSONArray("gpsTrailArray").length())
        // The trip was kept until the service took it: the same job run again finds no trip and sends nothing.
        runTripUpload(tripId)
        assertEquals(1, engineServer.trips().size)
    }

    @Test
    fun aTripTheServiceRefusesIsReportedAndKeptUntilItIsTaken() {
        val listener = UploadListener()
        val tripId = driveATrip(listener)
        // The trip service isn't where the engine looks (the server answers 404 there).
        System.setProperty("selrator.engine.url", engineServer.baseUrl() + "/elsewhere")
        runTripUpload(tripId)
        await("trip error") { listener.errors.isNotEmpty() }
        assertEquals(listOf(40002), listener.errors.map { it.errorCode })
        assertTrue(listener.uploaded.isEmpty())
        assertTrue(File(DataPathManager.getEncryptedFile(tripId)).exists())

        System.setProperty("selrator.engine.url", engineServer.baseUrl())
        runTripUpload(tripId)
        await("trip upload") { listener.uploaded.isNotEmpty() }
        assertEquals(tripId, engineServer.trips().single().getString("tripID"))
        assertFalse(File(DataPathManager.getEncryptedFile(tripId)).exists())
    }

    /** What JobScheduler does with the trip upload service's job (2222, enqueued when the trip ended): the service uploads the trip. */
    private fun runTripUpload(tripId: String) {
        val scheduler = CoreEngineManager.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertEquals(TripUploadJobIntentService::class.java.name, scheduler.getPendingJob(2222)?.service?.className)
        val service = Robolectric.buildService(TripUploadJobIntentService::class.java).create().get()
        TripUploadJobIntentService::class.java.getDeclaredMethod("onHandleWork", Intent::class.java)
            .apply { isAccessible = true }.invoke(service, Intent().putExtra("TripId", tripId))
    }

    @Test
    fun aTripTheAppStopsEndsAtItsLastFixAndIsUploaded() {
        startSdk()
        val listener = UploadListener()
        AritySDK.arity().registerDrivingEvents(listener)
        driveFromTheDevicesGps(lastSecond = 300, movingUntil = 300)
        AritySDK.arity().stopTrip()
        await("trip stop") { listener.stopped.isNotEmpty() }
        runTripUpload(listener.stopped.single().tripId)
        await("trip upload") { listener.uploaded.isNotEmpty() || listener.errors.isNotEmpty() }

        val trip = listener.stopped.single()
        assertEquals(DrivingEngineTripInfo.TerminationType.MANUAL, trip.terminationId)
        assertEquals(DrivingEngineTripInfo.TerminationReason.MANUAL_TRIP_STOP, trip.terminationType)
        assertEquals(5.0, trip.duration.toMinutes(), 0.01)
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
        assertEquals(listOf(trip.tripId), listener.uploaded)
        assertEquals(31, engineServer.trips().single().getJSONArray("gpsTrailArray").length())
    }

    @Test
    fun aTripEndedWithoutAConnectionIsReportedAsANetworkErrorAndNotSent() {
        startSdk()
        val listener = UploadListener()
        AritySDK.arity().registerDrivingEvents(listener)
        val connectivity = CoreEngineManager.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity).setActiveNetworkInfo(null)
        driveFromTheDevicesGps()
        await("trip error") { listener.errors.isNotEmpty() }

        assertEquals(1, listener.stopped.size)
        assertEquals(listOf(40001), listener.errors.map { it.errorCode })
        assertTrue(listener.uploaded.isEmpty())
        assertTrue(engineServer.trips().isEmpty())
        assertTrue(File(DataPathManager.getEncryptedFile(listener.stopped.single().tripId)).exists())
        val scheduler = CoreEngineManager.getContext().getSystemService(Context.JOB_SCHEDULER_SERVICE) as JobScheduler
        assertNull(scheduler.getPendingJob(2222))
    }

    @Test
    fun theEngineSendsItsHeartbeatWhenItStartsAndAgainWhenItsAlarmFires() {
        startSdk()
        await("heartbeat") { engineServer.heartbeats().isNotEmpty() }
        val heartbeat = engineServer.heartbeats().first()
        assertEquals("org-1", heartbeat.packetMetaData.orgId)
        assertEquals("MB-DE-HB-MSG0001", heartbeat.packetMetaData.messageTypeId)
        assertTrue(heartbeat.packetMetaData.userId.isNotEmpty() && heartbeat.packetMetaData.userId != "user-1")
        assertEquals(CoreEngineMode.IDLE.ordinal, heartbeat.eventSummary.sdk.engineMode)
        // The heartbeat was kept until the server took it, then its file went.
        val kept = File(DataPathManager.getHbProductionDir())
        await("kept heartbeat deleted") { kept.listFiles().isNullOrEmpty() }

        // The next one has its alarm, whose broadcast reaches the heartbeat's receiver.
        val engine = CoreEngineManager.getContext()
        val sent = engineServer.heartbeats().size
        HeartbeatController.CreateHBFetchReceiver().onReceive(engine, shadowOf(heartbeatAlarm(engine).operation).savedIntent)
        await("next heartbeat") { engineServer.heartbeats().size > sent }
        // It names the time of the one before it.
        assertEquals(engineServer.heartbeats()[sent - 1].eventSummary.eventTs, engineServer.heartbeats()[sent].eventSummary.lastEventTs)
    }

    @Test
    fun theHeartbeatStopsWhenTheSdkShutsDown() {
        startSdk()
        await("heartbeat") { engineServer.heartbeats().isNotEmpty() }
        await("kept heartbeat deleted") { File(DataPathManager.getHbProductionDir()).listFiles().isNullOrEmpty() }
        val engine = CoreEngineManager.getContext()
        val alarm = shadowOf(heartbeatAlarm(engine).operation).savedIntent
        val sent = engineServer.heartbeats().size
        shutDown()
        // The alarm set before the shutdown still fires: no heartbeat is built or sent, and the alarm goes.
        HeartbeatController.CreateHBFetchReceiver().onReceive(engine, alarm)
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(sent, engineServer.heartbeats().size)
        assertFalse(HeartbeatController.isAlarmSet(engine))
    }

    @Test
    fun aHeartbeatAnsweredAfterTheSdkShutDownStillHasItsKeptFileDeleted() {
        startSdk()
        await("heartbeat") { engineServer.heartbeats().isNotEmpty() }
        val kept = File(DataPathManager.getHbProductionDir())
        await("kept heartbeat deleted") { kept.listFiles().isNullOrEmpty() }
        val engine = CoreEngineManager.getContext()
        val sent = engineServer.heartbeats().size
        // The alarm builds the next heartbeat, kept and sent on the engine's threads; the server takes it, and its
        // answer waits for the main thread, which runs it after the shutdown.
        HeartbeatController.CreateHBFetchReceiver().onReceive(engine, shadowOf(heartbeatAlarm(engine).operation).savedIntent)
        val end = System.currentTimeMillis() + 10_000
        while (engineServer.heartbeats().size == sent) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the next heartbeat" }
            Thread.sleep(20)
        }
        assertTrue(!kept.listFiles().isNullOrEmpty())
        shutDown()
        await("kept heartbeat deleted after the shutdown") { kept.listFiles().isNullOrEmpty() }
    }

    @Test
    fun aConfigurationAnsweredAfterTheSdkShutDownIsKeptAndInForce() {
        startSdk()
        val engine = CoreEngineManager.getContext()
        // Its fetch interval has passed: the next fetch is sent, and the SDK shuts down before the answer is handled.
        EngineDataStore.setConsolidatedApiTimestamp(engine, 0)
        EngineDataStore.setRemoteConfigDataTimestamp(engine, 0)
        RemoteConfigManager.fetchConfig(engine)
        shutDown()
        await("configuration answered") { EngineDataStore.getRemoteConfigDataTimestamp(engine) > 0 }
        assertEquals(2, engineServer.configRequests().size)
        assertEquals(12, RemoteConfigDataModel.remoteConfigurations.heartbeat.uploadIntervalHrs)
    }

    private fun shutDown() {
        var done = false
        AritySDK.arity().shutdown(object : ArityApp.ShutdownCallback {
            override fun onArityShutdownCompleted() { done = true }
        })
        await("shutdown") { done }
    }

    private fun heartbeatAlarm(engine: Context) =
        shadowOf(engine.getSystemService(Context.ALARM_SERVICE) as AlarmManager).scheduledAlarms.last {
            it.operation?.let { op -> shadowOf(op).savedIntent.component?.className } == HeartbeatController.CreateHBFetchReceiver::class.java.name
        }

    @Test
    fun aRestartOnTheSameVersionsBuildsNoNewHeartbeat() {
        val provider = startSdk()
        val settings = PreferenceManager.getDefaultSharedPreferences(CoreEngineManager.getContext())
        val built = settings.getLong("CREATE_HB_TS", 0L)
        assertTrue(built > 0)
        provider.logOut()
        await("log-out") { provider.shutDown }
        provider.type = null
        provider.initialize()
        await("restart") { provider.type != null || provider.failure != null }
        ShadowLooper.idleMainLooper()
        // The first start's heartbeat stands: no upgrade is seen, its interval has not passed and its alarm is set.
        assertEquals(built, settings.getLong("CREATE_HB_TS", 0L))
    }

    @Test
    fun theEngineFetchesItsRemoteConfigurationAtStartAndRunsByIt() {
        startSdk()
        val engine = CoreEngineManager.getContext()
        assertTrue(EngineDataStore.getRemoteConfigDataTimestamp(engine) > 0)
        val request = engineServer.configRequests().single()
        assertEquals("org-1", request.getFirst("orgId"))
        assertEquals("US", request.getFirst("locale"))
        // The served configuration's heartbeat interval (twelve hours, the default a day) sets the next heartbeat's alarm.
        HeartbeatController.CreateHBFetchReceiver().onReceive(engine, shadowOf(heartbeatAlarm(engine).operation).savedIntent)
        assertEquals(12 * 3600_000.0, (heartbeatAlarm(engine).triggerAtTime - SystemClock.elapsedRealtime()).toDouble(), 1000.0)
    }

    @Test
    fun theRemoteConfigurationIsNotFetchedAgainBeforeItsIntervalHasPassed() {
        val provider = startSdk()
        provider.logOut()
        await("log-out") { provider.shutDown }
        provider.type = null
        provider.initialize()
        await("restart") { provider.type != null || provider.failure != null }
        assertEquals(DrivingEngineStatus.IDLE, AritySDK.arity().fetchDrivingEngineStatus())
        Thread.sleep(200)
        ShadowLooper.idleMainLooper()
        assertEquals(1, engineServer.configRequests().size)
    }

    private companion object {
        /** The SDK's settings key of its session. */
        const val SESSION_KEY = "316497845621356874"
    }
}

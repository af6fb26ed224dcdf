package com.selrator.coreengine.driving

import android.app.Notification
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import com.selrator.commonevent.beans.EventInfo
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.beans.CoreEngineLocation
import com.selrator.coreengine.beans.CoreEngineTripInfo
import com.selrator.coreengine.beans.CoreEngineUserInfo
import com.selrator.coreengine.constants.CoreEngineEnvironment
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.internalbeans.TimeZoneInfo
import com.selrator.coreengine.obfuscated.AdvancedCrashDetectionManager
import com.selrator.coreengine.obfuscated.MemsDataManager
import com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig
import com.selrator.coreengine.obfuscated.BatteryStatus
import com.selrator.coreengine.obfuscated.CommonEventUtils
import com.selrator.coreengine.obfuscated.EngineDataStore
import com.selrator.coreengine.obfuscated.DataPathManager
import com.selrator.coreengine.obfuscated.CoreEngineUtils
import com.selrator.coreengine.obfuscated.RemoteConfigManager
import com.selrator.coreengine.obfuscated.EngineEnvironment
import com.selrator.coreengine.obfuscated.FusedLocationProvider
import com.selrator.coreengine.obfuscated.LocationSource
import com.selrator.coreengine.obfuscated.Logger
import com.selrator.coreengine.obfuscated.DetectionCallback
import com.selrator.coreengine.obfuscated.LocationPoint
import com.selrator.coreengine.obfuscated.TripData
import com.selrator.coreengine.obfuscated.TripRecorder
import com.selrator.coreengine.files.StorageHelper
import com.selrator.coreengine.files.TripFileManager2
import com.selrator.coreengine.webservices.TripUploadJobIntentService
import android.os.Handler
import android.os.Looper
import org.json.JSONObject
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID

/**
 * The driving engine: once started it follows the device's GPS fixes (or a mock trip's recorded
 * ones) and detects trips from them. A trip starts when the speed reaches [START_SPEED_MPH]; it is
 * recorded by a [TripRecorder] (the fixes and the device's sensors feed its `TripDetector`), which
 * ends it once the speed has stayed below [STOP_SPEED_MPH] for the remote configuration's trip-stop
 * inactivity timeout, or once the sensors' clock has run its location duration past the last fix
 * (GPS signal lost; both six minutes by default), or at a fix where the battery is below the
 * configuration's level (battery low); trips shorter than
 * [MIN_TRIP_SECONDS] or [MIN_TRIP_MILES] are dropped. Fixes come through [FusedLocationProvider].
 * While recording, a speed change between two fixes of at least [BRAKING_THRESHOLD] (or
 * [ACCELERATION_THRESHOLD]) m/s² is a braking (acceleration) event, and each stretch above
 * [SPEED_LIMIT_MPH] a speeding event, reported when it ends, each while the remote configuration
 * enables its event (`acceleration`, `speeding`). Collisions are detected along the trip while it enables
 * `crashDetectionAMD` (an [AdvancedCrashDetectionManager] per trip, reporting to the data exchange receiver).
 */
class CoreEngineManager private constructor() : LocationListener, TripCallbacks {

    interface ICoreEngineEventListener {
        fun onError(coreEngineError: CoreEngineError?)
        fun onEvent(coreEngineEventInfo: CoreEngineEventInfo?)
        fun onInterruptedTripFound(coreEngineTripInfo: CoreEngineTripInfo?)
        fun onLogUploadResult(success: Boolean, dateOfUpload: Long, message: String?)
        fun onRecordingProgress(coreEngineTripInfo: CoreEngineTripInfo?)
        fun onRecordingStarted(coreEngineTripInfo: CoreEngineTripInfo?)
        fun onRecordingStopped(coreEngineTripInfo: CoreEngineTripInfo?)
        fun onRequestMetaData(): String
        fun onTripDetectionNotificationReceived(): Notification?
        fun onTripRecordingNotificationReceived(): Notification?
        fun onTripUploaded(tripID: String?, uploadDate: Long)
    }

    @Volatile
    var engineMode: CoreEngineMode = CoreEngineMode.SHUTDOWN
        private set

    var userInfo: CoreEngineUserInfo? = null
    var hostSdk: String? = null
        private set
    var adId: String? = null
        private set

    override var eventListener: ICoreEngineEventListener? = null
        private set
    private val main = Handler(Looper.getMainLooper())
    private var dataExchange: ICoreEngineDataExchange? = null
    private var trip: CoreEngineTripInfo? = null
    private var recorder: TripRecorder? = null
    private var crashDetection: AdvancedCrashDetectionManager? = null
    private var last: Location? = null
    private var speedingFrom: LocationPoint? = null
    private val detection = DetectionCallback { location -> recorder?.stopTrip(location) }
    private val fixListener = LocationSource.LocationListener { onLocationChanged(it.location) }

    fun setCoreEngineEventListener(listener: ICoreEngineEventListener?) {
        eventListener = listener
    }

    fun setDataExchangeReceiver(receiver: ICoreEngineDataExchange?): Boolean {
        dataExchange = receiver
        return true
    }

    fun setHostSDK(host: String) {
        hostSdk = host
    }

    fun setAdId(id: String) {
        adId = id
    }

    /** Starts following GPS fixes; needs a context and the user's identifiers. */
    fun startEngine(): Boolean {
        val ctx = context
        if (ctx == null || userInfo == null) {
            eventListener?.onError(CoreEngineError(CoreEngineError.ErrorCode.EMPTY_SERVICE_PARAMETER, "Context or user credentials missing"))
            return false
        }
        if (engineMode != CoreEngineMode.SHUTDOWN) return true
        userInfo?.let {
            EngineDataStore.setUserId(ctx, it.userId)
            EngineDataStore.setDeviceId(ctx, it.deviceId)
            EngineDataStore.setScopeToken(ctx, it.token)
            EngineDataStore.setCustomerId(ctx, it.orgId)
        }
        EngineDataStore.setAppVersion(ctx, CoreEngineUtils.getAppVersion(ctx))
        EngineDataStore.setSdkVersion(ctx, CoreEngineUtils.getSdkVersion())
        engineMode = CoreEngineMode.IDLE
        try {
            FusedLocationProvider.getInstance(ctx).registerLocationListener(fixListener)
        } catch (e: SecurityException) {
            eventListener?.onError(CoreEngineError(CoreEngineError.ErrorCode.LOCATION_ACCESS_DENIED, "Location permission denied"))
        }
        // The engine's folders, then its remote configuration: the one kept (or the defaults) is booted, which starts
        // the heartbeat and fetches the event files, and a new one is fetched when due
        DataPathManager.init(ctx, DataPathManager.baseDirectory, false)
        RemoteConfigManager.bootRemoteConfigurations(ctx)
        RemoteConfigManager.fetchConfig(ctx)
        Logger.log(TAG, "startEngine", "engine started for ${hostSdk ?: "host"}")
        return true
    }

    /** Hands an engine error to the app's listener. */
    internal fun reportError(error: CoreEngineError) {
        eventListener?.onError(error)
    }

    fun shutdownEngine() {
        stopRecording()
        context?.let { FusedLocationProvider.getInstance(it).unregisterLocationListener(fixListener) }
        engineMode = CoreEngineMode.SHUTDOWN
    }

    /** Ends the trip being recorded, as stopped by the user. */
    fun stopRecording() = endRecording(TERMINATION_MANUAL, REASON_MANUAL_TRIP_STOP)

    /** Stops the recording at its last fix, for [reason]. */
    private fun endRecording(terminationId: Int, reason: Int) {
        val recording = recorder ?: return
        val state = recording.detectorState
        val at = state.lastPoint ?: return
        state.terminationId = terminationId
        state.terminationReason = reason
        recording.stopTrip(at)
    }

    /** The engine keeps no logs of its own to upload, so the request is answered at once. */
    fun requestLogs() {
        eventListener?.onLogUploadResult(false, System.currentTimeMillis(), "No engine logs to upload")
    }

    /**
     * Replays the recorded fixes of the mock trip in [mockFilesPath] (`_Location.csv`: time in ms,
     * latitude, longitude, speed in m/s, accuracy, altitude, bearing). [speed] is the cadence;
     * [repeat] plays the recording once more.
     */
    fun startSimulation(mockFilesPath: String, repeat: Boolean, speed: Double) {
        val file = File(mockFilesPath, "_Location.csv")
        if (!file.exists()) {
            eventListener?.onError(CoreEngineError(MOCK_FILE_NOT_FOUND, "No mock location file in $mockFilesPath"))
            return
        }
        val ctx = context ?: return
        if (engineMode == CoreEngineMode.SHUTDOWN) engineMode = CoreEngineMode.IDLE
        Logger.log(TAG, "startSimulation", "cadence $speed")
        // The recorded fixes reach the engine and its trip recording as the device's would.
        val provider = FusedLocationProvider.getInstance(ctx)
        provider.registerLocationListener(fixListener)
        repeat(if (repeat) 2 else 1) {
            file.readLines().mapNotNull { parseMockLocation(it) }.forEach { provider.onLocationChanged(it) }
        }
    }

    override fun onLocationChanged(location: Location) {
        if (engineMode == CoreEngineMode.SHUTDOWN || recorder != null) return
        if (location.speed * MPS_TO_MPH >= START_SPEED_MPH) startTrip(location)
        last = location
    }

    /** A recording trip's new fix, with the one before it: its events, then its progress. */
    override fun processTripEvents(locationPointList: List<LocationPoint>): Boolean {
        val current = trip ?: return false
        // A battery below the trip-stop configuration's level (charging or not) ends the trip at this fix.
        if (context?.let { BatteryStatus.isBatterySafeCurrent(it) } == false) {
            endRecording(TERMINATION_AUTO, REASON_BATTERY_LOW)
            return false
        }
        val (previous, location) = locationPointList.takeLast(2).takeIf { it.size == 2 } ?: return false
        recorder?.detectorState?.let { copyFigures(current, it) }
        current.gpsTrailArray.add(toCoreLocation(location))
        val events = current.eventList.size
        detectEvents(current, previous, location)
        eventListener?.onRecordingProgress(current)
        return current.eventList.size > events
    }

    private fun detectEvents(trip: CoreEngineTripInfo, previous: LocationPoint, location: LocationPoint) {
        val seconds = (location.timestamp - previous.timestamp) / 1000.0
        if (seconds <= 0) return
        val rate = (location.speed - previous.speed) / seconds
        // Each kind is detected while its remote configuration event is enabled (braking is the acceleration event's).
        val accelerationOn = isEventEnabled("acceleration")
        if (accelerationOn && rate <= -BRAKING_THRESHOLD) report(trip, EVENT_BRAKING, previous, location)
        if (accelerationOn && rate >= ACCELERATION_THRESHOLD) report(trip, EVENT_ACCELERATION, previous, location)
        val speeding = isEventEnabled("speeding") && location.speed * MPS_TO_MPH > SPEED_LIMIT_MPH
        if (speeding && speedingFrom == null) speedingFrom = location
        if (!speeding) endSpeeding(trip, previous)
    }

    private fun isEventEnabled(name: String) = RemoteConfigManager.getEventByName(name)?.enabled == true

    /** Reports the stretch above the speed limit that ended at [lastAbove], if one was open. */
    private fun endSpeeding(trip: CoreEngineTripInfo, lastAbove: LocationPoint) {
        val from = speedingFrom ?: return
        speedingFrom = null
        report(trip, EVENT_SPEEDING, from, lastAbove)
    }

    private fun report(trip: CoreEngineTripInfo, type: Int, from: LocationPoint, to: LocationPoint) {
        val startMph = (from.speed * MPS_TO_MPH).toFloat()
        val endMph = (to.speed * MPS_TO_MPH).toFloat()
        val event = EventInfo(
            confidence = 1f,
            sampleSpeed = startMph,
            startTime = from.timestamp,
            endTime = to.timestamp,
            duration = (to.timestamp - from.timestamp) / 1000.0,
            startLatitude = from.latitude,
            startLongitude = from.longitude,
            endLatitude = to.latitude,
            endLongitude = to.longitude,
            speedChange = endMph - startMph,
            milesDriven = trip.distanceCovered,
            sensorStartReading = startMph,
            sensorEndReading = endMph,
        )
        val info = CommonEventUtils.toCoreEngineEventInfo(event, type, trip.tripID)
        info.eventId = UUID.randomUUID().toString()
        trip.eventList.add(info)
        eventListener?.onEvent(info)
    }

    private fun startTrip(location: Location) {
        val ctx = context ?: return
        val recording = TripRecorder(ctx, detection, this)
        val info = CoreEngineTripInfo(recording.startDetection(UUID.randomUUID().toString()), userInfo?.deviceId)
        info.startTime = isoTime(location.time)
        info.startLocation = "${location.latitude},${location.longitude}"
        info.metadata = eventListener?.onRequestMetaData()
        info.gpsTrailArray.add(toCoreLocation(location))
        last?.let { info.tripPreambleArray.add(toCoreLocation(it)) }
        trip = info
        recorder = recording
        engineMode = CoreEngineMode.RECORDING
        recording.registerWithSensors(location)
        crashDetection = AdvancedCrashDetectionManager(ctx, info.tripID, this, MemsDataManager())
            .also { it.setDataExchangeListener(dataExchange) }
        eventListener?.onRecordingStarted(info)
    }

    /** The trip recording stopped at [location] (its detector's state says why): the trip ends there. */
    override fun onTripStop(location: LocationPoint) {
        val info = trip ?: return
        val state = recorder?.detectorState ?: return
        recorder = null
        trip = null
        crashDetection?.onFinish()
        crashDetection = null
        state.lastPoint?.let { endSpeeding(info, it) }
        engineMode = CoreEngineMode.IDLE
        copyFigures(info, state)
        info.endTime = isoTime(location.timestamp)
        info.endLocation = "${location.latitude},${location.longitude}"
        info.duration = (location.timestamp - state.startTime) / 1000.0
        info.averageSpeed = if (info.duration > 0) info.distanceCovered / (info.duration / 3600.0) else 0.0
        info.terminationId = state.terminationId
        info.terminationType = state.terminationReason
        if (info.duration < MIN_TRIP_SECONDS || info.distanceCovered < MIN_TRIP_MILES) {
            Logger.log(TAG, "endTrip", "trip ${info.tripID} too short, dropped")
            return
        }
        eventListener?.onRecordingStopped(info)
        dataExchange?.onReceiveTripDataExchange(
            JSONObject()
                .put("tripId", info.tripID)
                .put("startTime", info.startTime)
                .put("endTime", info.endTime)
                .put("distance", info.distanceCovered)
                .put("duration", info.duration)
                .put("averageSpeed", info.averageSpeed)
                .put("maximumSpeed", info.maximumSpeed),
            info.tripID
        )
        context?.let { uploadTrip(it, info) }
    }

    override val tripData: TripData
        get() = recorder?.detectorState ?: TripData()

    override val timezoneList: List<TimeZoneInfo>
        get() = tripData.startTime.let { listOf(TimeZoneInfo(it, SimpleDateFormat("XXX", Locale.US).format(Date(it)))) }

    private fun copyFigures(info: CoreEngineTripInfo, state: TripData) {
        info.distanceCovered = state.distance
        info.maximumSpeed = state.maximumSpeed
        info.idleTime = state.idleTime
        info.mileageWhileSpeeding = state.speedingDistance
    }

    /**
     * Keeps the trip's summary in its file until the trip service takes it and hands it to the trip upload service
     * (which sends it to the configuration's `tripSummary` endpoint as the signed-in user); with no connection that
     * service reports a network error and the trip stays kept.
     */
    private fun uploadTrip(ctx: Context, info: CoreEngineTripInfo) {
        TripFileManager2(ctx, info.tripID, StorageHelper.getInstance(ctx)).saveTripSummary(info)
        TripUploadJobIntentService.enqueueTripUpload(ctx, info.tripID, false)
    }

    /** The trip service's answer to a trip's upload: accepted (200, 201 or 202) is reported through onTripUploaded, anything else as a web service error. */
    internal fun onTripUploadAnswered(tripId: String, httpCode: Int, message: String) = main.post {
        if (httpCode in TRIP_ACCEPTED) {
            eventListener?.onTripUploaded(tripId, System.currentTimeMillis())
        } else {
            eventListener?.onError(CoreEngineError(WEB_SERVICE_ERROR, "WebService Error").apply {
                addAdditionalInfo(CoreEngineError.AdditionalInfoKeys.SERVER_ERROR_CODE, httpCode)
                addAdditionalInfo(CoreEngineError.AdditionalInfoKeys.SERVER_ERROR_DESCRIPTION, message)
            })
        }
    }

    override fun onProviderEnabled(provider: String) {}

    override fun onProviderDisabled(provider: String) {}

    @Deprecated("Deprecated in Java")
    override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) {}

    companion object {
        private const val TAG = "CoreEngineManager"
        /** The action of the raw-data broadcast a trip recording sends for each fix outside production. */
        const val rawDataBroadcast = "com.selrator.coreengine.driving.RAW_DATA"
        const val START_SPEED_MPH = 20.0
        const val STOP_SPEED_MPH = 20.0
        const val MIN_TRIP_SECONDS = 3 * 60.0
        const val MIN_TRIP_MILES = 0.186411
        /** The remote configuration's speeding threshold (its `speeding` event; 80 mph by default). */
        @JvmStatic
        val SPEED_LIMIT_MPH: Double
            get() = RemoteConfigManager.getEventConfigOrCreate("speeding", SpeedingEventConfig::class.java)
                .speedThresholdMph.toDouble()

        /** The engine configuration's default braking and acceleration thresholds, m/s². */
        const val BRAKING_THRESHOLD = 3.17398
        const val ACCELERATION_THRESHOLD = 3.17398
        private const val EVENT_BRAKING = 1
        private const val EVENT_ACCELERATION = 2
        private const val EVENT_SPEEDING = 3
        const val MPS_TO_MPH = 2.2369362920544
        const val METERS_PER_MILE = 1609.344
        const val TERMINATION_AUTO = 0
        private const val REASON_BATTERY_LOW = 0
        private const val TERMINATION_MANUAL = 2
        const val REASON_AUTOMATIC_TRIP_END = 3
        const val REASON_GPS_SIGNAL_LOST_FOR_LONG_TIME = 7
        private const val REASON_MANUAL_TRIP_STOP = 12
        private const val MOCK_FILE_NOT_FOUND = 20001
        private const val WEB_SERVICE_ERROR = 40002
        private val TRIP_ACCEPTED = setOf(200, 201, 202)

        private val instance = CoreEngineManager()
        private var context: Context? = null

        @JvmStatic
        fun getInstance(): CoreEngineManager = instance

        @JvmStatic
        fun getContext(): Context = context ?: throw IllegalStateException("CoreEngineManager has no context")

        @JvmStatic
        fun setContext(context: Context?) {
            this.context = context?.applicationContext ?: context
        }

        @JvmStatic
        fun setCoreEngineEnvironment(environment: CoreEngineEnvironment) {
            EngineEnvironment.currentEnvironment = environment
        }

        @JvmStatic
        fun getCoreEngineEnvironment(): CoreEngineEnvironment = EngineEnvironment.currentEnvironment

        /** Trips are detected from GPS, so the device needs a location provider. */
        @JvmStatic
        fun isDeviceCompatible(context: Context): Boolean =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) ||
                locationManager(context)?.allProviders?.contains(LocationManager.GPS_PROVIDER) == true

        private fun locationManager(context: Context) =
            context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager

        private fun isoTime(time: Long): String =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSX", Locale.US)
                .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(time))

        private fun toCoreLocation(l: Location) = CoreEngineLocation(
            l.time, l.latitude, l.longitude, l.speed, l.accuracy, l.altitude, l.bearing.toDouble()
        )

        private fun toCoreLocation(l: LocationPoint) = CoreEngineLocation(
            l.timestamp, l.latitude, l.longitude, l.speed, l.accuracy, l.altitude, l.bearing.toDouble()
        )

        private fun parseMockLocation(line: String): Location? {
            val parts = line.split(",").map { it.trim() }
            val time = parts.getOrNull(0)?.toLongOrNull() ?: return null
            return Location(LocationManager.GPS_PROVIDER).apply {
                this.time = time
                latitude = parts.getOrNull(1)?.toDoubleOrNull() ?: return null
                longitude = parts.getOrNull(2)?.toDoubleOrNull() ?: return null
                speed = parts.getOrNull(3)?.toFloatOrNull() ?: 0f
                accuracy = parts.getOrNull(4)?.toFloatOrNull() ?: 0f
                altitude = parts.getOrNull(5)?.toDoubleOrNull() ?: 0.0
                bearing = parts.getOrNull(6)?.toFloatOrNull() ?: 0f
            }
        }
    }
}

/*
 * Keeps one circular geofence around a recent, accurate device location and reacts when the device
 * enters or leaves it. start resets earlier state and registers the redraw alarm receiver. It then
 * either draws the geofence at once from a fresh, accurate location or waits for fused location
 * updates to pick one, and addGeofence hands that region to the Play services geofencing client.
 * The nested receiver records an enter as a new wakeup event and completes it on exit, starting
 * the engine if it is shut down. State shared across these paths is the geofence status string and
 * first-geofence flag kept by GeofenceUtils, plus the started flag here.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Build
import com.selrator.coreengine.beans.CoreEngineEventInfo
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AlarmScheduler
import com.selrator.coreengine.obfuscated.CommonUtils
import com.selrator.coreengine.obfuscated.EngineDataStore
import com.selrator.coreengine.obfuscated.EventTracker
import com.selrator.coreengine.obfuscated.FusedLocationProvider
import com.selrator.coreengine.obfuscated.FusedLocationRegistry
import com.selrator.coreengine.obfuscated.LocationEx
import com.selrator.coreengine.obfuscated.Logger
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import java.sql.Timestamp
import java.util.LinkedList

/**
 * One helper holds a single geofencing client, pending intent and location listener built from the
 * given context, and every registration it makes goes through these same objects.
 */
internal class GeofenceHelper(val context: Context) {

    companion object {
        private const val TAG = "GFH"
    }

    /**
     * Being a nested rather than inner class with a no-argument constructor, it can be created
     * when the geofence PendingIntent fires, with no helper instance. It reports results only
     * through broadcasts, stored status and the stored wakeup event list.
     */
    class GeofenceBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Without an event there is nothing to handle
            val geofencingEvent = intent?.let { GeofencingEvent.fromIntent(it) } ?: return
            // On an error the status becomes "failed" and the method returns, so neither
            // transition branch runs; the error is still logged when context is null.
            if (geofencingEvent.hasError()) {
                if (context != null) {
                    context.sendBroadcast(Intent("GEOFENCE_ERROR"))
                    GeofenceUtils.setGeofenceStatus("failed", context)
                } else {
                    Logger.error(
                        true,
                        TAG,
                        "onReceive:GeofenceBroadcastReceiver",
                        "context is null"
                    )
                }
                // GeofenceStatusCodes turns the numeric error code into a readable name for the
                // log.
                val geofenceErrorCode = geofencingEvent.errorCode
                val errorMessage = GeofenceStatusCodes
                    .getStatusCodeString(geofenceErrorCode)
                Logger.error(
                    true,
                    TAG,
                    "onReceive:GeofenceBroadcastReceiver",
                    "Geofence event error $errorMessage"
                )
                CommonUtils.appendLog("Geofence event error $errorMessage \n ", context)
                return
            }

            // Only exit and enter are handled; any other transition value leaves the method with
            // no effect, and the registered geofence asks only for these two.
            val geofenceTransition = geofencingEvent.geofenceTransition
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT
            ) {
                // Tracking runs before the context check, so LocationEx may receive a null context
                // here.
                if (CommonUtils.isEventTrackingEnabled()) {
                    EventTracker.trackLocation(
                        LocationEx(
                            context,
                            geofencingEvent.triggeringLocation,
                            null
                        ), geofenceTransition
                    )
                }
                if (context != null) {
                    GeofenceUtils.setGeofenceStatus("exited", context)
                    Logger.debug(
                        TAG,
                        "GeofenceBroadcastReceiver::onReceive",
                        "GEOFENCE_STATE_EXITED"
                    )
                    // The time is read once so the end timestamp, the formatted end time and the
                    // duration all agree.
                    val currentTime = System.currentTimeMillis()
                    val wakeupEventList = EngineDataStore.getGeofenceWakeupEventList(context)
                    // The exit is matched against the last stored event. The enter branch appends
                    // to the end of the list, so this is the newest recorded enter.
                    if (wakeupEventList.size > 0) {
                        // The exit always completes the newest entry, even one an earlier exit
                        // already completed; two exits in a row overwrite its end fields with the
                        // later exit.
                        val startEvent = wakeupEventList.last()
                        try {
                            // Whole seconds by integer division, for example enter at 10:00:00.000
                            // and exit at 10:05:30.900 gives 330.
                            val durationBetweenPreviousAndEndEvent =
                                (currentTime - startEvent.startDateTime.time) / 1000
                            val distanceBetweenPreviousAndEndEvent = CommonUtils.calculateDistance(
                                startEvent.eventStartLocationLatitude.toDouble(),
                                startEvent.eventStartLocationLongitude.toDouble(),
                                geofencingEvent.triggeringLocation!!.latitude,
                                geofencingEvent.triggeringLocation!!.longitude
                            )
                            startEvent.endDateTime = Timestamp(currentTime)
                            startEvent.eventEndTime = CommonUtils.formatTimestamp(
                                currentTime,
                                "yyyy-MM-dd'T'HH:mm:ssZZZZZ"
                            )
                            startEvent.eventEndLocation =
                                "${geofencingEvent.triggeringLocation!!.latitude},${geofencingEvent.triggeringLocation!!.longitude}"
                            startEvent.milesDriven =
                                CommonUtils.convertToMiles(distanceBetweenPreviousAndEndEvent)
                            startEvent.eventDuration = durationBetweenPreviousAndEndEvent
                            // Accuracy is in meters and truncated to Int, so 12.8 m is stored as
                            // 12; -1 is stored when the fix has no accuracy.
                            if (geofencingEvent.triggeringLocation!!.hasAccuracy()) {
                                startEvent.gpsStrength = geofencingEvent.triggeringLocation!!.accuracy.toInt()
                            } else {
                                startEvent.gpsStrength = -1
                            }
                            // Every geofence exit event gets -1 for these speed and sensor fields
                            // and a confidence of 1.0.
                            startEvent.speedChange = -1.0
                            startEvent.sampleSpeed = -1.0f
                            startEvent.sensorType = -1
                            startEvent.eventConfidence = 1.0f
                            startEvent.eventId = CommonUtils.generateEventId()
                            // The stored order is kept, with the completed event replacing the
                            // last entry.
                            val updatedList: LinkedList<CoreEngineEventInfo> =
                                LinkedList(wakeupEventList)
                            // removeLast cannot fail here because the size was checked above.
                            // Swapping in the completed event keeps the order of all earlier
                            // entries.
                            updatedList.removeLast()
                            updatedList.add(startEvent)
                            EngineDataStore.setGeofenceWakeupEventList(context, updatedList)
                        } catch (exception: Exception) {
                            Logger.error(
                                TAG,
                                "GeofenceBroadcastReceiver::onReceive",
                                "Exception: ${exception.localizedMessage}"
                            )
                        }
                    }
                }
                // The exit broadcast and log happen whether or not the stored event was updated.
                context?.sendBroadcast(Intent("TRANSITION_EXIT"))
                Logger.debug(
                    true,
                    TAG,
                    "onReceive:GeofenceBroadcastReceiver",
                    "transition exit found, engine mode= ${CoreEngineManager.getInstance().engineMode}, exit location= ${geofencingEvent.triggeringLocation}"
                )
                CommonUtils.appendLog("Geofence transition exit found \n ", context)
                // The engine is only started from SHUTDOWN mode and only with a context. The flag
                // is stored before startEngine so it is already set when the engine starts.
                if (CoreEngineManager.getInstance().engineMode == CoreEngineMode.SHUTDOWN) {
                    if (context != null) {
                        Logger.debug(
                            true,
                            TAG,
                            "onReceive:GeofenceBroadcastReceiver",
                            "engine mode is 3, calling start engine"
                        )
                        GeofenceUtils.setEngineStartedOnGeofenceExit(true, context)
                        CoreEngineManager.getInstance().startEngine()
                    }
                }
            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                // With a null context nothing is stored or broadcast for the enter, but it is
                // still logged and tracked below.
                if (context != null) {
                    context.sendBroadcast(Intent("TRANSITION_ENTER"))
                    GeofenceUtils.setGeofenceStatus("entered", context)
                    // From now on the fused listener in the helper only accepts a location younger
                    // than 10 seconds, unless the status is "addGeofenceOnReboot".
                    GeofenceUtils.setHasEngineDrawnFirstGeofence(context, true)
                    Logger.debug(
                        TAG,
                        "GeofenceBroadcastReceiver::onReceive",
                        "GEOFENCE_STATE_ENTERED"
                    )
                    val startEvent = CoreEngineEventInfo()
                    startEvent.eventType = 501
                    val currentTime = System.currentTimeMillis()
                    startEvent.startDateTime = Timestamp(currentTime)
                    startEvent.eventStartTime = CommonUtils.formatTimestamp(currentTime,
                        "yyyy-MM-dd'T'HH:mm:ssZZZZZ")
                    // A null triggering location throws at the !!; the catch keeps the event,
                    // which is then stored without a start location.
                    try {
                        startEvent.eventStartLocation =
                            "${geofencingEvent.triggeringLocation!!.latitude},${geofencingEvent.triggeringLocation!!.longitude}"
                    } catch (exception: Exception) {
                        Logger.error(
                            TAG,
                            "GeofenceBroadcastReceiver::onReceive",
                            "Exception: ${exception.localizedMessage}"
                        )
                    }
                    // The new enter event goes at the end, and the exit branch reads from the
                    // end.
                    val wakeupEventList = EngineDataStore.getGeofenceWakeupEventList(context)
                    // Repeated enters without exits add one entry each, and a later exit completes
                    // only the newest of them.
                    val updatedList = LinkedList(wakeupEventList)
                    updatedList.add(startEvent)
                    EngineDataStore.setGeofenceWakeupEventList(context, updatedList)
                }
                Logger.debug(
                    true,
                    TAG,
                    "GeofenceBroadcastReceiver::onReceive",
                    "transition enter found"
                )
                CommonUtils.appendLog("Geofence transition enter found \n ", context)
                if (CommonUtils.isEventTrackingEnabled()) {
                    EventTracker.trackLocation(
                        LocationEx(
                            context,
                            geofencingEvent.triggeringLocation, null
                        ), geofenceTransition
                    )
                }
            }
        }
    }

    /**
     * Created at construction, so building the helper already needs Play services location APIs on
     * the classpath.
     */
    private var geofencingClient: GeofencingClient = LocationServices.getGeofencingClient(context)
    private var geofences: ArrayList<Geofence> = ArrayList()
    /**
     * Set by start and cleared on every outcome of addGeofence and by stop. hasStarted therefore
     * stays true while waiting for a good location or while an add is still pending.
     */
    private var started: Boolean = false
    private var enabled: Boolean = false

    private val fusedLocationProvider = FusedLocationProvider.getInstance(context)
    /**
     * Android 12 and later require an explicit mutability flag. It is mutable because the
     * geofencing service fills in the event extras; FLAG_UPDATE_CURRENT reuses the one
     * PendingIntent for request code 0.
     */
    var pendingIntentFlags: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }
        private set
    /**
     * Built once on first use, so addGeofences and removeGeofences both pass the same
     * PendingIntent, which is how removal finds the registered geofence.
     */
    private val geofencePendingIntent: PendingIntent by lazy {
        val intent = Intent(context, GeofenceBroadcastReceiver::class.java)
        PendingIntent.getBroadcast(context, 0, intent, pendingIntentFlags)
    }

    /**
     * Picks the most accurate location in each batch and draws the geofence once it is accurate
     * and fresh enough, or at once when a first draw is still pending.
     */
    private val fusedLocationListener = object : FusedLocationRegistry.FusedLocationUpdateListener {
        override fun onLocationUpdate(locationList: List<Location>) {
            try {
                val currentTime = System.currentTimeMillis()
                var bestLocation: Location? = null
                val previousGeofenceStatus =
                    GeofenceUtils.getGeofenceStatus(context)
                Logger.debug(
                    true,
                    TAG,
                    "fusedLocationListener.onLocationUpdate",
                    "previousGeofenceStatus= $previousGeofenceStatus"
                )
                for (location in locationList) {
                    val message =
                        "Fused location $location " + ", location age = ${((currentTime - location.time) / 1000L)}"
                    Logger.debug(
                        true,
                        TAG,
                        "fusedLocationListener.onLocationUpdate",
                        message
                    )
                    CommonUtils.appendLog(message, context)
                    // Whole seconds by integer division, so a fix 9.9 s old counts as 9 and passes
                    // the under-10 check.
                    val ageOfLocationInSeconds = (currentTime - location.time) / 1000L
                    // Once the first geofence has been drawn, only fresh locations may replace the best one
                    val isBetterLocation =
                        if (previousGeofenceStatus == "addGeofenceOnReboot"
                            || !GeofenceUtils.hasEngineDrawnFirstGeofence(
                                context
                            )
                        ) {
                            bestLocation == null || location.accuracy < bestLocation.accuracy
                        } else {
                            bestLocation == null ||
                                (location.accuracy < bestLocation.accuracy && ageOfLocationInSeconds < 10L)
                        }
                    if (isBetterLocation) {
                        bestLocation = location
                    }
                }

                val geofenceEventConfig = GeofenceUtils.getGeofenceEventConfig()
                if (bestLocation != null) {
                    // Draws when the best fix beats the configured center accuracy and is under 10
                    // s old, or at once on reboot status or before the first draw. For example,
                    // with a 50 m limit a 30 m fix 4 s old is drawn, while a 30 m fix 15 s old
                    // keeps the listener waiting.
                    if ((bestLocation.accuracy < geofenceEventConfig.primaryGeofence.centerLocationAccuracy && (currentTime - bestLocation.time) / 1000 < 10) ||
                        previousGeofenceStatus == "addGeofenceOnReboot"
                        || !GeofenceUtils.hasEngineDrawnFirstGeofence(
                            context
                        )
                    ) {
                        enabled = false
                        // The listener is removed before adding, so later batches cannot queue
                        // further geofence adds.
                        unregisterFusedLocationUpdates()
                        addGeofence(LocationEx(context, bestLocation, null))
                    }
                } else {
                    Logger.debug(
                        true,
                        TAG,
                        "fusedLocationListener.onLocationUpdate",
                        ""
                    )
                }
            } catch (exception: Exception) {
                Logger.error(
                    true,
                    TAG,
                    "fusedLocationListener.onLocationUpdate",
                    "Exception ${exception.localizedMessage}"
                )
            }
        }
    }

    /**
     * Runs when the redraw alarm fires. Outside recording it unregisters itself and calls
     * start(null), which registers it again and waits for a fresh location; during recording it
     * tears everything down.
     */
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.RECORDING) {
                cancelRedrawTimer()
                Logger.debug(
                    true,
                    TAG,
                    "geofenceTimerBroadcastReceiver:onReceive",
                    "Alarm elapsed, starting geofence"
                )
                // With a null location, start always goes the fused-updates route.
                start(null)
            } else {
                Logger.debug(
                    true,
                    TAG,
                    "geofenceTimerBroadcastReceiver:onReceive",
                    "Alarm elapsed, engine mode is driving, stoping geofence"
                )
                stop()
            }
        }
    }

    /**
     * Builds and returns a [GeofencingRequest]. Specifies the list of geofences to be monitored.
     * Also specifies how the geofence notifications are initially triggered.
     */
    private fun buildGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        // Because of the initial enter trigger, a geofence centered on the device's own position
        // usually reports an enter right after it is added.
        return GeofencingRequest.Builder().apply {
            // The INITIAL_TRIGGER_ENTER flag indicates that geofencing service should trigger a
            // GEOFENCE_TRANSITION_ENTER notification when the geofence is added and if the device
            // is already inside that geofence.

            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            // Add the geofences to be monitored by geofencing service.

            addGeofences(geofenceList)
        }.build()
    }

    private fun addGeofence(currentLocation: LocationEx) {
        // The lock keeps calls from start and from the location listener from running together.
        // The success and failure callbacks run later, outside the lock.
        synchronized(this) {
            try {
                // No geofence is drawn while a trip is recording; like every other path that does
                // not add, it clears started.
                if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.RECORDING) {
                    if (CommonUtils.hasLocationPermission()) {

                        Logger.debug(
                            true,
                            TAG,
                            ::addGeofence.name,
                            "Is active network available: ${
                                CommonUtils.isNetworkAvailable(
                                    context
                                )
                            }"
                        )

                        // The request uses one fixed request id, so adding again replaces the
                        // geofence registered earlier under that id.
                        geofencingClient.addGeofences(
                            buildGeofencingRequest(getGeofenceList(currentLocation)),
                            geofencePendingIntent
                        )
                            .addOnSuccessListener {
                                // Only a successful add arms the redraw alarm and sets the status
                                // to "added".
                                startRedrawTimer()
                                GeofenceUtils.setGeofenceStatus("added", context)
                                clearStarted()
                                Logger.debug(
                                    true,
                                    TAG,
                                    "${::addGeofence.name}:addOnSuccessListener",
                                    "Geofence added successfully"
                                )
                                CommonUtils.appendLog(
                                    "Geofence added successfully \n ",
                                    context
                                )
                            }
                            .addOnFailureListener {
                                clearStarted()
                                Logger.error(
                                    true,
                                    TAG,
                                    "${::addGeofence.name}:addOnFailureListener",
                                    "Could not add geofence ${it.message}"
                                )
                                CommonUtils.appendLog(
                                    "Could not add geofence ${it.message} \n ",
                                    context
                                )
                            }
                    } else {
                        clearStarted()
                        Logger.error(
                            true,
                            TAG,
                            ::addGeofence.name,
                            "location permissions are not provided"
                        )
                    }
                } else {
                    clearStarted()
                    Logger.debug(
                        true,
                        TAG,
                        ::addGeofence.name,
                        "Cannot add geofence as trip is in progress"
                    )
                }
            } catch (exception: Exception) {
                clearStarted()
                Logger.error(
                    true,
                    TAG,
                    ::addGeofence.name,
                    "Exception: ${exception.localizedMessage}"
                )
            }
        }
    }

    /**
     * The radius is the configured radius plus the fix's accuracy, so 100 m plus a 25 m fix gives
     * 125 m. A null accuracy, time or coordinate throws at the !!, and addGeofence catches it.
     */
    private fun getGeofenceList(currentLocation: LocationEx): List<Geofence> {
        val geofenceEventConfig = GeofenceUtils.getGeofenceEventConfig()
        val radius = geofenceEventConfig.primaryGeofence.geofenceRadiusInMeters + currentLocation.accuracy!!
        val message =
            "creating geofence object on location ${currentLocation.latitude} , ${currentLocation.longitude} and accuracy ${currentLocation.accuracy} and location age ${(System.currentTimeMillis() - currentLocation.time!!) / 1000} and radius =$radius "
        Logger.debug(TAG, "getGeofenceList", message)
        CommonUtils.appendLog(message, context)
        val geofenceList: ArrayList<Geofence> = arrayListOf(
            // Triggered when the device enters or exits the geofence.
            Geofence.Builder()
                .setRequestId("com.selrator.coreengine.geofenceId")
                .setCircularRegion(
                    currentLocation.latitude!!,
                    currentLocation.longitude!!,
                    radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
        )
        if (CommonUtils.isEventTrackingEnabled()) {
            // The geofence center is also passed to event tracking, with 0 as the transition, when
            // tracking is enabled.
            EventTracker.trackLocation(currentLocation, 0)
        }
        return geofenceList
    }

    /**
     * Without location permission nothing changes, not even started. Otherwise it resets,
     * registers the alarm receiver and then draws now or waits for fused updates. A non-null
     * location needs timestamp and accuracy set, because both are read with !! here, outside any
     * try.
     */
    fun start(currentLocation: LocationEx?) {
        if (!CommonUtils.hasLocationPermission()) {
            Logger.error(
                true,
                TAG,
                ::start.name,
                "Cannot create geofence, Location permissions are missing "
            )
            return
        }
        started = true
        CommonUtils.appendLog("CreateGeofence start\n ", context)
        Logger.debug(
            true,
            TAG,
            ::start.name,
            "CreateGeofence start"
        )
        reset()
        registerTimerReceiver()
        // Stays 0 for a null location, where the null check below already rules out the immediate
        // path.
        var locationAge: Long = 0
        if (null != currentLocation) {
            val now = System.currentTimeMillis()
            locationAge = (now - currentLocation.timestamp!!) / 1000
        }
        val geofenceEventConfig: GeofenceEventConfig =
            GeofenceUtils.getGeofenceEventConfig()

        // For example, with a 50 m limit a 20 m fix 3 s old is drawn at once, while the same fix
        // 12 s old falls through to fused updates.
        if (null != currentLocation
            && currentLocation.accuracy!! < geofenceEventConfig.primaryGeofence.centerLocationAccuracy && locationAge < 10
        ) {
            val msg = "Creating geofence on locationEx $currentLocation"
            Logger.debug(
                true,
                TAG,
                ::start.name,
                msg
            )
            CommonUtils.appendLog("$msg \n ", context)
            addGeofence(currentLocation)
        } else {
            val msg: String = if (null != currentLocation) {
                CommonUtils.appendLog(
                    "registering for location updates as location age = $locationAge seconds old",
                    context
                )
                "registering for location updates as location age = $locationAge seconds old and accuracy = ${currentLocation.accuracy}"
            } else {
                "registering for location updates, as locationEx is null"
            }
            Logger.debug(
                true,
                TAG,
                ::start.name,
                msg
            )
            registerFusedLocationUpdates()
        }
        Logger.debug(
            true,
            TAG,
            ::start.name,
            "Geofence helper started"
        )
    }

    fun hasStarted(): Boolean {
        Logger.debug(
            true,
            TAG,
            ::hasStarted.name,
            "hasStarted= $started"
        )
        return started
    }

    /**
     * Order matters only loosely: the geofence is removed, then the alarm is cancelled and its
     * receiver unregistered, and then location updates stop.
     */
    fun stop() {
        removeGeofence()
        stopTimer()
        cancelRedrawTimer()
        unregisterFusedLocationUpdates()
        geofences.clear()
        clearStarted()
        enabled = false
        // removeGeofence leaves "addGeofenceOnReboot" in place, so stop is where that status is
        // cleared to "removed".
        if (GeofenceUtils.getGeofenceStatus(context) == "addGeofenceOnReboot") {
            GeofenceUtils.setGeofenceStatus("removed", context)
        }
        Logger.debug(
            true,
            TAG,
            ::stop.name,
            "Geofence helper stopped"
        )
    }

    private fun clearStarted()  {
        started = false
    }

    /**
     * The finally block runs as soon as the request is issued, before its result arrives, so the
     * status reads "removed" immediately even if removal later fails. Any "addGeofenceOnReboot"
     * status is kept as it is.
     */
    private fun removeGeofence()  {
        try {
            geofencingClient.removeGeofences(geofencePendingIntent).addOnSuccessListener {
                if (GeofenceUtils.getGeofenceStatus(context) != "addGeofenceOnReboot") {
                    GeofenceUtils.setGeofenceStatus("removed", context)
                    Logger.debug(
                        true,
                        TAG,
                        "${::removeGeofence.name}:addOnSuccessListener",
                        "Geofence removed"
                    )
                    CommonUtils.appendLog("Geofence removed \n ", context)
                }
            }.addOnFailureListener {
                Logger.debug(
                    true,
                    TAG,
                    "${::removeGeofence.name}:addOnSuccessListener",
                    "Failed to remove geofence ${it.message}"
                )
                CommonUtils.appendLog("Failed to remove geofence ${it.message} \n ", context)
            }
        } catch (ex: Exception) {
            Logger.debug(
                true,
                TAG,
                ::removeGeofence.name,
                "Exception: ${ex.localizedMessage}"
            )
        }
        finally {
            if (GeofenceUtils.getGeofenceStatus(context) != "addGeofenceOnReboot") {
                GeofenceUtils.setGeofenceStatus("removed", context)
            }
        }
    }

    /**
     * Unlike stop, this keeps the alarm receiver and any fused location listener registered and
     * leaves started and the reboot status untouched.
     */
    private fun reset() {
        val message = "Resetting geofence helper"
        CommonUtils.appendLog("$message \n ", context)
        Logger.debug(TAG, "reset", message)
        removeGeofence()
        stopTimer()
        geofences.clear()
    }

    //region Timer methods
    private fun startRedrawTimer() {
        // The interval is multiplied as a Long, so for example 600 s becomes 600000 ms without Int
        // overflow.
        val geofenceEventConfig: GeofenceEventConfig =
            GeofenceUtils.getGeofenceEventConfig()
        val intervalMillis =
            geofenceEventConfig.primaryGeofence.enterTimeoutSeconds * 1000L
        // The same request code and action are passed to stopTimer, so that cancel matches this
        // alarm.
        AlarmScheduler.setTimer(
            context,
            1010,
            intervalMillis,
            Intent("ACTION_GEOFENCE_REDRAW_TIMER")
        )
        Logger.debug(
            true,
            TAG,
            "startTimer",
            "Geofence redraw timer for $intervalMillis millis, started"
        )
    }

    /**
     * Only cancels the pending alarm; the receiver stays registered until cancelRedrawTimer.
     */
    fun stopTimer() {
        try {
            AlarmScheduler.cancelTimer(
                context,
                1010,
                Intent("ACTION_GEOFENCE_REDRAW_TIMER")
            )
            Logger.debug(
                true,
                TAG,
                "stopTimer",
                "Geofence redraw timer stopped"
            )
        } catch (ex: Exception) {
            Logger.error(
                true,
                TAG,
                "stopTimer",
                "Exception ${ex.localizedMessage}"
            )
        }
    }

    private fun registerTimerReceiver() {
        AlarmScheduler.registerReceiver(
            context,
            timerReceiver,
            "ACTION_GEOFENCE_REDRAW_TIMER"
        )
    }

    /**
     * Unregisters the alarm receiver; the alarm itself is cancelled by stopTimer.
     */
    private fun cancelRedrawTimer() {
        AlarmScheduler.unregisterReceiver(context, timerReceiver)
    }
    //endregion

    //region Fused location registry
    private fun registerFusedLocationUpdates() {

        // Without permission no listener is added, so start leaves started true with no location
        // or geofence pending.
        if (CommonUtils.hasLocationPermission()) {
            fusedLocationProvider.registerListener(
                fusedLocationListener
            )
            Logger.debug(
                true,
                TAG,
                "registerForFusedLocationUpdates",
                "Registered for fused location updates"
            )
        } else {
            Logger.error(
                true,
                TAG,
                "registerForFusedLocationUpdates",
                "Cannot register, Location permissions are missing "
            )
        }
    }

    /**
     * Called from stop and from the listener itself, with no permission check, whether or not the
     * listener is registered.
     */
    private fun unregisterFusedLocationUpdates() {
        fusedLocationProvider.unregisterListener(fusedLocationListener)
        Logger.debug(
            true,
            TAG,
            "unRegisterFusedLocationUpdates",
            "Unregister from fused location updates"
        )
    }
    //endregion
}

/*
 * Keeps track of one current trip, stored through Journey's save and clear helpers, and talks to
 * the server for it. startTrip gets a location fix, asks the server to start a trip and saves the
 * returned journey. onNewLocation sends each new location for an in-progress trip and stores the
 * returned status and ETA. cancelTrip, checkinTrip and completeTrip each send their request and
 * pass the response to handleTripResult, which clears the stored trip on success. onInitialize
 * must run first, because every other method reads the lateinit context and services it sets.
 */
package com.ixtaren.internal.pilgrim

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.api.types.Journey
import com.ixtaren.api.types.JourneyDestinationType
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.network.FoursquareError
import com.ixtaren.internal.network.response.BasePilgrimResponse
import com.ixtaren.internal.network.response.StartTripResponse
import com.ixtaren.internal.network.response.UpdateTripResponse
import com.ixtaren.internal.util.DeviceUtils
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimSdk
import com.ixtaren.pilgrim.PilgrimTripException
import com.ixtaren.pilgrim.Result
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import location.LocationPermissions
import network.ApiResponse
import requests.Requests

/**
 * [ViewModelDependencies] that manages trips: starting them, updating them on new locations,
 * checking in, completing and cancelling them.
 */
public class TripFeature: ViewModelDependencies {
    /**
     * Set only in onInitialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var context: Context
    private lateinit var services: PilgrimComponents

    /**
     * Stopping leaves the stored trip untouched, so a trip in progress persists across engine
     * stops.
     */
    override fun onStop(context: Context) {}

    override fun onReset() {}

    override fun onNewLocation(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // With no stored trip, or one whose status is not in progress, a location update sends
        // nothing.
        val journey = Journey.getCurrentTrip(context) ?: return
        if (!journey.status.isInProgress()) return
        // If for some reason destination geofence is null that means we're in bad state. We avoid pinging for the trip update.
        if (journey.destinationGeofence?.boundary == null) {
            // Clearing the trip after logging means later locations return early at the first
            // check instead of logging this state again.
            services.components().exceptionLogger().logException(PilgrimTripException(PilgrimTripException.Reason.Other()))
            Journey.clearTrip(context)
            return
        }

        // The update request runs synchronously on the caller's thread, once per new location
        // while the trip is in progress.
        val result = services.executor().execute(Requests.instance.updateTrip(journey.tripId, newLocation))
        if (!result.isSuccessful) {
            // Only NETWORK_UNAVAILABLE maps to NetworkError; every other error becomes Other. On
            // failure the stored trip is left as it was, so the next location simply retries.
            val exception = when (result.error()) {
                FoursquareError.NETWORK_UNAVAILABLE -> PilgrimTripException(PilgrimTripException.Reason.NetworkError)
                else -> PilgrimTripException(PilgrimTripException.Reason.Other())
            }
            services.components().exceptionLogger().logException(exception)
        } else {
            // A successful call with no body changes nothing.
            val response = result.body() as UpdateTripResponse?
            if (response == null) {
                return
            } else {
                // Only status and ETA come from the server; the remaining fields are kept from the
                // stored trip. If the new status is no longer in progress, later locations stop at
                // the status check.
                val updateTrip = journey.copy(status = response.status, eta = response.eta)
                Journey.saveCurrentTrip(context, updateTrip)
                services.components().notificationHandler().handleJourneyUpdate(context, updateTrip)
            }
        }
    }

    override fun onInitialize(
        context: Context,
        engine: PilgrimEngine,
        services: PilgrimComponents
    ) {
        this.context = context
        this.services = services
    }
    override fun isEnabled(): Boolean = true

    /**
     * Start a new trip.
     * WARNING: The call to [startTrip] will immediately establish a location and trigger sending
     * a Trip start call to Pilgrim's web servers.
     */
    fun startTrip(
        destinationId: String,
        destinationType: JourneyDestinationType,
        metadata: Map<String, String>,
        completion: ((Result<Journey, PilgrimTripException>) -> Unit)?
    ) {
        // The work runs on an IO coroutine, so this method returns before anything happens. Every
        // outcome, including each early exit, is reported only through completion, posted to
        // MainScope so the callback runs on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val pilgrim = PilgrimSdk.get()
            // Only one trip may exist at a time; a second start fails with TripAlreadyActive
            // before any location or network work.
            if (pilgrim.getCurrentJourney(context) != null) {
                completion?.let { callback ->
                    MainScope().launch { callback(Result.Err(PilgrimTripException(PilgrimTripException.Reason.TripAlreadyActive))) }
                }
                return@launch
            }
            // Precise location permission is checked only on Android S and above; on older
            // versions this step is skipped.
            if (DeviceUtils.hasAndroidSAndAbove() && ContextCompat.checkSelfPermission(context,
                    "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
                completion?.let { callback ->
                    MainScope().launch { callback(Result.Err(PilgrimTripException(PilgrimTripException.Reason.PreciseLocationPermissionDenied))) }
                }
                return@launch
            }
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            val locationResult = LocationPermissions.requestLocation(context, fusedLocationClient, services.configHandler(), services.logger())
            // A failed location request stops the start, and its error is wrapped in
            // LocationNotAvailable.
            if(!locationResult.isOk()) {
                completion?.let { callback ->
                    MainScope().launch { callback(Result.Err(PilgrimTripException(PilgrimTripException.Reason.LocationNotAvailable(locationResult.err)))) }
                }
                return@launch
            }

            // The !! on the fix and on lastLocation throw NullPointerException when either is
            // missing. That exception, like any from the request, is caught below and reported as
            // Other(e).
            try {
                val locationFix = locationResult.getOrNull()!!
                val location = locationFix.lastLocation!!
                val startTripResult = services.executor().execute(
                    Requests.instance.startTrip(destinationId, destinationType, FoursquareLocation(location), metadata))
                val startTripResponse = startTripResult.body() as StartTripResponse?
                if (!startTripResult.isSuccessful || startTripResponse == null) {
                    completion?.let { callback ->
                        MainScope().launch { callback(Result.Err(PilgrimTripException(PilgrimTripException.Reason.NetworkError))) }
                    }
                    return@launch
                }
                val journey = Journey(
                    startTripResponse.tripId,
                    startTripResponse.status,
                    startTripResponse.venue,
                    startTripResponse.destination,
                    startTripResponse.startTime,
                    startTripResponse.eta)

                // The journey is saved before the notification and the callback, so both happen
                // only after it is stored.
                Journey.saveCurrentTrip(context, journey)
                services.components().notificationHandler().handleJourneyUpdate(context, journey)
                completion?.let { callback ->
                    MainScope().launch { callback(Result.Ok(journey)) }
                }
            } catch (e: Exception) {
                services.logger().log(LogLevel.ERROR, e.message, e)
                completion?.let { callback ->
                    MainScope().launch { callback(Result.Err(PilgrimTripException(PilgrimTripException.Reason.Other(e)))) }
                }
            }
        }
    }

    /** cancel a trip. */
    fun cancelTrip(completion: ((PilgrimTripException?) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val pilgrim = PilgrimSdk.get()
            // Any current journey qualifies; its status is not checked before cancelling.
            val journey = pilgrim.getCurrentJourney(context)
            if (journey == null) {
                completion?.let { callback ->
                    MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.TripNotActive)) }
                }
                return@launch
            }
            val cancelTripResult = services.executor().execute(Requests.instance.cancelTrip(journey.tripId))
            // On success the notification shows the journey marked CANCELED.
            handleTripResult(journey, Journey.Status.CANCELED, cancelTripResult, completion)
        }
    }

    /** checkin for a trip. */
    fun checkinTrip(completion: ((PilgrimTripException?) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val pilgrim = PilgrimSdk.get()
            val journey = pilgrim.getCurrentJourney(context)
            if (journey == null) {
                completion?.let { callback ->
                    MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.TripNotActive)) }
                }
                return@launch
            }
            // Check-in needs a fresh location, like startTrip, but skips the precise permission
            // check.
            val fusedLocationClient = LocationServices.getFusedLocationProviderClient(context)
            val locationResult = LocationPermissions.requestLocation(context, fusedLocationClient, services.configHandler(), services.logger())
            if(!locationResult.isOk()) {
                completion?.let { callback ->
                    MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.LocationNotAvailable(locationResult.err))) }
                }
                return@launch
            }

            try {
                val locationFix = locationResult.getOrNull()!!
                val location = locationFix.lastLocation!!
                // The shopper's user id is sent as the checkout argument of the check-in request.
                val checkout = services.shopper().userId()
                val checkinTripResult = services.executor().execute(
                    Requests.instance.checkinTrip(journey.tripId, FoursquareLocation(location), checkout))
                // A successful check-in finishes the trip, so it is reported as COMPLETED and the
                // stored trip is cleared.
                handleTripResult(journey, Journey.Status.COMPLETED, checkinTripResult, completion)
            } catch (e: Exception) {
                services.logger().log(LogLevel.ERROR, e.message, e)
                completion?.let { callback ->
                    MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.Other(e))) }
                }
            }
        }
    }

    /** complete a trip. */
    fun completeTrip(completion: ((PilgrimTripException?) -> Unit)?) {
        CoroutineScope(Dispatchers.IO).launch {
            val pilgrim = PilgrimSdk.get()
            val journey = pilgrim.getCurrentJourney(context)
            if (journey == null) {
                completion?.let { callback ->
                    MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.TripNotActive)) }
                }
                return@launch
            }
            // Completing sends only the trip id, so no location is requested.
            val completeTripResult = services.executor().execute(Requests.instance.completeTrip(journey.tripId))
            handleTripResult(journey, Journey.Status.COMPLETED, completeTripResult, completion)
        }
    }

    /**
     * Shared ending for cancel, check-in and complete. A failed call or missing body reports
     * NetworkError and keeps the stored trip, so the caller can try again. On success it clears
     * the trip, notifies with a copy carrying the given status rather than one from the server,
     * and calls completion with null. For example, a successful cancel notifies with status
     * CANCELED, and getCurrentJourney then finds no trip.
     */
    private fun handleTripResult(journey: Journey,
                                 status: Journey.Status,
                                 result: ApiResponse<*>,
                                 completion: ((PilgrimTripException?) -> Unit)?) {
        val response = result.body() as BasePilgrimResponse?
        if (!result.isSuccessful || response == null) {
            completion?.let { callback ->
                MainScope().launch { callback(PilgrimTripException(PilgrimTripException.Reason.NetworkError)) }
            }
        } else {
            // The trip is cleared before the notification, so the notification gets its own copy
            // of the journey rather than the stored one.
            Journey.clearTrip(context)
            services.components().notificationHandler().handleJourneyUpdate(context, journey.copy(status = status))
            completion?.let { callback ->
                MainScope().launch { callback(null) }
            }
        }
    }
}

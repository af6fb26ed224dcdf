package com.selrator.appex.intel.trips

import android.location.Location
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.exception.constants.errorUnableToPerformQuery
import com.selrator.appex.core.api.trips.ArityTripFailure
import com.selrator.appex.core.api.trips.TripDetail
import com.selrator.appex.core.api.trips.TripGeopointDetail
import com.selrator.appex.core.api.trips.TripIntelInfo
import com.selrator.appex.core.api.trips.TripRejectionReason
import com.selrator.appex.core.api.trips.TripUpdateProperties
import com.selrator.appex.intel.trips.networking.TripsRepository
import com.selrator.appex.logging.ArityLogging
import com.selrator.sdk.config.Configuration
import com.selrator.sdk.config.ConfigurationProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Every public call launches on [scope] and returns at once, so results arrive only through the
 * callbacks, on whatever dispatcher [scope] uses. Each operation is gated by Trips.ENABLED plus
 * one feature flag. Repository exceptions go to onFailure. Anything thrown outside the repository
 * call, including from inside the callbacks, is logged and passed to [exceptionManager] instead.
 */
internal class ArityTripsImpl(
    private val repository: TripsRepository,
    private val exceptionManager: ExceptionManager,
    private val scope: CoroutineScope,
    private val configurationProvider: ConfigurationProvider?,
    private val logger: ArityLogging?
) : ArityTrips {

    /**
     * Get's list of trips at page [pageNo] between the dates [since] and [until].
     * [pageSize] is not used.
     * @param since startDate of trips session
     * @param until endDate of trips session
     * @param pageNo page count of trips records
     * @param onFailure if any error happen while fetching trips
     * @param onSuccess return [TripIntelInfo]
     * */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageSize: Int,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                // Flags are read on every call, so a configuration change applies to the next
                // request. The global ENABLED flag is checked first and short-circuits the feature
                // flag.
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }

                // The inner try covers only the repository call. An exception thrown by onSuccess
                // reaches the outer catch, so onFailure is never invoked after onSuccess has run.
                val tripIntelInfo = try {
                    // pageSize is not forwarded, so this overload sends the same request as the
                    // one without it.
                    repository.queryTrips(since, until, pageNo)
                } catch (e: Exception) {
                    // A null exception message falls back to a generic query error, so onFailure
                    // always gets a non-null text.
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Select trip summary list")))
                    return@launch
                }

                onSuccess(tripIntelInfo)
            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Get's list of trips at page [pageNo] between the dates [since] and [until].
     * @param since startDate of trips session
     * @param until endDate of trips session
     * @param pageNo page count of trips records
     * @param onFailure if any error happen while fetching trips
     * @param onSuccess return [TripIntelInfo]
     * */
    override fun queryTrips(
        since: Long,
        until: Long,
        pageNo: Int,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }

                val tripIntelInfo = try {
                    repository.queryTrips(since, until, pageNo)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Select trip summary list")))
                    return@launch
                }

                onSuccess(tripIntelInfo)
            } catch (e: Exception) {
                logger?.logException("Query Trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Shared by the public geopoint call. It hands back the bare location list, and the caller
     * attaches the trip id.
     */
    private fun fetchTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (List<Location>) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripGeopointsEnabled()) {
                    onFailure(ArityTripFailure("Fetching trip geopoints is disabled"))
                    return@launch
                }

                val trails = try {
                    repository.fetchTripGpsTrail(tripId)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Fetch geopoints for $tripId")))
                    return@launch
                }

                onSuccess(trails)
            } catch (e: Exception) {
                logger?.logException("Fetch trip geopoints failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Trip detail queries are gated by the TRIP_SUMMARY_ENABLED key; no separate detail key is
     * read.
     */
    private fun isTripDetailsEnabled(): Boolean {
        // A missing provider or a null fetch result counts as enabled, so all features default to
        // on when no configuration exists. The same rule holds for every flag below.
        return configurationProvider?.fetch(Configuration.Trips.TRIP_SUMMARY_ENABLED) ?: true
    }

    private fun isTripGeopointsEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_GEOPOINTS_ENABLED) ?: true
    }

    private fun isTripHistoryEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_HISTORY_ENABLED) ?: true
    }

    private fun isTripIntelEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.ENABLED) ?: true
    }

    private fun isTripRemovalEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_REMOVAL_ENABLED) ?: true
    }

    private fun isTripRestorationEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.TRIP_RESTORATION_ENABLED) ?: true
    }

    private fun isUpdateDrivingModeEnabled(): Boolean {
        return configurationProvider?.fetch(Configuration.Trips.DRIVING_MODE_UPDATE_ENABLED) ?: true
    }

    /**
     * Get's Trip Geopoints for a (driving session)/trip.
     * @param tripId id of the trip session
     * @param onFailure if any error happen while fetching trip geopoints
     * @param onSuccess return [TripGeopointDetail] with tripId and geopoints of trip
     * */

    override fun fetchTripGeopointTrails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripGeopointDetail) -> Unit
    ) {
        // Wraps the list with the requested tripId, so the result carries the id that was asked
        // for, whatever the repository returns.
        fetchTrails(
            tripId = tripId,
            onFailure = onFailure,
            onSuccess = {
                onSuccess(TripGeopointDetail(tripId, it))
            }
        )
    }

    /**
     * Get's All Trips of user.
     * @param onFailure if any error happen while fetching trips
     * @param onSuccess return [TripIntelInfo] with all trips
     * */

    override fun queryAllTrips(
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripIntelInfo) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripHistoryEnabled()) {
                    onFailure(ArityTripFailure("Trip History is disabled"))
                    return@launch
                }

                // Unlike queryTrips, this call takes no date range or page, so the result size
                // depends only on the repository.
                val allTrips = try {
                    repository.queryAllTripsForUser()
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Select all trips list")))
                    return@launch
                }

                onSuccess(allTrips)
            } catch (e: Exception) {
                logger?.logException("Query all trips failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Get's detail of trip session/driving session for string [tripId]
     * @param tripId id of the trip session
     * @param onFailure if any error happen while fetching trip details
     * @param onSuccess return [TripDetail] of the trip
     * */

    override fun queryTripDetails(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                // Both the plain and the with-events detail queries share this flag pair.
                // Disabling TRIP_SUMMARY_ENABLED turns off both.
                if (!isTripIntelEnabled() || !isTripDetailsEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                    return@launch
                }

                val tripDetail = try {
                    repository.queryTripDetails(tripId)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Select trip details for $tripId")))
                    return@launch
                }

                onSuccess(tripDetail)
            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Get's detail of trip session/driving session for string [tripId]
     * with events.
     * @param tripId id of the trip session
     * @param onFailure if any error happen while fetching trip details
     * @param onSuccess return [TripDetail] of the trip
     * */

    override fun queryTripDetailsWithEvents(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: (TripDetail) -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripDetailsEnabled()) {
                    onFailure(ArityTripFailure("Trip Details is disabled"))
                    return@launch
                }

                val tripDetail = try {
                    repository.queryTripDetailsWithEvents(tripId)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Select trip details for $tripId")))
                    return@launch
                }
                onSuccess(tripDetail)
            } catch (e: Exception) {
                logger?.logException("Query trip details failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Marks a trip as rejected/removed from scoring.
     * @param tripId id of the trip session to remove
     * @param rejectionReason reason of why the trip was removed
     * @param onFailure if any error happen while removing trip from scoring
     * @param onSuccess when the trip was removed from scoring successfully
     * */
    override fun rejectTrip(
        tripId: String,
        rejectionReason: TripRejectionReason,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripRemovalEnabled()) {
                    onFailure(ArityTripFailure("Trip Removal is Disabled"))
                    return@launch
                }

                try {
                    // Any return value is ignored. Success means only that the call did not throw,
                    // and onSuccess receives no data.
                    repository.rejectTrip(tripId, rejectionReason)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Remove Trip from Scoring for trip id: $tripId")))
                    return@launch
                }

                onSuccess()
            } catch (e: Exception) {
                logger?.logException("Trip Removal failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Restores a rejected/removed trip into scoring.
     * @param tripId id of the trip session to restore
     * @param onFailure if any error happen while restoring the trip
     * @param onSuccess when the trip was restored successfully
     * */
    override fun restoreTrip(
        tripId: String,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                if (!isTripIntelEnabled() || !isTripRestorationEnabled()) {
                    onFailure(ArityTripFailure("Trip Restoration is Disabled"))
                    return@launch
                }

                try {
                    repository.restoreTrip(tripId)
                } catch (e: Exception) {
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Restore Trip for trip id: $tripId")))
                    return@launch
                }

                onSuccess()
            } catch (e: Exception) {
                logger?.logException("Trip Restoration failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }

    /**
     * Updates a trip, e.g. to manually set its driving mode.
     * @param properties Trip details (itself) to set user mode (driving mode)
     * @param onFailure if any error happen while setting mode of trip
     * @param onSuccess when the trip mode is set successfully
     * */
    override fun updateTrip(
        properties: TripUpdateProperties,
        onFailure: (ArityTripFailure) -> Unit,
        onSuccess: () -> Unit
    ) {
        scope.launch {
            try {
                // Every update is gated by DRIVING_MODE_UPDATE_ENABLED, whatever fields
                // [properties] carries.
                if (!isTripIntelEnabled() || !isUpdateDrivingModeEnabled()) {
                    onFailure(ArityTripFailure("Updating driving mode is disabled"))
                    return@launch
                }

                try {
                    repository.updateTrip(properties)
                } catch (e: Exception) {
                    // The fallback message includes properties.tripId to identify which trip
                    // failed.
                    onFailure(ArityTripFailure(e.message ?: errorUnableToPerformQuery("Update trip details for trip id: ${properties.tripId}")))
                    return@launch
                }

                onSuccess()
            } catch (e: Exception) {
                logger?.logException("Update trip failed", e)
                exceptionManager.notifyExceptionOccurred(e)
            }
        }
    }
}

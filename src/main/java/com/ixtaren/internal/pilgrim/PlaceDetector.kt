/*
 * Decides, for each incoming location, whether the device has left its current place, stopped at a
 * new one, or neither, and then acts on that decision. handleLocation creates a log entry and
 * passes the location, under one lock, to processLocation. That method tunes the sampling interval
 * by accuracy, runs the location through the loaded motion strategy, labels it "exit", "stop" or
 * nothing, stores it, and hands exits and stops to the visit change handler built in setup. When
 * stopped with no decision, it retries filling in an incomplete visit with exponential backoff.
 * setup must run first, because context, engine and visitChangeHandler are lateinit.
 */
package com.ixtaren.internal.pilgrim

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import com.ixtaren.api.FoursquareLocation
import com.ixtaren.internal.api.types.BackgroundWakeupSource
import com.ixtaren.internal.api.types.GoogleMotionReading
import com.ixtaren.internal.api.types.LocationAuthorization
import com.ixtaren.internal.api.types.StopDetectionAlgorithm
import com.ixtaren.internal.data.db.tables.ActivityTransitionTable
import com.ixtaren.internal.data.db.tables.CacheTable
import com.ixtaren.internal.data.db.tables.LocationTable
import com.ixtaren.internal.data.db.tables.RegionTable
import com.ixtaren.internal.data.db.tables.StopTable
import com.ixtaren.internal.data.db.tables.TableCleaner
import com.ixtaren.internal.receivers.ReceiverPilgrimBootFire
import com.ixtaren.internal.stopdetection.BaseSpeedStrategy
import com.ixtaren.internal.util.DateTimeUtils
import com.ixtaren.internal.util.FsLog
import com.ixtaren.pilgrim.LocationType
import com.ixtaren.pilgrim.LogLevel
import com.ixtaren.pilgrim.PilgrimErrorReporter
import com.ixtaren.pilgrim.PilgrimLogEntry
import com.ixtaren.pilgrim.PilgrimSdkBackfillNotification
import com.ixtaren.pilgrim.Visit
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.ActivityTransition
import com.google.android.gms.location.ActivityTransitionResult
import common.DatabaseTables
import app.db.PendingIntentFlags
import app.errors2.AppException
import geo.region.fence.sync.buildRegions
import geo.region.fence.sync.saveRegions
import helpers.GeoUtils
import helpers.LocationPermissions
import helpers.MallTrailBuilder
import app.pilgrim.logging.ConnectivityMonitor
import model.BackfillSource
import model.MallTrailPoint
import model.TimestampedMotion
import network.SearchClient
import timeline.Timeline
import java.util.concurrent.TimeUnit

/**
 * SDK helper that implements the decision-making for the moment you switch from one location
 * to another. Responsible for determining if the user is at a new place or has exited
 * a place.
 */
internal class PlaceDetector(private val services: PilgrimComponents) : ViewModelDependencies, ActionViewState {

    // Members
    private val timeline: Timeline
    /**
     * Writes debug messages, and also creates and saves the per-location log entries in
     * handleLocation.
     */
    private val logger: ConnectivityMonitor
    private val settings: PilgrimConfigHandler
    private val preferences: SdkPreferences
    private val searchClient: SearchClient
    private val dbTables: DatabaseTables
    private val backfillSource: BackfillSource
    private val errorReporter: PilgrimErrorReporter
    /**
     * Passed to the visit change handler as the source of exits detected here.
     */
    private val sourceTag = "placeDetection"
    /**
     * Assigned in setup; the cleanup and region sync in processLocation use this field, not the
     * context argument.
     */
    private lateinit var context: Context
    /**
     * Receives exits and stops; it is assigned only in setup, so handling a location before setup
     * throws when it is accessed.
     */
    private lateinit var visitChangeHandler: VersionValidator
    /**
     * Serializes processLocation so the mall trail, the preference-based exit timer and the
     * strategy state are never updated by two locations at once.
     */
    private val lock = Object()
    private lateinit var engine : PilgrimEngine

    // multistop
    private var mallVisitId: String? = null
    /**
     * Points collected while multi-stop mode is active; capped at 360 and cleared once sent.
     */
    private val mallTrail = mutableListOf<MallTrailPoint>()

    /**
     * Casts services to PilgrimManager, so any other PilgrimComponents implementation fails
     * construction with ClassCastException.
     */
    init {
        val manager = services as PilgrimManager
        timeline = manager.timeline()
        this.logger = manager.logger()
        this.settings = manager.settings()
        this.preferences = manager.preferences()
        this.searchClient = manager.searchClient()
        this.dbTables = manager.databaseTables()
        this.backfillSource = manager.backfillSource()
        this.errorReporter = manager.errorReporter()
    }

    /**
     * Processes the provided location using the current motion strategy.
     *
     * @param log Current log being compiled during the lifecycle of the location calculation.
     */
    private fun processLocation(
        context: Context,
        location: FoursquareLocation,
        log: PilgrimLogEntry,
        backgroundWakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        services.permissionChecker()
        // Read once and attached to every location row stored during this pass.
        val locationAuthorization = LocationPermissions.authorization(context)
        // locations with a low accuracy are only recorded, not processed
        if (location.accuracy >= 500.0f) {
            // Accuracy of 500 or more is stored raw and returns early, skipping the strategy,
            // visit handling, cleanup and region sync; for example, accuracy 650 is only recorded.
            this.logger.log(
                LogLevel.DEBUG,
                "Processing location with very low accuracy, not very useful. " + location.accuracy
            )
            recordLocation(location, null, backgroundWakeupSource, locationAuthorization)
            return
        }

        // Chooses the sampling regime: accurate fixes keep the normal rate with a 60-second
        // fastest interval, and inaccurate ones fall back to a 600-second interval.
        val areLocationsAccurate = LocationHelper(context, settings, location).isAccurate()
        var restartSensorsNecessary = false
        // if our locations are accurate, make sure we're on the 60 second fastest interval
        if (areLocationsAccurate) {
            val lengthInMinutes = settings.stopDetect()
            if (lengthInMinutes != null) {
                // Already on the stop-detection sample rate, only the fastest interval is
                // corrected, and a restart is requested only if it actually changed.
                if (settings.locationInterval() == lengthInMinutes.sampleRateInSeconds) {
                    if (lengthInMinutes.fastestIntervalInSeconds != 60L) {
                        lengthInMinutes.fastestIntervalInSeconds = 60
                        restartSensorsNecessary = true
                    }
                } else {
                    val sleepType = settings.intervalReason()
                    // Only a "lowbattery" interval is switched back to the normal rate; any other
                    // reason leaves the interval as it is.
                    if (sleepType == "lowbattery") {
                        // if we're currently in the 10 minute interval
                        settings.setLocationInterval(lengthInMinutes.sampleRateInSeconds, "normal")
                        lengthInMinutes.fastestIntervalInSeconds = 60
                        restartSensorsNecessary = true
                    } else if (sleepType == "serversleeprequest") {
                        // we're currently getting slept by the server, do nothing
                    }
                }
            }
        } else if (settings.locationInterval() != 600L) {
            //put ourselves back to the low battery (10 minute interval) request
            settings.setLocationInterval(600, "lowbattery")
            val lengthInMinutes2 = settings.stopDetect()
            lengthInMinutes2?.fastestIntervalInSeconds = 600
            restartSensorsNecessary = true
        }

        // Reported on every pass that gets past the accuracy check, including when it is false.
        needsEngineRestart.requestRestart(restartSensorsNecessary)

        // find our motion strategy
        val motionStrategyLoader = services.motionStrategyLoader()
        settings.stopDetectionAlgorithm()
        val strategy = motionStrategyLoader.loadStrategy(context)
        val locationValidity = strategy.validateLocation(location, services)
        // Read before processSensorData, so it holds the state from before this location and can
        // be compared with the new state below.
        val lastMotionState = strategy.motionState
        // if this location was valid
        var exitController : String? = null
        // Needs both strategy validity and location permission; otherwise the location is only
        // recorded raw in the else branch.
        if (locationValidity.isValid && LocationPermissions.isLocationAllowed(context)) {
            // run the location through the strategy
            strategy.processSensorData(location, null, timeline.history(), services)
            strategy.initialize(context, logger)
            // get the filtered last location
            val lastLocation = strategy.lastLocation!!

            val newMotionState = strategy.motionState
            // In multi-stop mode, a STOPPED-to-MOVING transition alone counts as an exit, with no
            // region checks.
            if (settings.isMultiStopActive() && lastMotionState == BaseSpeedStrategy.MotionState.STOPPED && newMotionState == BaseSpeedStrategy.MotionState.MOVING) {
                exitController = "exit"
            } else {
                val zonesList = settings.stopRegion()

                // Only trigger a place search when we are or were moving.
                val allowPlaceSearch = (newMotionState.isMoving || lastMotionState.isMoving)
                // Tested against the stop region with factor 1.0; a search is triggered only when
                // this is true and the device is moving or was moving.
                val distanceToLastPlace = GeoUtils.isOutsideRegion(lastLocation, 1.0, zonesList, settings)
                val triggerPlaceSearch = (allowPlaceSearch && distanceToLastPlace)

                // if we're well outside the region, exit regardless of movement state
                val hitSearchError = GeoUtils.isOutsideRegion(lastLocation, 2.0, zonesList, settings)

                val lastLocationTs = lastLocation.time

                var didExitPlaceDueToSleep = false
                // Moving cancels any pending stopped-exit timer.
                if (newMotionState.isMoving) {
                    // don't keep trying to exit it
                    preferences.setStoppedExitTime(-1)
                } else {

                    // check whether the exit timer has already been started
                    val stoppedExitTime = preferences.prefs().getLong("pilgrimsdk_stopped_exit_time", -1)
                    // The timer holds the time of the first stopped location seen outside the
                    // region; -1 means it has not started.
                    val alreadyWithinDeadzone = stoppedExitTime != -1L
                    // A timer started on this pass cannot fire on the same pass, because
                    // alreadyWithinDeadzone was read before it was set.
                    if (distanceToLastPlace
                        && newMotionState == BaseSpeedStrategy.MotionState.STOPPED
                        && !alreadyWithinDeadzone
                    ) {
                        // we haven't started the exit timer yet
                        preferences.prefs().edit().putLong(
                            "pilgrimsdk_stopped_exit_time",
                            lastLocationTs
                        ).apply()
                    }

                    // Example: a timer set at 12:00 fires on a stopped location at 12:10 or later,
                    // which yields a stop and resets the timer; this check does not look at the
                    // region again.
                    if (alreadyWithinDeadzone &&
                        lastLocationTs >= stoppedExitTime + TimeUnit.MINUTES.toMillis(10)
                        &&
                        newMotionState == BaseSpeedStrategy.MotionState.STOPPED
                    ) {
                        didExitPlaceDueToSleep = true

                        // don't keep trying to exit it
                        preferences.setStoppedExitTime(-1)
                    }
                }

                // Priority: a timer-driven stop, then an exit, then a fresh stop when no stop
                // region is stored.
                if (didExitPlaceDueToSleep) {
                    exitController = "stop"
                } else if (triggerPlaceSearch || hitSearchError) {
                    exitController = "exit"
                } else if (settings.stopRegion() == null) {
                    // With no stop region, a stop is raised only on the transition into STOPPED,
                    // so a run of stopped locations yields one stop.
                    if (newMotionState == BaseSpeedStrategy.MotionState.MOVING) {
                        log.addNote("We are moving, won't ping server until we stop moving.")
                    } else if (newMotionState == BaseSpeedStrategy.MotionState.STOPPED &&
                        newMotionState !== lastMotionState
                    ) {
                        exitController = "stop"
                    }
                }
            }

            // record locations that passed the strategy's filters
            dbTables.table(LocationTable::class.java)
                .insertLocation(
                    location,
                    if (exitController == "stop" || settings.alwaysAttachEntries()) {
                        // Timeline entries are attached only for stops, or for every location when
                        // alwaysAttachEntries is set.
                        timeline.entriesAt(location.time)
                    } else {
                        null
                    },
                    exitController,
                    null,
                    true,
                    backgroundWakeupSource,
                    locationAuthorization
                )

            // add a region if >= 15 mins since the last one
            val regionTable = dbTables.table(RegionTable::class.java)
            val lastTime = regionTable.lastRegionTime()
            // At most one region per 15 minutes: with the last region at 10:00, a location at
            // 10:14 adds none and one at 10:15 adds one.
            if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - lastTime) >= 15) {
                regionTable.addRegion(location)
            }
            // if multistop param is set, add location to trail list, else send existing trail to server
            if (settings.isFeatureEnabled("collectMallModeTrails")) {
                // Once 360 points are held and multi-stop is still active, neither branch runs, so
                // later points are dropped.
                if (settings.isMultiStopActive() && mallTrail.size < 360) {
                    // add to list, but don't send to server yet
                    if (mallTrail.isEmpty()) {
                        // get visitId at first stop
                        val currentVisit = Visit.getCurrentVisit(context)
                        // The visit id is captured only with the first trail point.
                        if (currentVisit != null) {
                            mallVisitId = currentVisit.pilgrimVisitId
                        }
                    }
                    mallTrail.add(
                        MallTrailPoint(
                            location, exitController, timeline.entriesAt(location.time), null, true,
                            backgroundWakeupSource, locationAuthorization
                        )
                    )
                    logger.logDetail(LogLevel.DEBUG, "Adding point to mall location trail list: " + mallTrail.size + " points")

                } else if (!settings.isMultiStopActive() && !mallTrail.isEmpty()) {
                    // send existing list to server
                    logger.logDetail(LogLevel.DEBUG, "Sending complete mall location trail to server.")

                    // The trail is sent only after multi-stop mode ends, tagged with the first
                    // point's location.
                    try {
                        val body = MallTrailBuilder.build(settings, mallTrail)
                        searchClient.sendMultiStopTrail(
                            mallTrail[0].location(),
                            mallVisitId,
                            body
                        )
                    } catch (e: Exception) {
                        errorReporter.reportException(e)
                        logger.logDetail(LogLevel.DEBUG, "Multi-stop endpoint request FAILED.")
                    } finally {
                        // clear list
                        mallTrail.clear()
                        // Cleared in finally, so a failed upload is discarded rather than retried.
                        mallVisitId = null
                    }
                }
            }
        } else {
            // invalid locations
            recordLocation(location, null, backgroundWakeupSource, locationAuthorization)
        }

        // Check for the user's visit.
        if (exitController == "exit") {
            // On exit with no readable current visit, the stored visit state is cleared instead.
            val currentVisit = Visit.getCurrentVisit(context)
            if (currentVisit != null) {
                // The user was previously at a place they need to exit from.
                visitChangeHandler.handleExit(
                    currentVisit,
                    location,
                    sourceTag,
                    log
                )
            } else {
                // The user exited but their current visit was corrupted.
                // Clear any corrupted visit information.
                logger.log(LogLevel.DEBUG, "User exited but their current visit was corrupted.")
                settings.updateVisitState(null)
            }
        } else if (exitController == "stop") {
            // we've stopped somewhere
            visitChangeHandler.handleStop(
                location,
                log,
                needsEngineRestart,
                StopDetectionAlgorithm.EMA
            )
        } else if (strategy.motionState == BaseSpeedStrategy.MotionState.STOPPED) {
            // Check if the user has an incomplete visit.
            val currentVisit = Visit.getCurrentVisit(context)
            // A current visit with a null or empty pilgrimVisitId is incomplete;
            // return@incompleteVisit leaves only this run block, so cleanup below still happens.
            if (currentVisit != null && (currentVisit.pilgrimVisitId == null || currentVisit.pilgrimVisitId!!.isEmpty())) run incompleteVisit@{
                val locationCausingVisit = currentVisit.location
                var failedRequestCounter =
                    preferences.prefs().getInt("pilgrimsdk_failed_request_retries", 0)
                val lastRequestTime =
                    preferences.prefs().getLong("pilgrimsdk_failed_request_submit_time", 0)
                try {
                    // wait for the exponential backoff after failed requests
                    if (failedRequestCounter > 0) {
                        services.clock()
                        // After a failure, no new search is made until the backoff computed from
                        // the retry count and the first failure time has passed.
                        if (!DateTimeUtils.hasNowPassedExponentialBackoff(
                                System.currentTimeMillis(),
                                lastRequestTime,
                                failedRequestCounter
                            )
                        ) {
                            return@incompleteVisit
                        }
                    }

                    var visitLocationType = currentVisit.type
                    // NONE is replaced with UNKNOWN before it is sent to the search.
                    if (visitLocationType == LocationType.NONE) {
                        // Corrupt data case.
                        visitLocationType = LocationType.UNKNOWN
                    }

                    val algorithm = settings.stopDetectionAlgorithm()
                    // Searches with the location that started the visit, not the current one.
                    val locationResult = searchClient.search(
                        locationCausingVisit, areLocationsAccurate, log, visitLocationType,
                        false
                    )
                    val searchResult = locationResult.data()
                    if (searchResult == null || searchResult.pilgrimVisitId == null || searchResult.pilgrimVisitId!!.isEmpty()) {
                        // Example: the first failure saves the time and sets the counter to 1;
                        // later failures only increment it, which lengthens the backoff.
                        if (failedRequestCounter == 0) {
                            // Save the timestamp if this is the first failed request.
                            preferences.setFailedRequestSubmitTime(System.currentTimeMillis())
                        }

                        // Update the failed request attempts.
                        preferences.setFailedRequestRetries(++failedRequestCounter)
                    } else {
                        logger.log(LogLevel.DEBUG, "Filled in info at your current stop")
                        val mallResult = locationResult.data()
                        if (mallResult != null) {
                            if (mallResult.userState != null) {
                                // This throw is caught below and, not being an AppException,
                                // counts as a failed request.
                                val pilgrimEngine = PilgrimEngine.instance()
                                    ?: throw IllegalStateException("Pilgrim SDK was not initialized properly! Please specify your client id and secret in PilgrimSdk.Builder to initialize Pilgrim")
                                val mgr = pilgrimEngine.findFeature(UserStateUpdater::class.java)
                                mgr?.handleUserStateResponse(context, mallResult.userState, locationCausingVisit)
                            }
                            // Keeps the arrival time, location, wifi and state provider of the
                            // incomplete visit, and takes the venue data from the search result.
                            val newVisit = Visit(
                                mallResult.pilgrimVisitId!!,
                                mallResult.topVenue,
                                mallResult.locationType(),
                                currentVisit.arrival,
                                mallResult.confidence(),
                                currentVisit.location,
                                currentVisit.wifi,
                                mallResult.otherPossibleVenues,
                                algorithm,
                                mallResult.segments,
                                currentVisit.stateProvider
                            )

                            Visit.saveCurrentVisit(
                                context,
                                newVisit
                            )

                            // notify the backfill handler of the filled-in visit
                            val backfillListener = backfillSource.backfillHandler()
                            backfillListener.handleBackfillVisit(
                                context,
                                PilgrimSdkBackfillNotification(newVisit)
                            )

                            // Success resets both backoff values, so the next failure starts a
                            // fresh backoff.
                            preferences.setFailedRequestRetries(0)
                            preferences.setFailedRequestSubmitTime(0)
                        }
                    }
                } catch (e: Exception) {
                    // AppExceptions don't count as failed requests
                    if (e !is AppException) {
                        if (failedRequestCounter == 0) {
                            // Save the timestamp if this is the first failed request.
                            preferences.setFailedRequestSubmitTime(System.currentTimeMillis())
                        }

                        // Update the failed request attempts.
                        preferences.setFailedRequestRetries(++failedRequestCounter)
                    }
                }

            }
        }

        // Clean up old data.
        settings.cleanUp(context)
        // Location, stop and cache rows older than 24 hours are purged on every full pass.
        val yesterday = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(1)
        dbTables.table(LocationTable::class.java).deleteOlderThan(yesterday)
        dbTables.table(StopTable::class.java).deleteOlderThan(yesterday)
        dbTables.table(CacheTable::class.java).deleteOlderThan(yesterday)
        val tableCleaner = dbTables.table(TableCleaner::class.java)
        tableCleaner.clean(this.context, preferences)

        // Sync local region data.
        val regionTable = dbTables.table(RegionTable::class.java)
        val lastUpdateTime = preferences.prefs().getLong("last_regions_update", 0)
        // toDays(...) > 1 needs 48 hours: 47 hours gives 1 and no sync, 48 gives 2; a missing
        // timestamp of 0 syncs on the first pass.
        if (TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - lastUpdateTime) > 1) {
            val oldRegions = regionTable.allRegions()
            val newRegions = buildRegions(oldRegions)
            saveRegions(
                this.context,
                newRegions
            )
            preferences.prefs().edit().putLong("last_regions_update", System.currentTimeMillis()).apply()
            // Stored regions are cleared after saving, so the next sync starts from an empty
            // table.
            regionTable.clearRegions()
        }
    }

    /**
     * Stores a location without a motion decision or stop flag; the fifth argument is false, where
     * processLocation passes true for filtered locations.
     */
    private fun recordLocation(
        location: FoursquareLocation,
        reading: GoogleMotionReading?,
        backgroundWakeupSource: BackgroundWakeupSource,
        locationAuthorization: LocationAuthorization
    ) {
        // record locations directly, without running them through any strategy or stop detection
        dbTables.table(LocationTable::class.java)
            .insertLocation(
                location,
                if (settings.alwaysAttachEntries()) {
                    timeline.entriesAt(location.time)
                } else {
                    null
                },
                null,
                null,
                false,
                backgroundWakeupSource,
                locationAuthorization
            )
    }

    /**
     * No state to reset.
     */
    override fun reset() {
    }

    override fun clearData(context: Context) {
    }

    /**
     * Always enabled.
     */
    override fun isEnabled(): Boolean {
        return true
    }

    /**
     * Must run before handleLocation, because it assigns the lateinit context, engine and visit
     * handler.
     */
    override fun setup(context: Context, engine: PilgrimEngine, services: PilgrimComponents) {
        this.context = context
        this.engine = engine
        visitChangeHandler = VisitChangeHandler(context, services, services.visitNotifier())
    }

    /**
     * The log entry is saved in every case, whether processing runs, fails or is skipped.
     */
    override fun handleLocation(
        context: Context,
        newLocation: FoursquareLocation,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // Create a new log.
        val log = logger.newLogEntry(context)

        // Only process locations if the preferences allow it.
        if (preferences.canProcessLocations()) {
            // Detect stops from GPS locations.
            try {
                synchronized(lock) {
                    processLocation(
                        context,
                        newLocation,
                        log,
                        wakeupSource,
                        needsEngineRestart
                    )
                }
            } catch (e: Exception) {
                // Exceptions from processLocation are reported and swallowed, so one bad location
                // does not stop the engine.
                errorReporter.reportException(e)
            }
        } else {
            // re-register through the boot receiver
            val intent = Intent(context, ReceiverPilgrimBootFire::class.java)
            intent.putExtra("PilgrimBootService.EXTRA_REGISTER", false)
            try {
                PendingIntent.getBroadcast(
                    context, 0, intent, PendingIntentFlags.resolve(PendingIntent.FLAG_UPDATE_CURRENT)
                ).send()
            } catch (e: PendingIntent.CanceledException) {
                FsLog.e("PilgrimEngine", "Error sending pilgrimbootservice broadcast " + e.message)
            }
        }

        // commit the log
        logger.saveLogEntry(log)
    }

    override fun handleActivityTransition(
        context: Context,
        result: ActivityRecognitionResult?,
        activityTransition: ActivityTransitionResult,
        wakeupSource: BackgroundWakeupSource,
        needsEngineRestart: PilgrimEngine.RestartRequest
    ) {
        // Only ENTER transitions are kept; the others map to null and are dropped.
        val cachableMotionInfos = activityTransition.transitionEvents.mapNotNull { transition ->
            // We only want ENTER events.
            if (transition.transitionType == ActivityTransition.ACTIVITY_TRANSITION_ENTER) {
                val activityType = transition.activityType

                val newMotion = GoogleMotionReading.MotionType.values()
                    .firstOrNull { it.detectedActivityType == activityType } ?: GoogleMotionReading.MotionType.UNKNOWN

                // Unmatched activity types are still stored, under the UNKNOWN name, after being
                // logged.
                if (newMotion == GoogleMotionReading.MotionType.UNKNOWN) {
                    FsLog.e(
                        "GoogleMotionReading",
                        "Encountered unknown motion type with int: $activityType"
                    )
                }

                // Turns elapsed-realtime nanos into wall time: with now at 1,000,000 ms,
                // elapsedRealtime at 50,000 ms and an event at 45,000 ms, the timestamp is
                // 995,000.
                TimestampedMotion(
                    System.currentTimeMillis() - (SystemClock.elapsedRealtime() - TimeUnit.NANOSECONDS.toMillis(
                        transition.elapsedRealTimeNanos
                    )),
                    newMotion.name
                )
            } else {
                null
            }
        }

        // Inserted even when the list is empty.
        services.databaseTables()
            .table(ActivityTransitionTable::class.java)
            .insertAll(cachableMotionInfos)
    }
}

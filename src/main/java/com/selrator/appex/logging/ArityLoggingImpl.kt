package com.selrator.appex.logging

import android.content.SharedPreferences
import android.util.Log
import com.selrator.appex.logging.ArityLogging.ArityLoggingException
import com.selrator.appex.logging.DeviceSnapshot.DeviceSession
import com.selrator.appex.logging.convert.LoggingConverter
import com.selrator.appex.logging.data.DeviceInfo
import com.selrator.appex.logging.data.Event
import com.selrator.appex.logging.data.EventDetail
import com.selrator.appex.logging.data.SdkInfo
import com.selrator.appex.logging.data.db.ArityLoggingDb
import com.selrator.appex.logging.data.db.table.EventModel
import com.selrator.appex.logging.http.LoggingEndpoint
import com.selrator.appex.logging.http.request.LoggingMetaDataSchema
import com.selrator.appex.logging.http.request.LoggingMetaInfoRequest
import com.selrator.appex.logging.http.request.LoggingSchema
import com.squareup.moshi.Moshi
import com.selrator.appex.core.operators.Atomic
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 *  Implementation of [ArityLogging] that stores events in a database and uploads them
 *   to the logging endpoint.
 *
 *   @property sharedPreferences - Object to save the time of the last sync to
 */
internal class ArityLoggingImpl(
    val moshi: Moshi,
    val loggingConfig: LoggingConfig,
    val snapshot: DeviceSnapshot,
    val loggingEndpoint: LoggingEndpoint,
    val coroutineScope: CoroutineScope,
    val loggingProvider: LoggingProvider?,
    val loggingDatabase: ArityLoggingDb,
    val sharedPreferences: SharedPreferences,
    val loggingConverter: LoggingConverter): ArityLogging{

    /**
     * Cleared again only in endSyncCycle. While it is true, checkAndStartSyncCycle starts no new
     * cycle, whether forced or not.
     */
    internal var isSyncing: Boolean by Atomic(false)
    /**
     * Reads and writes lock on sharedPreferences. apply() writes to disk in the background, and
     * getLong returns 0 when no value has been stored yet.
     */
    internal var lastSync:Long
        get()=synchronized(sharedPreferences){sharedPreferences.getLong(
            LAST_LOG_SYNC,0)}
        set(value){
            synchronized(sharedPreferences){
                sharedPreferences.edit().putLong(LAST_LOG_SYNC,value).apply()
            }
        }

    companion object{
        const val LAST_LOG_SYNC = "last_log_sync"
    }

    init{
        // A stored value of 0 means no sync time exists yet. Starting the clock now makes the
        // first interval-based sync wait a full syncInterval instead of running at once.
        if(lastSync == 0L) {
            lastSync = System.currentTimeMillis()
        }
    }

    /**
     * Log an event to the database.
     *  After the event is saved a sync is attempted, which only runs if the sync interval
     *  has elapsed.
     *
     *  @param eventId - the Id of the event
     *  @param eventDescription - description of the event
     *  @param eventDate - date of the event in milliseconds since epoch
     */
    override fun logEvent(
        eventId: String,
        eventDescription: String,
        eventDate: Long,
        details: Map<String,String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        // The provider report is launched as its own job and is not awaited. It neither delays the
        // database write nor affects it if it fails.
        coroutineScope.launch {
            reportToProvider(LoggingProvider.LoggingEventType.INFO, eventDescription)
            try {
                val event = generateEvent(
                    eventId,
                    eventDescription,
                    eventDate,
                    details
                )
                writeToLog(event, onComplete)
            } catch (e: Exception) {
                writeToDeviceLog("logEvent failed", e)
                val arityException = ArityLoggingException("Logging Event Failed", e)
                // Every failure from building or writing the event reaches the caller through
                // onComplete, never as a thrown exception.
                synchronized(onComplete){ onComplete(arityException) }
            }
        }
    }

    /**
     * Logs an exception to the database. If enabled it will also try to upload in real time.
     *
     * @param description - A quick course description of the exception
     * @param details - optional additional details to be added to the event detail list
     * @param exception - the exception thrown.
     */
    override fun logException(
        description: String,
        exception: Exception,
        details: Map<String, String>,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        coroutineScope.launch {
            reportToProvider(LoggingProvider.LoggingEventType.ERROR, exception.message ?: "Unknown Exception", exception)
            try {
                val detailsMap: MutableMap<String, String> = generateExceptionDetailsMap(details, exception)
                val event = generateEvent(
                    "exception",
                    description,
                    System.currentTimeMillis(),
                    detailsMap
                )

                // Real-time upload needs both the config flag and a current session. Otherwise the
                // exception is stored like any other event and goes out with a later sync.
                if(!loggingConfig.syncExceptionsInRealTime) {
                    writeToLog(event, onComplete)
                } else {
                    val session = snapshot.session
                    if(session==null){
                        writeToLog(event, onComplete)
                    }else{
                        writeExceptionInRealtime(session, event, onComplete)
                    }
                }
            } catch (e: Exception) {
                writeToDeviceLog("logException failed", e)
                val arityException = ArityLoggingException("Logging Exception Failed", e)
                synchronized(onComplete){onComplete(arityException)}
            }
        }
    }

    /**
     * Logs an event with the given reason for the sync. If writing that event succeeds and a sync
     * can start, a forced sync is started; otherwise [onComplete] is called with the write's
     * result. If logging is disabled, [onComplete] is called with null right away.
     *
     * @param reason to reason to log
     * @param onComplete the callback when the function call is completed
     */
    override fun forceSync(reason: String?, onComplete: (ArityLoggingException?) -> Unit) {
        // With logging disabled, no event is logged and no sync is started. The caller gets null
        // right away.
        if(!loggingConfig.enableLogging){ synchronized(onComplete){onComplete(null)}; return}
        logEvent(
            "logging.force_sync",
            "Force Log Sync: ${reason ?: "Reason undisclosed"}",
            onComplete = {
                if (it == null && snapshot.session != null && !isSyncing) {
                    // A forced sync ignores the interval but still needs a session and no running
                    // cycle; without them onComplete gets null and the event waits for a later
                    // sync. On success, writeToLog has already tried an interval-based sync.
                    sync(true, onComplete)
                } else {
                    synchronized(onComplete){onComplete(it)}
                }
            }
        )
    }

    /**
     * Syncs ALL loggings in the database.
     */
    override fun sync(onComplete: (ArityLoggingException?) -> Unit) {
        if(!loggingConfig.enableLogging){ synchronized(onComplete){ onComplete(null) }; return}
        sync(false, onComplete)
    }

    /**
     * Write the event to the database and then try a sync. Reports an exception if logging
     * is disabled.
     */
    internal suspend fun writeToLog(event: Event, onComplete: (ArityLoggingException?) -> Unit) {
        if(!loggingConfig.enableLogging){
            synchronized(onComplete){ onComplete(ArityLoggingException("Logging is disabled")) }
            return
        }
        // If the converter returns null, nothing is saved and no sync is tried, yet onComplete
        // still gets null.
        loggingConverter.eventToModel(event)?.let {
            // Database errors are only written to the device log, so the caller is still told the
            // write succeeded.
            saveEventToDatabase(it)
            sync()
        }
        synchronized(onComplete){onComplete(null)}
    }

    /**
     * Report the work to an external provider, if present, may be null.
     */
    internal fun reportToProvider(
        type: LoggingProvider.LoggingEventType,
        message: String,
        throwable: Throwable = Throwable(),
    ): Job = coroutineScope.launch {
        try{
            // With no provider, the call goes to the device log instead. Exceptions thrown by the
            // provider are caught so they never reach the coroutine scope.
            loggingProvider?.onEvent(type, message, throwable) ?: writeToDeviceLog(
                "reportToProvider: loggingProvider = null", Throwable()
            )
        } catch(e: Exception){
            writeToDeviceLog("reportToProvider Failed", e)
        }
    }

    /**
     * Generate a [DeviceInfo] object from the [session] and the device snapshot
     *
     * @param session the session of the device
     *
     * @return [DeviceInfo]
     */
    internal fun generateDeviceInfo(
        session: DeviceSession
    ): DeviceInfo {
        return DeviceInfo(
            deviceId = session.deviceId,
            make = snapshot.make,
            model = snapshot.model,
            carrier = snapshot.carrier,
            osVersion = snapshot.osVersion,
            osApi = snapshot.osApi.toString(),
            deviceLocale = snapshot.locale,
        )
    }

    /**
     * Generates an event from the given parameters
     *
     * @param eventId of the event
     * @param eventDescription - description of the event
     * @param eventDate Date of event in milliseconds since epoch
     * @param details - Additional data to save with this data.
     */
    internal fun generateEvent(
        eventId: String, eventDescription: String, eventDate: Long, details: Map<String, String>
    ): Event {
        return Event(
            eventId,
            eventDescription,
            generateEventDetails(details),
            eventDate)
    }

    internal fun generateEventDetails(
        details: Map<String, String>
    ):List<EventDetail>{
        val detailList = mutableListOf<EventDetail>()
        // Snapshot details come first and caller details are appended. Because this is a list, a
        // caller key equal to a snapshot key appears twice rather than replacing it.
        detailList.add(EventDetail("app.state",snapshot.applicationState.toString()))
        detailList.add(EventDetail("de.running",snapshot.isRunning.toString()))
        detailList.add(EventDetail("device.network_type",snapshot.networkType))
        detailList.add(EventDetail("sdk.enabled",snapshot.isEnabled.toString()))
        detailList.add(EventDetail("sdk.opted_in",snapshot.isOptedIn.toString()))
        detailList.add(EventDetail("sdk.in_a_trip",snapshot.isInATrip.toString()))
        detailList.add(EventDetail("user.authorization.location",snapshot.locationPermission))
        detailList.add(EventDetail("user.authorization.motion_and_fitness",snapshot.motionAndFitnessPermission))
        try{
            if(details.isNotEmpty()){
                details.keys.forEach { key ->
                    detailList.add(EventDetail(key, details[key] ?: ""))
                }
            }
        }catch(e:Exception){
            // extra details that fail to convert are left out
        }
        return detailList
    }

    internal fun generateExceptionDetailsMap(
        details: Map<String, String>,
        exception: Exception
    ): MutableMap<String, String>{
        val detailsMap: MutableMap<String, String> = mutableMapOf()
        if(details.isNotEmpty()){
            // Caller entries are copied first, so the two exception keys below overwrite any
            // caller entry of the same name.
            detailsMap.putAll(details)
        }
        detailsMap["exception.message"] = exception.message ?: "unknown"
        detailsMap["exception.stack"] = Log.getStackTraceString(exception)
        return detailsMap
    }

    /**
     * Generate schema to be sent to the server
     *
     * @param deviceSession the session the schema describes
     * @param events the events to send
     */
    internal fun generateLoggingSchema(deviceSession: DeviceSession, events: List<Event>): LoggingSchema{
        val deviceInfo = generateDeviceInfo(deviceSession)
        val sdkInfo = generateSdkInfo(deviceSession)
        return LoggingSchema(
            deviceInfo,
            sdkInfo,
            events
        )
    }

    /**
     * generate meta-info from the org Id, user Id and device Id of the session
     */
    internal fun generateMetaInfo(session: DeviceSession): LoggingMetaDataSchema {
        return LoggingMetaDataSchema(
            orgId = session.orgId,
            userId = session.userId,
            deviceId = session.deviceId
        )
    }

    /**
     * Generates a [SdkInfo] object from the [session]
     *
     * @param session the session of the device
     *
     * @return [SdkInfo]
     */
    internal fun generateSdkInfo(
        session: DeviceSession
    ): SdkInfo {
        return SdkInfo(
            playerId = session.orgId,
            deviceUniqueId = session.deviceId,
            orgId = session.userId,
            packageName = snapshot.appPackage,
            sdkVersionName = snapshot.appVersion,
            sdkVersionCode = snapshot.appVersionCode.toString(),
            deVersionName = snapshot.sdkVersion,
            diVersionName = snapshot.drivingEngineVersion,
        )
    }

    /**
     * saves the event to the database
     *
     * @param model the model to save
     */
    internal suspend fun saveEventToDatabase(model: EventModel) {
        try {
            loggingDatabase.eventDao().save(model)
        } catch (e: Exception) {
            writeToDeviceLog("saveEventToDatabase Failed", e)
        }
    }

    /**
     * Checks whether the sync interval has elapsed.
     * If [System.currentTimeMillis()] - [lastSync] > [loggingConfig.syncInterval] this will return true
     *
     * @return true if interval has elapsed
     * @return false if interval has not elapsed
     */
    internal fun syncIntervalHasElapsed(): Boolean {
        // The comparison is strict. With lastSync = 1_000_000 and syncInterval = 60_000, the
        // result is false at 1_060_000 and true from 1_060_001.
        return System.currentTimeMillis() - lastSync > loggingConfig.syncInterval
    }

    /**
     * Check to see if we should begin the sync cycle, and if so start it by running
     * [onComplete] with the current session.
     */
    internal fun checkAndStartSyncCycle(
        forced: Boolean = false,
        onComplete: suspend (DeviceSession)->Unit
    ) {
        // With no session, or when no cycle is started, onComplete is never run. The callback
        // given to sync is then never called.
        val session = snapshot.session ?: return
        if (!isSyncing && (forced || syncIntervalHasElapsed())) {
            // We can only sync when a session is present and no sync is running,
            // and either the sync is forced or the sync interval has elapsed
            lastSync = System.currentTimeMillis()
            // The flag is set before the launch, so calls made before the coroutine runs see a
            // cycle in progress.
            isSyncing = true
            coroutineScope.launch{onComplete(session)}
        }
    }

    /**
     * Pull logs from the database.
     * @return a list of [EventModel] objects
     */
    internal suspend fun fetchDatabaseModels(): List<EventModel> {
        return loggingDatabase.eventDao().query(false)
    }

    /**
     * Update the sync status for a list of EventIds
     *
     * @param ids the ids of the events to update
     * @param isSynced Boolean field to set isSynced
     */
    internal suspend fun updateEventSyncStatus(
        ids: LongArray,
        isSynced: Boolean = true
    ) {
        try {
            loggingDatabase.eventDao()
                .updateSyncStatus(ids, isSynced, System.currentTimeMillis())
        } catch (e: Exception) {
            writeToDeviceLog("updateEventSyncStatus Failed", e)
        }
    }

    /**
     * Upload the exception event right away; if that fails, write it to the database instead
     *
     * @param event item to upload
     */
    internal suspend fun writeExceptionInRealtime(
        session: DeviceSession,
        event: Event,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        try {
            val metaInfo = generateMetaInfo(session)
            val logs = generateLoggingSchema(session, listOf(event))
            val payload = LoggingMetaInfoRequest(
                metaData = metaInfo, loggingEvent = logs
            )

            // shouldLog = false keeps a failed upload from calling logBeforeRetry. That call would
            // log another exception, which could be uploaded in real time again. A failed upload
            // returns false and is reported through handleWriteResult. The catch covers errors
            // while building the payload.
            val res = uploadEvent(payload, shouldLog = false)
            onComplete(handleWriteResult(res))
        } catch (e: Exception) {
            writeToLog(event){
                // The caller always gets an exception here. It gets the storage error if writing
                // fails, and otherwise the original upload-path error.
                onComplete(
                    ArityLoggingException(
                        "writeExceptionInRealTime failed",
                        it ?: e)
                )
            }
        }
    }

    /**
     * Handle the upload result
     */
    internal fun handleWriteResult(responseCode: Boolean): ArityLoggingException? {
        return if (responseCode) {
            null
        } else {
            ArityLoggingException("Exception Upload Failed")
        }
    }

    /**
     * Upload single or multiple events from Database
     * @param payload the request to upload
     * @param shouldLog whether to log the failed payload to server
     */
    internal suspend fun uploadEvent(payload: LoggingMetaInfoRequest, shouldLog: Boolean = true): Boolean {
        var success = true
        try {
            // Any exception from the endpoint counts as a failed upload. It is reported as false
            // and never rethrown.
            loggingEndpoint.uploadLogs(payload)
        } catch (e: Exception) {
            if (shouldLog){
                logBeforeRetry(payload, e)
            }
            writeToDeviceLog("uploadEvent Failed", e)
            success = false
        }
        return success
    }

    internal fun logBeforeRetry(payload: LoggingMetaInfoRequest, e: Exception) {
        try {
            val detailsMap = mutableMapOf<String,String>()
            val jsonPayload = loggingConverter.payloadToJson(payload)
            detailsMap["exception.failed_payload"] = jsonPayload
            // The failed payload is stored as JSON in an exception event. If that event is
            // uploaded in real time, shouldLog is false there, so a second failure does not log
            // again.
            logException("Upload failed", e, detailsMap)
        } catch (e2: Exception) {
            writeToDeviceLog("logBeforeRetry Failed", e2)
        }
    }

    /**
     * Starts a sync cycle when allowed, uploads the events stored in the database, updates
     * their sync status, and ends the cycle by calling [onComplete] and deleting synced items.
     */
    internal fun sync(
        forced: Boolean = false,
        onComplete: (ArityLoggingException?) -> Unit
    ) {
        checkAndStartSyncCycle(forced){session->
            var syncError: ArityLoggingException? = null
            try {
                val logs = fetchDatabaseModels()
                if(logs.isNotEmpty()){
                    val events = loggingConverter.modelsToEvents(logs)
                    if(events.isNotEmpty()){
                        val metaInfo = generateMetaInfo(session)
                        val logging = generateLoggingSchema(session, events)

                        val payload = LoggingMetaInfoRequest(
                            metaData = metaInfo, loggingEvent = logging
                        )
                        // Ids come from every fetched model, not from the converted events. All of
                        // them are marked with the single upload result.
                        val eventIds = logs.map{it.eventId}.toLongArray()
                        val result = uploadEvent(payload)
                        // After a failed upload the events are marked unsynced, so
                        // deleteSyncedItems keeps them and a later cycle sends them again.
                        updateEventSyncStatus(eventIds, result)
                    }
                }
            } catch (e: Exception) {
                syncError = ArityLoggingException("Sync Failed", e)
            }
            // Runs on success and after a caught failure alike. Deletion happens only after
            // onComplete has returned.
            endSyncCycle {
                synchronized(onComplete) { onComplete(syncError) }
                deleteSyncedItems()
            }
        }
    }

    internal fun endSyncCycle(onComplete: suspend () -> Unit) {
        // The flag is cleared before the completion runs, so a new cycle may start while synced
        // items are still being deleted.
        isSyncing = false
        coroutineScope.launch{
            onComplete()
        }
    }

    /**
     * Written for logging issues within the SDK
     */
    internal fun writeToDeviceLog(message: String, throwable: Throwable = Throwable()) {
        val arityException = ArityLoggingException(message, throwable)
        // Wrapping the throwable makes the logged trace show the message along with the original
        // cause.
        Log.e("Arity Logging",Log.getStackTraceString(arityException))
    }

    /**
     * delete synced items
     */
    internal suspend fun deleteSyncedItems() {
        try {
            // Deletes only the rows marked synced. Failures are logged, and those rows remain for
            // a later cycle.
            loggingDatabase.eventDao().deleteSyncedItems(true)
        } catch (e: Exception) {
            writeToDeviceLog("deleteSyncedItems Failed", e)
        }
    }
}

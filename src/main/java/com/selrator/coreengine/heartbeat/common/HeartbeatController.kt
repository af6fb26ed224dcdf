/*
 * Builds a heartbeat report of device, app and SDK state, stores it encrypted on disk, and uploads
 * stored reports one at a time under a daily cap. An alarm broadcast reaches
 * CreateHBFetchReceiver, which hands off to HeartbeatManager.build. createHeartbeat2 assembles a
 * payload, and persistHeartbeat writes it on a background thread and then calls
 * HeartbeatManager.sync. uploadPendingHeartbeats decrypts the first stored file and passes it
 * through the network, engine-mode and daily-limit checks to HeartbeatUploadHelper. State is
 * shared through PreferenceStore keys (HB_UPLOAD_COUNT, HB_UPLOAD_ENABLED, HB_UPLOAD_ENABLED_TIME,
 * IS_SYNC_RUNNING), and the alarm is identified by request code 1002 plus the intent from
 * createAlarmIntent.
 */
package com.selrator.coreengine.heartbeat.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.heartbeat.common.CoreEngineModuleConstants.HEARTBEAT_TYPE
import com.selrator.coreengine.obfuscated.AlarmScheduler
import com.selrator.coreengine.obfuscated.AppInfo
import com.selrator.coreengine.obfuscated.BatteryStatus
import com.selrator.coreengine.obfuscated.CoreEngineExceptions
import com.selrator.coreengine.obfuscated.CoreEngineUtils
import com.selrator.coreengine.obfuscated.CryptoEngine
import com.selrator.coreengine.obfuscated.CryptoFacade
import com.selrator.coreengine.obfuscated.DataPathManager
import com.selrator.coreengine.obfuscated.DeviceInfo2
import com.selrator.coreengine.obfuscated.EngineDataStore
import com.selrator.coreengine.obfuscated.EngineEnvironment
import com.selrator.coreengine.obfuscated.ErrorCallback
import com.selrator.coreengine.obfuscated.Heartbeat
import com.selrator.coreengine.obfuscated.HeartbeatEventSummary
import com.selrator.coreengine.obfuscated.HeartbeatLifecycle
import com.selrator.coreengine.obfuscated.HeartbeatManager
import com.selrator.coreengine.obfuscated.HeartbeatUploadHelper
import com.selrator.coreengine.obfuscated.HeartbeatUtils
import com.selrator.coreengine.obfuscated.Logger
import com.selrator.coreengine.obfuscated.PacketMetaData
import com.selrator.coreengine.obfuscated.Permissions
import com.selrator.coreengine.obfuscated.PreferenceStore
import com.selrator.coreengine.obfuscated.RemoteConfig
import com.selrator.coreengine.obfuscated.RemoteConfigDataModel
import com.selrator.coreengine.obfuscated.Sdk
import com.selrator.coreengine.obfuscated.Status2
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Creates, persists and uploads heartbeat payloads and manages the heartbeat alarm.
 */
object HeartbeatController {

    /**
     * Passed to HeartbeatUploadHelper.submitHeartbeat for every upload. Both onError and onWarning
     * increment HB_UPLOAD_COUNT, so attempts logged as failures count toward limitPerDay just as
     * successes do. The log text marks onError as failure and onWarning as success.
     */
    private val uploadCallback: ErrorCallback = object : ErrorCallback {
        // On this path nothing deletes the file, so it stays in the heartbeat directory and a
        // later uploadPendingHeartbeats call can read it again.
        override fun onError(context: Context, code: Int, fileName: String?) {
            // The count in the message is read before incrementUploadCount runs, so it shows the
            // value from before this attempt; with a stored 2 it logs 2 and then stores 3.
            Logger.logInfo(true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.IS_UPLOAD_FAILURE_METHOD,
                "HB UPLOAD Failed, UploadCount- " + PreferenceStore.getFromPreference(
                    context,
                    "HB_UPLOAD_COUNT",
                    0
                )
            )
            incrementUploadCount(context)
            PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
        }

        // On success the count is incremented first and then the file is removed.
        // deleteHeartbeatFile then sets IS_SYNC_RUNNING and calls HeartbeatManager.sync itself.
        override fun onWarning(context: Context, code: Int, fileName: String?) {
            Logger.logInfo(true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.IS_UPLOAD_SUCCESS_METHOD,
                "HB UPLOAD SUCCESS, UploadCount- " + PreferenceStore.getFromPreference(
                    context,
                    "HB_UPLOAD_COUNT",
                    0
                )
            )
            incrementUploadCount(context)
            // With a null fileName nothing is deleted and the uploaded file remains on disk.
            fileName?.let { deleteHeartbeatFile(context, it) }
        }
    }

    /**
     * Runs on the thread started by persistHeartbeat, not the caller's thread. The second argument
     * 14 to encrypt must match the 14 that uploadPersistedFile passes to decrypt, or stored files
     * can no longer be read back. If the write throws, the method logs and returns before the
     * counter reset, toast and sync.
     */
    private fun writeHeartbeatFile(fileName: String, jsonPayload: String, context: Context) {
        val outputFile = File(fileName)
        val encryptionEngine = CryptoEngine()
        val heartBeatData = encryptionEngine.encrypt(jsonPayload, 14)
        try {
            // writeText replaces any existing file at this path. Names differ only by their
            // millisecond timestamp.
            outputFile.writeText(heartBeatData)
        } catch (exception: Exception) {
            Logger.logError(
                true,
                HEARTBEAT_TYPE,
                CoreEngineModuleConstants.PERSIST_HEARTBEAT_METHOD,
                "Exception : ${exception.localizedMessage}"
            )
            return
        }
        Logger.logInfo(
            true,
            HEARTBEAT_TYPE,
            CoreEngineModuleConstants.PERSIST_HEARTBEAT_METHOD,
            "HB persisted successfully - $fileName"
        )
        // Trip counters are reset only after the file exists, so if the write fails the counts
        // that went into this payload are still there for the next heartbeat.
        HeartbeatUtils.resetTripCounters(context)
        CoreEngineUtils.showToast("HB persisted successfully", context)
        // Sync starts only once the new encrypted file is on disk.
        HeartbeatManager.sync(context)
    }

    // Only the first pending file is uploaded per call
    private fun uploadPersistedFile(files: Array<File>, context: Context) {
        // Any failure here (unreadable file, failed decryption, JSON that does not map to
        // Heartbeat) is caught and logged. The file is not deleted, so the same file can be chosen
        // on a later call. Which file is at index 0 depends on File.listFiles, whose order is not
        // guaranteed, so it is not necessarily the oldest.
        try {
            val fileName = files[0].absolutePath
            val text = HeartbeatUtils.readFile(files[0])
            val decryptedData = CryptoEngine().decrypt(text, 14)
            val gson = GsonBuilder().create()
            // The file holds the JSON produced by persistHeartbeat, so it maps straight back to a
            // Heartbeat before it goes through the same upload checks as a fresh payload.
            val hbPayload = gson.fromJson(decryptedData, Heartbeat::class.java)
            uploadHeartbeat(context, hbPayload, fileName)
        } catch (e: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.UPLOAD_PENDING_HEARTBEATS_METHOD,
                "Upload failed. Exception :" + e.localizedMessage
            )
        }
    }

    /**
     * Receives the heartbeat alarm and triggers heartbeat creation.
     */
    class CreateHBFetchReceiver : BroadcastReceiver() {
        /**
         * Acts only when the action equals the one set in createAlarmIntent; any other intent is
         * ignored. Error is caught as well as Exception, so a failure inside
         * HeartbeatManager.build is logged and does not propagate out of onReceive.
         */
        override fun onReceive(context: Context, intent: Intent) {
            try {

                if ("com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM" == intent.action) {
                    Logger.logInfo(
                        true,
                        "CreateHBFetchReceiver",
                        CoreEngineModuleConstants.ON_RECEIVE_METHOD,
                        "Calling createHB ")
                    HeartbeatManager.build(context)
                }
            } catch (exception: Exception) {
                Logger.logError(
                    true,
                    "CreateHBFetchReceiver",
                    CoreEngineModuleConstants.ON_RECEIVE_METHOD,
                    "Exception :" + exception.localizedMessage
                )
            } catch (error: Error) {
                Logger.logError(
                    true,
                    "CreateHBFetchReceiver",
                    CoreEngineModuleConstants.ON_RECEIVE_METHOD,
                    "Error :" + error.localizedMessage
                )
            }
        }
    }

    /**
     * Enforces a fixed 24-hour window (86,400,000 ms) that starts at HB_UPLOAD_ENABLED_TIME.
     * Inside the window, reaching limitPerDay sets HB_UPLOAD_ENABLED to false. Once the window has
     * passed, the count is reset, uploads are re-enabled and a new window starts now. Example:
     * window opened at T with limitPerDay 3. At T+5h the count is 3, so upload is disabled and
     * nothing is sent. A call at T+24h takes the reset branch and submits.
     */
    private fun uploadWithDailyLimit(context: Context, hbPayload: Heartbeat, fileName: String) {
        try {
            val currentTime = System.currentTimeMillis()
            val enabledTime = PreferenceStore.getFromPreference(context, "HB_UPLOAD_ENABLED_TIME", 0L)

            // When the time was never stored, enabledTime defaults to 0, so any current time is
            // past the window and the first call opens a new one. The window is not extended by
            // later uploads.
            if (currentTime < enabledTime + 24 * 60 * 60 * 1000L) {
                val uploadcount = PreferenceStore.getFromPreference(context, "HB_UPLOAD_COUNT", 0)
                // The count includes attempts that ended in onError, since both callbacks
                // increment it.
                if (uploadcount >= RemoteConfigDataModel.remoteConfigurations.heartbeat.limitPerDay) {
                    Logger.logInfo(
                        true, HEARTBEAT_TYPE,
                        CoreEngineModuleConstants.CHECK_DAILY_UPLOAD_LIMIT_METHOD,
                        "HB UPLOAD DISABLED as DailyUploadCount Limit Reached"
                    )
                    CoreEngineUtils.showToast(
                        "** HB UPLOAD DISABLED as DailyUploadCount Limit Reached",
                        context
                    )
                    // Inside the window nothing here sets the flag back to true. After it turns
                    // false it stays false until the window expires, even if limitPerDay changes
                    // meanwhile.
                    PreferenceStore.saveToPreference(context, "HB_UPLOAD_ENABLED", false)
                } else {
                    Logger.logInfo(
                        HEARTBEAT_TYPE,
                        CoreEngineModuleConstants.CHECK_DAY_LIMIT_AND_UPLOAD_METHOD,
                        "Continue HB Upload"
                    )
                }
            } else {
                PreferenceStore.saveToPreference(context, "HB_UPLOAD_ENABLED", true)
                PreferenceStore.saveToPreference(context, "HB_UPLOAD_COUNT", 0)
                PreferenceStore.saveToPreference(
                    context,
                    "HB_UPLOAD_ENABLED_TIME",
                    System.currentTimeMillis()
                )
            }
            // Set before the enabled check, so it is stored whether or not the payload is
            // submitted.
            PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
            // Defaults to true when the key has never been written.
            val isUploadEnabled = PreferenceStore.getFromPreference(context, "HB_UPLOAD_ENABLED", true)
            if (isUploadEnabled) {
                // The file name is passed along so the success callback can delete this file.
                HeartbeatUploadHelper.submitHeartbeat(hbPayload, context, uploadCallback, fileName)
            } else {
                Logger.logInfo(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.CHECK_DAILY_UPLOAD_LIMIT_METHOD,
                    "HB UPLOAD DISABLED"
                )
            }
        } catch (exception: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.CHECK_DAILY_UPLOAD_LIMIT_METHOD,
                "Exception - " + exception.localizedMessage
            )
        }
    }

    /**
     * Upload proceeds only with a network connection and an engine mode other than SHUTDOWN.
     * Otherwise the file is left in place for a later pass. The log line calls isNetworkConnected
     * again, so the logged value can differ from the one that chose this branch.
     */
    private fun uploadHeartbeat(context: Context, hbPayload: Heartbeat, fileName: String) {
        try {
            if (CoreEngineUtils.isNetworkConnected(context) && CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN) {
                uploadWithDailyLimit(context, hbPayload, fileName)
            } else {
                Logger.logInfo(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.UPLOAD_METHOD,
                    "HB Upload Failed as Network = " + CoreEngineUtils.isNetworkConnected(context) + " and EngineMode = " + CoreEngineManager.getInstance().engineMode
                )
                PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
            }
        } catch (exception: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.UPLOAD_METHOD,
                "Exception - " + exception.localizedMessage
            )
        }
    }

    /**
     * PendingIntent matching compares action and component (Intent.filterEquals), so isAlarmSet,
     * cancelHeartbeatAlarm and scheduleNextAlarm find the same alarm only because each builds its
     * intent here, with this exact action.
     */
    private fun createAlarmIntent(context: Context): Intent {
        val intent = Intent(context, CreateHBFetchReceiver::class.java)
        intent.action = "com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM"
        return intent
    }

    /**
     * Reads HB_UPLOAD_COUNT (0 if absent) and stores it plus one, for example 0 becomes 1. Called
     * from both upload callbacks and reset to 0 when a new daily window opens.
     */
    fun incrementUploadCount(context: Context) {
        PreferenceStore.saveToPreference(
            context,
            "HB_UPLOAD_COUNT",
            PreferenceStore.getFromPreference(
                context,
                "HB_UPLOAD_COUNT",
                0
            ) + 1
        )
    }

    /**
     * Does nothing when isAlarmSet reports no matching PendingIntent. Otherwise it cancels using
     * request code 1002 and the same intent scheduleNextAlarm registers.
     */
    fun cancelHeartbeatAlarm(ctx: Context) {
        if (isAlarmSet(ctx)) {
            try {
                AlarmScheduler.cancelAlarm(ctx, 1002, createAlarmIntent(ctx))
                Logger.logInfo(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.CANCEL_RECEIVER_IF_ALIVE_METHOD,
                    "HB alarm successfully unregistered"
                )
            } catch (e: Exception) {
                Logger.logError(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.CANCEL_RECEIVER_IF_ALIVE_METHOD,
                    "Exception :" + e.localizedMessage
                )
            }
        }
    }

    /**
     * serializeNulls keeps null fields as JSON null instead of dropping them, so the stored file
     * lists every field of the payload. The file path is the environment's heartbeat directory
     * string followed by "___" and the current millisecond time. The method returns right after
     * starting the writer thread, so the caller is not told whether the write succeeded. Write
     * errors are logged inside writeHeartbeatFile, and only path and serialization errors are
     * caught here.
     */
    fun persistHeartbeat(context: Context, hbPayload: Heartbeat) {
        try {
            val hbPayloadInProvidedJSONFormat =
                GsonBuilder().serializeNulls().create().toJson(hbPayload)
            Logger.logInfo(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.PERSIST_ENCRYPTED_HB_METHOD,
                "HeartBeat payload - $hbPayloadInProvidedJSONFormat"
            )

            val timeStamp = System.currentTimeMillis()
            // Must pick the same directory that uploadPendingHeartbeats lists, or stored payloads
            // would never be found for upload.
            var filePath = if (EngineEnvironment.isStagingEnvironment()) {
                DataPathManager.getHbStagingDir()
            } else {
                DataPathManager.getHbProductionDir()
            }
            filePath += "___" + timeStamp
            val heartBeat = hbPayloadInProvidedJSONFormat
            // Copied into vals so the writer thread gets fixed values.
            val fPath = filePath

            Thread { writeHeartbeatFile(fPath, heartBeat, context) }.start()
        } catch (exception: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.PERSIST_HEARTBEAT_METHOD,
                "Exception : ${exception.localizedMessage}"
            )
        }
    }

    /**
     * Public because the success callback also calls it. The IS_SYNC_RUNNING write and
     * HeartbeatManager.sync run after the try/catch, so sync happens even when deletion throws.
     */
    fun deleteHeartbeatFile(context: Context, fileName: String) {
        val deleteFile = File(fileName)
        try {
            CoreEngineUtils.deleteFile(deleteFile)
            Logger.logInfo(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.DELETE_PERSISTED_HEARTBEAT_METHOD,
                "HB File DELETED"
            )
            CoreEngineUtils.showToast("HB payload File DELETED", context)
        } catch (e: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.DELETE_PERSISTED_HEARTBEAT_METHOD,
                "Delete failed. Exception :" + e.localizedMessage
            )
        }
        PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
        HeartbeatManager.sync(context)
    }

    /**
     * FLAG_NO_CREATE makes getBroadcast return null instead of creating a PendingIntent, so a
     * non-null result means one matching request code 1002 and this intent already exists. From
     * Android 12 (S) on, a mutability flag is required, hence FLAG_IMMUTABLE. Starts true and
     * becomes false on null or on any exception.
     */
    fun isAlarmSet(ctx: Context): Boolean {
        var alarmState = true
        try {
            val intent = createAlarmIntent(ctx)
            val pitStatus: Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_NO_CREATE
            }
            val checkAlarm = PendingIntent.getBroadcast(ctx, 1002, intent, pitStatus)
            if (checkAlarm == null) alarmState = false
        } catch (exception: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.CHECK_ALARM_MANAGER_STATE_METHOD,
                "Exception: " + exception.localizedMessage
            )
            alarmState = false
        }
        Logger.logInfo(
            HEARTBEAT_TYPE,
            CoreEngineModuleConstants.CHECK_ALARM_MANAGER_STATE_METHOD,
            "alarmState is :$alarmState"
        )
        return alarmState
    }

    /**
     * Assembles a Heartbeat from packet metadata, device info, app info, SDK counters, a status
     * and stored exceptions, then records that it was created. Status messages are appended, and
     * success is true only when none were added. Example: a null customer id and a null app name
     * give "Customer credentials unavailable-Unable to create App Section-" with success false.
     * The method ends by storing the creation time in seconds, which the next call reads as its
     * last successful heartbeat time.
     */
    fun createHeartbeat2(context: Context): Heartbeat {
        CoreEngineUtils.showToast("--Creating HB--", context)
        val currentTimeInSeconds = System.currentTimeMillis() / 1000L
        val isAutoRevokeEnabled = CoreEngineUtils.isAutoRevokeEnabled(context)
        val locationPermissionStatus = HeartbeatUtils.getLocationPermissionStatus(context)
        val activityRecognitionPermissionStatus = HeartbeatUtils.getActivityRecognitionPermissionStatus(context)

        val customerId = EngineDataStore.getCustomerId(context)
        // User and device ids go through CryptoFacade.encrypt with argument 5, while the customer
        // id is stored as returned.
        val cuId = CryptoFacade.encrypt(EngineDataStore.getUserId(context), 5)
        // The packet timestamp is always 0 in payloads built here.
        val messageTimestamp = 0L
        val messageTypeId = "MB-DE-HB-MSG0001"
        val deId = CryptoFacade.encrypt(EngineDataStore.getDeviceId(context), 5)
        val packetMetaData = PacketMetaData(customerId, cuId, messageTimestamp, messageTypeId, deId)

        var status = ""
        if (EngineDataStore.getCustomerId(context) == null) {
            status += "Customer credentials unavailable-"
        }
        val teleManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        // Falls back to "unknown" only when no TelephonyManager is available. networkOperatorName
        // itself can be an empty string when no operator is registered.
        val carrierName = teleManager?.networkOperatorName ?: "unknown"

        val model = Build.MANUFACTURER + " " + Build.MODEL
        val osVersion = CoreEngineUtils.getOsVersion()
        val powerSaverModeEnabled = BatteryStatus.isPowerSaveEnabled(context)
        // elapsedRealtime counts milliseconds since boot, including time spent in deep sleep.
        val uptimeMillis = SystemClock.elapsedRealtime()
        val deviceInfo = DeviceInfo2("A", model, osVersion, carrierName, powerSaverModeEnabled, uptimeMillis)

        val appName = CoreEngineUtils.getAppName(context)
        val batteryOptimizationStatus = BatteryStatus.getBatteryOptimizationStatus(context)
        val appVersion = CoreEngineUtils.getAppVersion(context)
        val locationPowerSaverMode = CoreEngineUtils.locationPowerSaverMode(context)
        val appStandByBucket = CoreEngineUtils.appStandByBucket(context)
        val appInfo = AppInfo(appName, appVersion, batteryOptimizationStatus, locationPowerSaverMode, appStandByBucket, isAutoRevokeEnabled)

        // Any number of failing checks adds this message once.
        if (appName == null || appVersion.isEmpty() || batteryOptimizationStatus < 0 || locationPowerSaverMode == 0 || appStandByBucket < 0) {
            status += "Unable to create App Section-"
        }
        val remoteConfigDataTimestamp = CoreEngineUtils.toSeconds(EngineDataStore.getRemoteConfigDataTimestamp(context))
        val sDKVersion = CoreEngineUtils.getSdkVersion()
        // Reports the ordinal of the engine mode, so reordering the CoreEngineMode constants
        // changes the number sent.
        val signal = CoreEngineManager.getInstance().engineMode.ordinal
        val processed = HeartbeatUtils.getCachedTripCount(context)
        val tripsRecorded = PreferenceStore.getFromPreference(context, "UPLOADED_TRIP_COUNT", 0)
        val invalid = PreferenceStore.getFromPreference(context, "INVALID_TRIP_COUNT", 0)
        val total_recorded_trip = PreferenceStore.getFromPreference(context, "TOTAL_RECORDED_TRIP_COUNT", 0)
        val remoteConfig = RemoteConfig(remoteConfigDataTimestamp)
        val permissions = Permissions(locationPermissionStatus, activityRecognitionPermissionStatus)

        val sdk = Sdk(sDKVersion, signal, processed, tripsRecorded, invalid, total_recorded_trip, remoteConfig, permissions)

        val success = status.isEmpty()
        val status1 = Status2(success, status)

        val exceptions: MutableList<CoreEngineExceptions> = ArrayList()

        // Only a single stored exception name and message are reported, with its count, so the
        // list holds at most one entry. It stays empty when the count is 0.
        val exceptionCount = PreferenceStore.getFromPreference(context, "EXCEPTION_COUNT", 0)
        if (exceptionCount > 0) {
            val exceptionName = PreferenceStore.getFromPreference(context, "EXCEPTION_NAME", "")
            val exceptionMessage = PreferenceStore.getFromPreference(context, "EXCEPTION_MESSAGE", "")
            exceptions.add(CoreEngineExceptions(exceptionName, exceptionMessage, PreferenceStore.getFromPreference(context, "EXCEPTION_COUNT", 0)))
        }

        val lastSuccessfulHBTs = EngineDataStore.getLastHeartbeatPayloadCreationTimestamp(context)
        // On the first heartbeat the stored value is 0, so the current time is reported as the
        // last successful heartbeat.
        val lastSuccessfulHeartBeatTs = if (0L == lastSuccessfulHBTs) {
            currentTimeInSeconds
        } else {
            lastSuccessfulHBTs
        }

        val eventSummary = HeartbeatEventSummary(deviceInfo, appInfo, sdk, currentTimeInSeconds, lastSuccessfulHeartBeatTs, status1, exceptions)

        val heartBeat = Heartbeat(packetMetaData, eventSummary)

        HeartbeatLifecycle.onHeartbeatCreated(context)
        // Stored in milliseconds, while the timestamp stored at the end of this method is in
        // seconds.
        PreferenceStore.saveToPreference(context, "CREATE_HB_TS", System.currentTimeMillis())
        CoreEngineUtils.showToast("--HB created successfully--", context)
        Logger.logInfo(true, HEARTBEAT_TYPE, "createHeartbeat()", "HB created successfully")
        EngineDataStore.setLastHeartbeatPayloadCreationTimestamp(context, currentTimeInSeconds)
        return heartBeat
    }

    /**
     * Always cancels an existing alarm first; cancelHeartbeatAlarm repeats the isAlarmSet check
     * itself. The interval is uploadIntervalHrs × 3,600,000 ms, so 6 hours gives 21,600,000 ms.
     * Returns false when the engine is in SHUTDOWN, in which case the old alarm is already
     * cancelled and none replaces it, and also when scheduling throws.
     */
    fun scheduleNextAlarm(context: Context): Boolean {
        var result: Boolean
        if (isAlarmSet(context)) {
            cancelHeartbeatAlarm(context)
        }
        try {
            val intent = createAlarmIntent(context)
            if (CoreEngineManager.getInstance().engineMode != CoreEngineMode.SHUTDOWN) {
                AlarmScheduler.scheduleAlarm(
                    context, 1002, RemoteConfigDataModel.remoteConfigurations.heartbeat.uploadIntervalHrs * 60 * 60 * 1000L,
                    intent
                )
                Logger.logInfo(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.SET_NEXT_HB_ALARM_METHOD,
                    "HB alarm registered "
                )
                CoreEngineUtils.showToast("HB alarm registered", context)
                result = true
            } else {
                result = false
            }
        } catch (e: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.SET_NEXT_HB_ALARM_METHOD,
                "Alarm not registered. Exception :" + e.localizedMessage
            )
            result = false
        }

        return result
    }

    /**
     * Lists the same environment directory that persistHeartbeat writes to and starts a thread
     * that uploads only the first file. listFiles returns null when the path is not a directory or
     * cannot be read, which is handled like an empty directory. With nothing to upload,
     * IS_SYNC_RUNNING is set to true and no thread is started.
     */
    fun uploadPendingHeartbeats(context: Context) {
        try {
            var pendingHBFiles : File
            if (EngineEnvironment.isStagingEnvironment()) {
                pendingHBFiles = File(DataPathManager.getHbStagingDir())
            } else {
                pendingHBFiles = File(DataPathManager.getHbProductionDir())
            }
            if (pendingHBFiles.exists()) {
                val files = pendingHBFiles.listFiles()

                if (files != null && files.isNotEmpty()) {
                    Thread { uploadPersistedFile(files, context) }.start()
                } else {
                    PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
                }
            } else {
                PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", true)
                Logger.logInfo(
                    true, HEARTBEAT_TYPE,
                    CoreEngineModuleConstants.UPLOAD_PENDING_HEARTBEATS_METHOD,
                    "File doesn't exist - Resetting Sync"
                )
            }
        } catch (exception: Exception) {
            Logger.logError(
                true, HEARTBEAT_TYPE,
                CoreEngineModuleConstants.UPLOAD_PENDING_HEARTBEATS_METHOD,
                "Exception :" + exception.localizedMessage
            )
        }
    }
}

/**
 * Log tag and method names used by the Heartbeat module.
 */
object CoreEngineModuleConstants {
    /**
     * Log tag for most HeartbeatController messages; CreateHBFetchReceiver logs under its own
     * literal tag.
     */
    const val HEARTBEAT_TYPE = "HB_CNTR"

    // Method Names
    const val PERSIST_HEARTBEAT_METHOD: String = "persistHeartbeatAsJSON"
    /**
     * These values are labels passed to Logger and are not always the name of the Kotlin function
     * that logs them; uploadWithDailyLimit, for example, logs under checkDailyUploadLimit.
     * Changing a value changes only the text of log entries.
     */
    const val IS_UPLOAD_FAILURE_METHOD: String = "isUploadFailure"
    const val IS_UPLOAD_SUCCESS_METHOD: String = "isUploadSuccess"
    const val ON_RECEIVE_METHOD: String = "onReceive"
    const val CHECK_DAILY_UPLOAD_LIMIT_METHOD: String = "checkDailyUploadLimit"
    const val CHECK_DAY_LIMIT_AND_UPLOAD_METHOD: String = "checkDayLimitAndUpload"
    const val UPLOAD_METHOD: String = "upload"
    const val CANCEL_RECEIVER_IF_ALIVE_METHOD: String = "cancelReceiverIfAlive"
    const val PERSIST_ENCRYPTED_HB_METHOD: String = "persistEncryptedHB"
    const val DELETE_PERSISTED_HEARTBEAT_METHOD: String = "deletePersistedHeartbeat"
    const val CHECK_ALARM_MANAGER_STATE_METHOD: String = "checkAlarmManagerState"
    const val SET_NEXT_HB_ALARM_METHOD: String = "setNextHBAlarm"
    const val UPLOAD_PENDING_HEARTBEATS_METHOD: String = "uploadPendingHeartbeats"

}

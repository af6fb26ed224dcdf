/*
 * Builds heartbeat payloads that describe the app, the device, SDK statistics and a recorded
 * exception, stores them as encoded JSON files, and uploads them one at a time within a daily
 * upload limit. createHeartbeat2 assembles a payload. persistPayload serializes it and writes it
 * on a background thread, then asks HeartbeatManager to sync. uploadPendingHeartbeats takes the
 * first file in the heartbeat directory, decodes it, and passes it through uploadWhenOnline and
 * uploadHeartbeat to HeartbeatUploader. On success the upload listener deletes the file, and
 * deleteHeartbeatFile starts another sync, so stored files drain one per round. Shared state lives
 * in PreferenceStore keys (HB_UPLOAD_COUNT, HB_UPLOAD_ENABLED, HB_UPLOAD_ENABLED_TIME,
 * IS_SYNC_RUNNING), and an alarm with request code 1002 fires CreateHBFetchReceiver to create
 * heartbeats.
 */
package com.selrator.coreEngine.logging.heartbeat.common

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.SystemClock
import android.telephony.TelephonyManager
import com.selrator.coreEngine.common.AlarmScheduler
import com.selrator.coreEngine.common.AppUtils
import com.selrator.coreEngine.common.DebugLogger
import com.selrator.coreEngine.common.PreferenceStore
import com.selrator.coreEngine.configuration.ConfigProvider
import com.selrator.coreEngine.driving.DEMDrivingEngineManager
import com.selrator.coreEngine.environment.DeviceInfo
import com.selrator.coreEngine.environment.StoragePaths
import com.selrator.coreEngine.security.codec.PayloadCodec
import com.selrator.coreEngine.heartbeat.config.UploadLimitConfig
import com.selrator.coreEngine.heartbeat.core.HeartbeatManager
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatApp
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatBody
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatDevice
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatDuration
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatException
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatHeader
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatPayload
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatPlatform
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatStats
import com.selrator.coreEngine.heartbeat.core.model.HeartbeatStatus
import com.selrator.coreEngine.heartbeat.core.alarm.HeartbeatAlarmFactory
import com.selrator.coreEngine.heartbeat.core.upload.HeartbeatUploader
import com.selrator.obfuscated.ErrorLogger
import com.google.gson.GsonBuilder
import java.io.File

/**
 * Instances keep no state of their own beyond the action string; counters and flags live in
 * preferences, so a fresh instance, such as the one the receiver creates, behaves the same as any
 * other.
 */
internal class HeartbeatController {

    private val logTag = "HB_CNTR"

    /**
     * The receiver compares incoming intents against this action, and buildFetchIntent stamps it
     * on the alarm intent. PendingIntent matching compares actions, so changing it breaks lookup
     * of an alarm that is already registered.
     */
    private var stopAlarmAction = "com.selrator.coreEngine.HeartbeatController.ACTION_HB_CREATION_STOP_ALARM"

    fun getAction(): String {
        return stopAlarmAction
    }

    /**
     * Receives the result of every HeartbeatUploader call made from uploadHeartbeat. Its payload
     * argument is used as the path of the stored file.
     */
    private val uploadListener = object : UploadListener {
        override fun onSuccess(logId: Int, payload: String?) {

            // The count is read before incrementUploadCount runs, so the log shows the value from
            // before this upload.
            DebugLogger.log(
                true,logTag,
                "isUploadSuccess",
                "HB UPLOAD SUCCESS," +
                        " UploadCount- ${PreferenceStore.getFromPreference(DEMDrivingEngineManager.getContext(), "HB_UPLOAD_COUNT",0)}"
            )
            incrementUploadCount()
            // Deleting the file also calls syncHeartbeats, which chains to the next stored file.
            payload?.let { deleteHeartbeatFile(it) }
        }

        override fun onFailure(id: Int, error: String?) {
            DebugLogger.log(
                true,
                logTag,
                "isUploadFailure",
                "HB UPLOAD Failed," +
                        " UploadCount- ${PreferenceStore.getFromPreference(DEMDrivingEngineManager.getContext(), "HB_UPLOAD_COUNT",0)}"
            )
            // Failed attempts also count toward the daily limit, so repeated failures can use up
            // the day's allowance.
            incrementUploadCount()
            // The file is not deleted here, so it stays in the directory and is offered again on a
            // later sync.
            PreferenceStore.saveToPreference(
                DEMDrivingEngineManager.getContext(),
                "IS_SYNC_RUNNING",
                true
            )
        }
    }

    /**
     * Collects credentials, app, device and stats data into a HeartbeatPayload and returns null
     * only when no context exists. A failed section check does not stop the build: the problem is
     * added to errorMessage and carried in the payload's HeartbeatStatus.
     */
    internal fun createHeartbeat2(): HeartbeatPayload? {

        val customerRequest = DEMDrivingEngineManager.demClientHolder.getDemClient()
        // Without a context, nothing is built and CREATE_HB_TS is left unchanged.
        val context = DEMDrivingEngineManager.getContext() ?: run {
            return null
        }
        AppUtils.logInfo("--Creating HB--", context)
        // The same timestamp is used in the header and twice in the body, so all three match.
        val timestamp = System.currentTimeMillis()
        val isDebugBuild = AppUtils.isDebugBuild(context)

        /* getting values from storage */
        val name = HeartbeatFileStore.getPlatformName(context)
        val version = HeartbeatFileStore.getPlatformVersion(context)

        /**
         * header
         */
        val hbHeader = HeartbeatHeader(
            customerRequest.customerId(),
            customerRequest.customerSecret(),
            timestamp,
            "MB-DE-HB-MSG0001",
            customerRequest.customerKey()
        )
        // Each failed check appends a message ending in "-". For example, missing credentials plus
        // a missing package name give "Customer credentials unavailable-Unable to create App
        // Section-", and the status then reports failure because the string is not empty.
        var errorMessage = ""
        /* Checking values for header */
        if (customerRequest.customerId() == null || customerRequest.customerSecret() == null || customerRequest.customerKey() == null) {
            errorMessage += "Customer credentials unavailable-"
        }

        /**
         * App
         */
        val packageName = AppUtils.getPackageName(context)
        val versionCode = AppUtils.getVersionCode(context)
        val versionName = AppUtils.getVersionName(context)
        val targetSdkVersion = AppUtils.getTargetSdkVersion(context)
        val buildNumber = AppUtils.getBuildNumber(context)
        val hbApp = HeartbeatApp(
            packageName,
            versionName,
            versionCode,
            targetSdkVersion,
            buildNumber,
            isDebugBuild
        )
        /* Checking values for App */
        if (packageName != null) {
            // For example, versionCode -1, buildNumber -1 or targetSdkVersion 0 each mark the app
            // section as failed.
            if (versionName.isEmpty() || versionCode < 0 || targetSdkVersion == 0 || buildNumber < 0) {
                errorMessage += "Unable to create App Section-"
            }
        } else {
            errorMessage += "Unable to create App Section-"
        }

        /**
         * Device
         */
        val deviceID = "A"
        val manufacturerInfo = "${Build.MANUFACTURER} ${Build.MODEL}"
        val osVersion = AppUtils.getOsVersion()
        // The safe cast yields null when the service is unavailable, and the carrier then falls
        // back to "unknown".
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
        val carrierName = telephonyManager?.networkOperatorName ?: "unknown"
        val jailBrokenStatus = AppUtils.isRooted(context)
        // Time since boot in milliseconds, including time spent in deep sleep.
        val uptime = SystemClock.elapsedRealtime()
        val hbDevice =
            HeartbeatDevice(deviceID, manufacturerInfo, osVersion, carrierName, jailBrokenStatus, uptime)

        /**
         * Stats
         */
        val sdkVersion = AppUtils.getSdkVersion()
        val platform = HeartbeatPlatform(name, version)//from data store
        val drivingMode = DEMDrivingEngineManager.getInstance().engineMode
        val driveSessionStatus = HeartbeatFileStore.getAppStatus(context)//from data store
        // Each trip counter defaults to 0 when it has never been stored.
        val uploadedTrips = PreferenceStore.getFromPreference(context, "UPLOADED_TRIP_COUNT", 0)//from data store
        val invalidTripCount = PreferenceStore.getFromPreference(context, "INVALID_TRIP_COUNT", 0)//from data store
        val totalTripRecordedCount = PreferenceStore.getFromPreference(context, "TOTAL_RECORDED_TRIP_COUNT", 0)//from data store
        val duration = DeviceInfo.getDuration(context)
        val hbDuration = HeartbeatDuration(duration)
        val stats = HeartbeatStats(
            sdkVersion,
            drivingMode,
            driveSessionStatus,
            uploadedTrips,
            invalidTripCount,
            totalTripRecordedCount,
            hbDuration,
            platform
        )

        /**
         * HbStatus
         */
        val status = HeartbeatStatus(errorMessage.isEmpty(), errorMessage)

        /**
         * exceptions
         */
        val exceptionList = ArrayList<HeartbeatException>()
        // At most one exception entry is reported, because only a single name and message are kept
        // in preferences.
        val exceptionCount = PreferenceStore.getFromPreference(context, "EXCEPTION_COUNT", 0)
        if (exceptionCount > 0) {
            val name = PreferenceStore.getStringFromPreference(context, "EXCEPTION_NAME", "")
            val details = PreferenceStore.getStringFromPreference(context, "EXCEPTION_MESSAGE", "")
            // This reads the same key as exceptionCount, so within this call the two values are
            // equal.
            val count = PreferenceStore.getFromPreference(context, "EXCEPTION_COUNT", 0)
            val heartbeatExceptions = HeartbeatException(name, details, count)
            exceptionList.add(heartbeatExceptions)
        }

        /**
         * body
         */
        val body = HeartbeatBody(hbDevice, hbApp, stats, timestamp,timestamp, status, exceptionList)

        val d = HeartbeatPayload(hbHeader, body)
        val appVersion = customerRequest.appVersion
        // Stores the client-reported app version alongside the stored platform data.
        HeartbeatFileStore.setAppVersion(context, appVersion)
        // Records when the last heartbeat was built; it is written only after the payload is
        // complete.
        PreferenceStore.saveToPreference(context, "CREATE_HB_TS", System.currentTimeMillis())
        AppUtils.logInfo("--HB created successfully--", context)
        DebugLogger.log(true,logTag,"createHeartbeat()","HB created successfully")
        return d
    }

    /**
     * Always saves the sync flag and starts syncHeartbeats, even when the delete throws. Both
     * successful uploads and unreadable files therefore lead to the next sync round.
     */
    fun deleteHeartbeatFile(filePath: String){
        val file = File(filePath)
        try {
            AppUtils.deleteFile(file)
            DebugLogger.log(true,logTag,"deletePersistedHeartbeat","HB File DELETED")
            AppUtils.logInfo("HB payload File DELETED", DEMDrivingEngineManager.getContext())
        } catch (ex: Exception) {
            // A failed delete is only logged, so the same file can be picked up again by the sync
            // started below.
            ErrorLogger.logException(ex, "Delete failed. Exception :", true,logTag, "deletePersistedHeartbeat")
        }
        PreferenceStore.saveToPreference(DEMDrivingEngineManager.getContext(),"IS_SYNC_RUNNING",true)
        val heartbeatManager = HeartbeatManager.Companion.getInstance()
        heartbeatManager?.syncHeartbeats()
    }

    /**
     * Applies a rolling 24-hour window to uploads, then uploads only while HB_UPLOAD_ENABLED is
     * true. When uploads are disabled, the file is kept for a later window.
     */
    fun uploadHeartbeat(heartBeat: HeartbeatPayload, file: String) {
        try {
            val context = DEMDrivingEngineManager.getContext()
            val currentTimeStamp = System.currentTimeMillis()
            // The default of 0 puts a first run outside any window, so the else branch starts a
            // fresh one.
            val dayTimeStamp = PreferenceStore.getFromPreference(context, "HB_UPLOAD_ENABLED_TIME", 0L)
            // the upload counter is reset once a day has passed since it was last enabled
            if (currentTimeStamp < dayTimeStamp + 86400000L) {
                // 86400000 ms is 24 hours. For example, with limit 5, a window opened at time T
                // and five attempts by T+10h, the next call disables uploads; a call at T+25h
                // resets the count to 0 and opens a new window.
                val uploadCount = PreferenceStore.getFromPreference(context, "HB_UPLOAD_COUNT", 0)
                // The comparison is >=, so exactly the configured number of attempts is allowed
                // per window.
                if (uploadCount >= UploadLimitConfig.Companion.getInstance(context).getConfig().getHeartbeatConfig()
                        .getDailyUploadLimit()
                ) {
                    DebugLogger.log(
                        true,logTag, "checkDailyUploadLimit",
                        "HB UPLOAD DISABLED as DailyUploadCount Limit Reached"
                    )
                    AppUtils.logInfo("** HB UPLOAD DISABLED as DailyUploadCount Limit Reached",context)

                    // Once disabled, uploads stay off until a call arrives after the window has
                    // expired; the under-limit branch does not turn them back on.
                    PreferenceStore.saveToPreference(
                        context,
                        "HB_UPLOAD_ENABLED",
                        false
                    )
                } else {
                    DebugLogger.logDebug(logTag,
                        "checkDayLimitAndUpload", "Continue HB Upload"
                    )
                }
            } else {
                // Starting a new window re-enables uploads, clears the counter and sets the window
                // start to now.
                PreferenceStore.saveToPreference(
                    context,
                    "HB_UPLOAD_ENABLED",
                    true
                )
                PreferenceStore.saveToPreference(
                    context,
                    "HB_UPLOAD_COUNT",
                    0
                )
                PreferenceStore.saveToPreference(
                    context,
                    "HB_UPLOAD_ENABLED_TIME",
                    System.currentTimeMillis()
                )
            }

            PreferenceStore.saveToPreference(
                DEMDrivingEngineManager.getContext(),
                "IS_SYNC_RUNNING",
                true
            )
            // Uploads are allowed if the flag was never saved.
            val uploadEnabled =  PreferenceStore.getFromPreference(context,"HB_UPLOAD_ENABLED",true)
            if(uploadEnabled) {

                val heartbeatUploader = HeartbeatUploader()
                // The outcome arrives asynchronously through uploadListener, which counts the
                // attempt and decides whether the file is deleted.
                heartbeatUploader.upload(heartBeat, context, uploadListener, file)
            } else {
                DebugLogger.log(
                    true,
                    logTag,
                    "checkDailyUploadLimit",
                    "HB UPLOAD DISABLED"
                )
            }

        } catch (e: Exception) {
            // Any exception ends this attempt with only a log entry; the file stays in place.
            ErrorLogger.logException(e, "Exception - ", true,logTag, "checkDailyUploadLimit")
        }
    }

    /**
     * Handles the heartbeat alarm. It acts only when the intent carries the controller's action
     * string and ignores every other broadcast.
     */
    class CreateHBFetchReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val TAG = "CreateHBFetchReceiver"
            try {
                val actionSignificant = intent.action
                if (HeartbeatController().getAction() == actionSignificant) {
                    DebugLogger.log(true,TAG, "onReceive", "Calling createHB ")
                    // A new HeartbeatManager is created here rather than taken from getInstance.
                    val hbCreator = HeartbeatManager()
                    hbCreator.createHeartbeat()
                }
            } catch (ex: Exception) {
                ErrorLogger.logException(ex, "Exception :", true, TAG, "onReceive")
            } catch (err: Error) {
                DebugLogger.log(true,TAG, "onReceive", "Error :${err.localizedMessage}")
            }
        }
    }

    /**
     * Serializes the payload on the caller's thread, then writes the file and starts a sync on a
     * new thread; the method returns before the file exists.
     */
    fun persistPayload(hbPayload: HeartbeatPayload) {
        try {
            // Convert new payload to json string for persisting
            val gson = GsonBuilder().k().create()
            val jsonString: String = gson.toJson(hbPayload)
            DebugLogger.log(true,logTag, "persistEncryptedHB", "HeartBeat payload - $jsonString")
            // Create filePath in local storage
            var tripInfoPath: String
            val timeStamp = System.currentTimeMillis()
            // uploadPendingHeartbeats uses the same developer-mode switch, so both methods read
            // and write the same directory.
            if (ConfigProvider.getInstance().isDeveloperModeEnabled) {
                val filePath: String = StoragePaths.getDeveloperHeartbeatPath()
                // File names have the form <heartbeat path>___<current millis>, for example
                // path___12345, so each heartbeat gets its own file.
                tripInfoPath = filePath + "___" + timeStamp
            } else {
                val filePath: String = StoragePaths.getHeartbeatPath()
                tripInfoPath = filePath + "___" + timeStamp
            }
            // Launching separate thread to write data in file
            val writeOnFileThread = Thread(Runnable {
                persistHeartbeatFile(tripInfoPath,jsonString)
                val heartbeatManager = HeartbeatManager.Companion.getInstance()
                // The sync runs after the write attempt, even when the write failed, so
                // already-stored files still get uploaded.
                heartbeatManager?.syncHeartbeats()
            })
            writeOnFileThread.start()
        } catch (e: Exception) {
            ErrorLogger.logException(e, "Exception : ", true,logTag, "persistHeartbeatAsJSON")
        }
    }

    /**
     * Encodes the JSON with PayloadCodec and writes it to disk. uploadPendingFiles decodes with
     * the same argument 14, so the two calls must stay in step.
     */
    private fun persistHeartbeatFile(filepath:String,Jsonstring:String){
        val file = File(filepath)
        var encryptedJsonObject = Jsonstring
        val payloadJsonObject = PayloadCodec()
        encryptedJsonObject = payloadJsonObject.encrypt(encryptedJsonObject, 14)
        try {
            // writeText replaces any existing content. Only write errors are handled here, because
            // the encoding happens before the try block.
            file.writeText(encryptedJsonObject)
        } catch (e: Exception) {
            ErrorLogger.logException(e, "Exception : ", true,logTag, "persistHeartbeatAsJSON")
            // After a failed write, persistence is neither logged as successful nor reported to
            // HeartbeatFileStore.
            return
        }
        DebugLogger.log(true,logTag, "persistHeartbeatAsJSON", "HB persisted successfully - $filepath")
        // Reports the new file to HeartbeatFileStore only after a successful write.
        HeartbeatFileStore.onHeartbeatPersisted(DEMDrivingEngineManager.getContext())
        AppUtils.logInfo("HB persisted successfully", DEMDrivingEngineManager.getContext())
    }

    /**
     * FLAG_NO_CREATE returns the existing PendingIntent or null without creating one, so the check
     * has no side effect. The request code 1002 and the intent action must match those used in
     * scheduleNextAlarm. A null context gives false.
     */
    fun isAlarmSet(context: Context?): Boolean {
        var alarmUp = false
        try {
            if (context != null) {
                alarmUp = null != PendingIntent.getBroadcast(
                    context,
                    1002,
                    buildFetchIntent(context)!!,
                    PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_IMMUTABLE
                )
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Exception: ", true,logTag, "checkAlarmManagerState")
        }
        DebugLogger.logDebug(logTag, "checkAlarmManagerState", "alarmState is :$alarmUp")
        return alarmUp
    }

    fun cancelAlarm(context: Context) {
        try {
            if (isAlarmSet(context)) {
                // The cancel uses the same request code and intent as the registration, so it
                // targets the same alarm.
                AlarmScheduler.cancelAlarm(context, 1002, buildFetchIntent(context))
                DebugLogger.log(true,logTag, "cancelReceiverIfAlive", "HB alarm successfully unregistered")
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Exception :", true,logTag, "cancelReceiverIfAlive")
        }
    }

    /**
     * Returns null for a null context; callers other than isAlarmSet pass it on without checking.
     */
    fun buildFetchIntent(context: Context?): Intent? {
        var intent: Intent? = null
        if (context != null) {
            intent = Intent(context, CreateHBFetchReceiver::class.java)
            intent.action = stopAlarmAction
        }
        return intent
    }

    /**
     * Adds one to HB_UPLOAD_COUNT, starting from 0 when the key is absent.
     */
    fun incrementUploadCount(){
        PreferenceStore.saveToPreference(
            DEMDrivingEngineManager.getContext(),
            "HB_UPLOAD_COUNT",
            PreferenceStore.getFromPreference(DEMDrivingEngineManager.getContext(), "HB_UPLOAD_COUNT",0) + 1
        )
    }

    /**
     * Replaces any existing heartbeat alarm with one at the time given by HeartbeatAlarmFactory.
     * Returns true only when setAlarm completes without throwing.
     */
    internal fun scheduleNextAlarm(cntxt: Context): Boolean {
        if (isAlarmSet(cntxt)) {
            // Cancelling first means only one pending alarm with code 1002 exists at a time.
            cancelAlarm(cntxt)
        }
        var alarmState = false
        try {
            val intent = buildFetchIntent(cntxt)

            AlarmScheduler.setAlarm(
                cntxt,
                1002,
                HeartbeatAlarmFactory(cntxt).getNextAlarmTime(),
                intent
            )
            DebugLogger.log(true,logTag, "setNextHBAlarm", "HB alarm registered ")
            AppUtils.logInfo("HB alarm registered", cntxt)
            alarmState = true
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Alarm not registered. Exception :", true,logTag, "setNextHBAlarm")
        }
        return alarmState
    }

     /**
      * Handles one stored file per call; the chain of deleteHeartbeatFile and syncHeartbeats
      * drives the rest. listFiles gives no guaranteed order, so which file counts as first is not
      * fixed.
      */
     fun uploadPendingHeartbeats() {
        try {
            val file : File = if (ConfigProvider.getInstance().isDeveloperModeEnabled) {
                File(StoragePaths.getDeveloperHeartbeatPath())
            } else{
                File(StoragePaths.getHeartbeatPath())
            }
            if(file.exists())
            {
                val fileList = file.listFiles()
                if(!fileList.isNullOrEmpty()){
                    // Launching separate thread to upload the first pending file
                    val uploadFileThread = Thread { uploadPendingFiles(fileList, this) }
                    uploadFileThread.start()
                }else{
                    // With an empty directory there is nothing to upload; only the sync flag is
                    // saved.
                    PreferenceStore.saveToPreference(
                        DEMDrivingEngineManager.getContext(),
                        "IS_SYNC_RUNNING",
                        true
                    )
                }
            }else {
                PreferenceStore.saveToPreference(
                    DEMDrivingEngineManager.getContext(),
                    "IS_SYNC_RUNNING",
                    true
                )
                DebugLogger.log(true,logTag, "uploadPendingHeartbeats", "File doesn't exist - Resetting Sync")
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Exception :", true,logTag, "uploadPendingHeartbeats")
        }
    }

    /**
     * Reads, decodes and parses only the first file, then passes it to uploadWhenOnline with its
     * path. Any failure deletes that file, so an unreadable file cannot block the files behind it.
     */
    private fun uploadPendingFiles(fileList: Array<File>, heartbeatController: HeartbeatController) {
        try {
            val fileName = fileList[0].absolutePath
            val content = HeartbeatFileStore.readFile(fileList[0])
            val payloadJsonObject = PayloadCodec()
            val hbpayload = payloadJsonObject.decrypt(content, 14);
            val gString = GsonBuilder().create();
            val hbstring =  gString.fromJson(hbpayload, HeartbeatPayload::class.java);
           	heartbeatController.uploadWhenOnline(hbstring, fileName);
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Upload failed. Exception :", true,logTag, "uploadPendingHeartbeats")
            // The delete also starts a new sync round, so processing moves on to the next file.
            heartbeatController.deleteHeartbeatFile(fileList[0].absolutePath)
        }
    }

    /**
     * Uploads only when a network is available. When offline, the file is kept and only the sync
     * flag is saved, and a missing context ends the call silently.
     */
    fun uploadWhenOnline(d: HeartbeatPayload, s: String) {
        val context = DEMDrivingEngineManager.getContext() ?: run {
            return
        }
        try {
            if (AppUtils.isNetworkAvailable(context)) {
                uploadHeartbeat(d, s)
            } else {
                DebugLogger.log(
                    true,logTag,
                    "upload",
                    "HB Upload Failed- No network"
                )
                PreferenceStore.saveToPreference(
                    context,
                    "IS_SYNC_RUNNING",
                    true
                )
            }
        } catch (ex: Exception) {
            ErrorLogger.logException(ex, "Exception - ", true,logTag, "upload")
        }
    }
}

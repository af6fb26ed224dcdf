package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.heartbeat.common.HeartbeatController
import java.io.File

object HeartbeatManager {

    private const val TAG = "HB_MGR"

    fun build(context: Context) {
        /**
         * Heartbeat is only built when it is enabled in the remote configuration
         * and the engine is not shut down. Otherwise the heartbeat alarm is cancelled.
         */
        val isHeartbeatEnabledInRemoteConfig =
            RemoteConfigDataModel.remoteConfigurations.heartbeat.enabled

        // Both conditions are checked again here, so callers other than init cannot build while
        // the engine is SHUTDOWN or heartbeat is disabled remotely.
        if (CoreEngineManager.getInstance()
                .engineMode != CoreEngineMode.SHUTDOWN && isHeartbeatEnabledInRemoteConfig
        ) {
            HeartbeatController.apply {
                Logger.debug(
                    true,
                    TAG,
                    "build",
                    "AlarmManagerState=${isAlarmSet(context)}"
                )
                // Steps run in this order: create, persist, schedule. If creating or persisting
                // throws, scheduleNextAlarm is skipped and no new alarm is set in this call.
                try {
                    val heartbeatPayload = createHeartbeat2(context)
                    persistHeartbeat(context, heartbeatPayload)
                    scheduleNextAlarm(context)
                } catch (e: Exception) {
                    Logger.error(
                        true,
                        TAG, "build",
                        "HB Exception: ${e.localizedMessage}"
                    )
                }
            }
        } else {
            CoreEngineUtils.showToast("Heartbeat Not build ", context)
            Logger.debug(
                true, TAG, "build",
                "HB not build; remote config : $isHeartbeatEnabledInRemoteConfig" +
                        " and EngineMode : ${
                            CoreEngineManager.getInstance().engineMode
                        }"
            )
            // Cancelling here stops an alarm from an earlier enabled state from firing after
            // heartbeat is disabled or the engine is shut down.
            HeartbeatController.cancelHeartbeatAlarm(context)
        }
    }

    /**
     * init and sync are both synchronized on this object, so they never run at the same time.
     * build is not synchronized and can still run alongside them.
     */
    @Synchronized
    fun init(context: Context): Boolean {
        try {
            /**
             * When enabled in the remote configuration, the heartbeat is built
             * and its alarm scheduled if any of the conditions below is met.
             */
            val remoteConfig = RemoteConfigDataModel.remoteConfigurations
            var isAlarmSet: Boolean
            if (remoteConfig.heartbeat.enabled) {
                CoreEngineUtils.showToast("HB from config is - ENABLED ", context)
                Logger.debug(TAG, "init", "HB config-ENABLED")
                // Defaults to 0 when never stored, so timeCheck is true on the first run.
                val hbCreateTimeStamp = PreferenceStore.getFromPreference(context, "CREATE_HB_TS", 0L)

                val currentTimestamp = System.currentTimeMillis()
                val firstStartHB = PreferenceStore.getFromPreference(
                    context, "HB_FIRST_START_ENGINE", true
                )

                val didUpgrade = CoreEngineUtils.didUpgrade(context)

                // Interval converted from hours to milliseconds. Example: uploadIntervalHrs 24
                // gives 86,400,000 ms, so with a stored CREATE_HB_TS of 1,000 this is true once
                // the clock passes 86,401,000.
                val timeCheck = currentTimestamp >
                        (hbCreateTimeStamp + (remoteConfig.heartbeat.uploadIntervalHrs * 3600000L))

                isAlarmSet = HeartbeatController.isAlarmSet(context)

                // The upload counters are reset only on the first enabled start, before build
                // runs. Upgrades and later calls keep them.
                if (firstStartHB) {
                    PreferenceStore.saveToPreference(context, "HB_UPLOAD_ENABLED", true)
                    PreferenceStore.saveToPreference(context, "HB_UPLOAD_COUNT", 0)
                    PreferenceStore.saveToPreference(context, "HB_UPLOAD_ENABLED_TIME", 0L)
                }

                /**
                 * Heartbeat is built when any one of the below conditions is met.
                 * 1. First start, ie., when the engine is started for the first time.
                 * 2. If the app is just upgraded
                 * 3. If the time difference between hbCreateTimeStamp and current time stamp
                 *    is greater than the upload interval.
                 * 4. If the heartbeat alarm is not set.
                 * Otherwise, heartbeat need not be built and uploaded or even scheduled.
                 */
                if (firstStartHB || didUpgrade || timeCheck || !isAlarmSet) {
                    CoreEngineUtils.showToast("HB is ENABLED and Create invoked", context)

                    Logger.debug(
                        true,
                        TAG,
                        "init",
                        "HB ENABLED & Create invoked, FirstStartHB=$firstStartHB, DidUpgrade=$didUpgrade, TimeCheck=$timeCheck, alarmManagerState=$isAlarmSet"
                    )
                    // build re-checks the engine mode. If the engine is SHUTDOWN, it cancels the
                    // alarm instead.
                    build(context)
                } else {
                    CoreEngineUtils.showToast("HB is not created as Conditions not met", context)
                    Logger.debug(
                        true,
                        TAG,
                        "init",
                        "HB not created as FirstStartHB=$firstStartHB, DidUpgrade=$didUpgrade, TimeCheck=$timeCheck, alarmManagerState=$isAlarmSet"
                    )
                }
                /**
                 * After the first enablement , the value for FIRST_START is set to false
                 */
                PreferenceStore.saveToPreference(context, "HB_FIRST_START_ENGINE", false)
                // An upgrade is acted on once: the versions it was seen with are kept for the next start's check
                if (didUpgrade) CoreEngineUtils.saveCurrentAppInfo(context)
                // init reports true whenever heartbeat is enabled in remote config, even if
                // conditions were not met or build failed.
                isAlarmSet = true
            } else {
                CoreEngineUtils.showToast(
                    "HB from remote config is - DISABLED", context
                )
                Logger.debug(
                    true,
                    TAG,
                    "init",
                    "HB from remote config is - DISABLED"
                )
                HeartbeatController.cancelHeartbeatAlarm(context)
                isAlarmSet = false
            }
            return isAlarmSet
        } catch (e: Exception) {
            Logger.error(
                true,
                TAG,
                "init",
                "HB Exception: ${e.localizedMessage}"
            )
        }
        // This is reached only when an exception was thrown above.
        return false
    }

    /**
     * Sync only runs when the network is connected and no other sync is running.
     * It removes the expired heartbeat files and uploads the pending heartbeats.
     */
    @Synchronized
    fun sync(context: Context) {
        try {
            // Sync proceeds only when IS_SYNC_RUNNING reads true, which is also the default when
            // unset. It is set to false before the work below, and later calls skip while it stays
            // false.
            if (CoreEngineUtils.isNetworkConnected(context) &&
                PreferenceStore.getFromPreference(context, "IS_SYNC_RUNNING", true)
            ) {
                PreferenceStore.saveToPreference(context, "IS_SYNC_RUNNING", false)
                // Expired files are purged before uploading, so they are not uploaded.
                purgeExpiredHeartbeats()
                HeartbeatController.uploadPendingHeartbeats(context)
            } else {
                Logger.debug(true, TAG, "sync", "Skipping Sync as NW- " + CoreEngineUtils.isNetworkConnected(context) + " , Sync -" + PreferenceStore.getFromPreference(context, "IS_SYNC_RUNNING", true).toString() + "")
            }
        } catch (e: Exception) {
            Logger.error(
                true,
                TAG,
                "build",
                "HB Exception: ${e.localizedMessage}"
            )
        }

    }

    private fun purgeExpiredHeartbeats() {
        try {
            var file: File? = null
            // true selects the staging directory, false selects the production directory.
            if (EngineEnvironment.isStagingEnvironment()) {
                file = File(DataPathManager.getHbStagingDir())
            } else {
                file = File(DataPathManager.getHbProductionDir())
            }

            val epochMillis = System.currentTimeMillis()
            val files = file?.let {
                if (it.exists()) {
                    // listFiles returns null when the path is not a directory or cannot be read,
                    // and that case is treated as empty.
                    it.listFiles() ?: arrayOf()
                } else {
                    Logger.debug(
                        true,
                        TAG,
                        "checkHeartbeatExpiry",
                        "File not Present"
                    )
                    // file not available.
                    arrayOf()
                }
            } ?: kotlin.run { arrayOf() }

            if (files.isNotEmpty()) {
                for (srcFile in files) {
                    // Each file has its own try, so one bad name or failed delete does not stop
                    // the rest of the loop.
                    try {
                        val fileName = srcFile.absolutePath
                        // The file name carries its creation time after the "___" separator
                        val timeStamp = fileName.split("___")
                        // Example: a name ending "___1000" with ttlHours 48 expires at 1000 +
                        // 172,800,000 = 172,801,000 ms.
                        val expiryTime =
                            timeStamp[1].toLong() + RemoteConfigDataModel.remoteConfigurations.heartbeat.ttlHours * 3600000L
                        if (epochMillis > expiryTime) {
                            Logger.debug(
                                true,
                                TAG,
                                "checkHeartbeatExpiry",
                                "HB expiry- DELETING- ${srcFile.absolutePath}"
                            )
                            CoreEngineUtils.deleteFile(srcFile)
                        } else {
                            Logger.debug(
                                TAG,
                                "checkHeartbeatExpiry",
                                "Checking for HB expiry - FALSE - ${srcFile.absolutePath}"
                            )
                        }
                    } catch (e: Exception) {
                        Logger.error(
                            true,
                            TAG,
                            "checkHeartbeatExpiry",
                            "File deleting unsuccessful. Exception :" + e.localizedMessage
                        )
                    }
                }
            }
        } catch (e: Exception) {
            Logger.error(
                true,
                TAG,
                "checkHeartbeatExpiry",
                "HB Exception: ${e.localizedMessage}"
            )
        }
    }
}

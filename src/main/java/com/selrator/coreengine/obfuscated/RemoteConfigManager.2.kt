package com.selrator.coreengine.obfuscated

import android.content.Context
import android.os.Build
import com.selrator.coreengine.remoteconfig.beans.Event
import java.util.HashMap

internal class RemoteConfigManager {

    companion object {

        private const val TAG = "RemoteConfigUtil"

        /**
         * Upper bound in seconds for any raw window taken from remote config. Example: a
         * configured 300 is returned as 120.
         */
        private const val MAX_RAW_WINDOW_TIME = 120

        fun getMaxRawWindowSeconds(): Int {
            var maxRawWindowSeconds = 0
            try {
                val eventsList = RemoteConfigDataModel.remoteConfigurations.events
                // maxBy throws on an empty events list. The catch below then returns 0.
                var maxConfig = eventsList.maxBy { it.rawWindowSeconds }
                maxRawWindowSeconds = maxConfig.rawWindowSeconds
                if (maxRawWindowSeconds > MAX_RAW_WINDOW_TIME) {
                    Logger.debug(true,TAG,"getMaxRawWindowSeconds", "max raw window seconds allowed is ${MAX_RAW_WINDOW_TIME}")
                    maxRawWindowSeconds = MAX_RAW_WINDOW_TIME
                } else {
                    Logger.debug(true,TAG,"getMaxRawWindowSeconds", "max raw window seconds= $maxRawWindowSeconds")
                }
            } catch (e: Exception) {
                maxRawWindowSeconds = 0
                Logger.error(true,TAG,"getMaxRawWindowSeconds","Exception: ${e.localizedMessage}")
            }
            return maxRawWindowSeconds
        }

        @JvmStatic
        fun getEventByName(eventName: String): Event? {
            // apply returns the receiver, so a missing key still yields null after logging it.
            return RemoteConfigDataModel.remoteConfigurations.eventsMap[eventName].apply {
                if (this == null) {
                    Logger.error(
                        true,
                        TAG, "getEventByName",
                        "No event found for key $eventName"
                    )
                }
            }
        }

        /**
         * Get the [Event] config by name.
         */
        @JvmStatic
        fun <T> getEventConfigByName(eventName: String, clazz: Class<T>): T? {
            // A null event or null eventConfig gives null without logging. A parse failure is
            // logged and also gives null.
            return getEventByName(eventName)?.eventConfig?.let {
                try {
                    fromJson(clazz, it.toString())
                } catch (e: Exception) {
                    Logger.error(TAG,"getEventConfigByNameCompat", "Unable to parse event config for: ${clazz.name}. Returning null.")
                    null
                }
            }
        }

        fun getTripHeaders(
            context: Context,
        ): HashMap<String, String> {
            val scopeToken = AppInfo.getScopeToken(context)
            // If the encrypted scope token is empty, an empty map is returned and none of the
            // other headers are sent.
            val encryptedToken = Anonymizer.encrypt(scopeToken, 5)
            if (encryptedToken.isEmpty()) {
                Logger.debug(TAG,"getTripHeader: Error: cannot get ScopeToken")
                return hashMapOf()
            }
            val hashHead = hashMapOf<String, String>()
            hashHead["Authorization"] = "Bearer ${encryptedToken}"
            val deviceId = AppInfo.getDeviceId(context)
            val encDeviceId = Anonymizer.encrypt(deviceId, 5)
            hashHead["deviceId"] = encDeviceId
            val userId = AppInfo.getUserId(context)
            val encUserID = Anonymizer.encrypt(userId, 5)
            hashHead["userId"] = encUserID
            hashHead["orgId"] = AppInfo.getCustomerId(context)
            hashHead["locale"] = CommonUtils.getLocale(context, null)
            hashHead["deviceName"] = Build.MODEL
            hashHead["coreEngineVersion"] = "4.3.1"
            hashHead["requestSource"] = "CoreEngine"
            hashHead["osVersion"] = CommonUtils.getOsVersion()
            hashHead["os"] = "Android"
            hashHead["appVersion"] = CommonUtils.getAppVersion(context)
            return hashHead
        }

        fun getRawWindowSecForEvent(eventName: String): Int {
            var rawWindowSeconds = 0
            try {
                // An unknown event name gives 0, which is below the cap.
                rawWindowSeconds = getEventByName(eventName)?.rawWindowSeconds ?: 0
                if (rawWindowSeconds > MAX_RAW_WINDOW_TIME) {
                    Logger.debug(true,TAG,"getRawWindowSecForEvent", " $eventName, max raw window seconds allowed is ${MAX_RAW_WINDOW_TIME}")
                    rawWindowSeconds = MAX_RAW_WINDOW_TIME
                } else {
                    Logger.debug(true,TAG,"getRawWindowSecForEvent", "$eventName, raw window seconds: $rawWindowSeconds")
                }
            } catch (e: Exception) {
                rawWindowSeconds = 0
                Logger.error(true,TAG,"getRawWindowSecForEvent","Exception: ${e.localizedMessage}")
            }
            return rawWindowSeconds
        }

        /**
         * Get the [Event] config by name, creating a new instance if needed.
         *
         */
        @JvmStatic
        fun <T> getEventConfigOrCreate(eventName: String, clazz: Class<T>): T {
            // The fallback needs a no-argument constructor that can be invoked. Otherwise the
            // reflection exception reaches the caller.
            return getEventConfigByName(eventName, clazz)
                ?: clazz.getDeclaredConstructor().newInstance()
        }

        /**
         * Get flag whether data recorder is enabled.
         */
        @JvmStatic
        fun isDataRecorderEnabled(): Boolean {
            // Returns false when the event is absent or when enabled is false.
            return getEventByName("dataRecorder")
                ?.enabled == true
        }

        fun shouldFetchOnAppUpgrade(context: Context): Boolean {
            try {
                // All four values stored by updateAppVersionForRC must match. On first run the
                // defaults "" and 0 never match, so this returns true.
                if (AppInfo.getAppVersion(context).equals(PrefStore.getFromPreference(context, "RemoteConfigAppVersion", ""),ignoreCase = true)
                        &&  AppInfo.getSdkVersion(context).equals(PrefStore.getFromPreference(context, "RemoteConfigSdkVersion", ""),ignoreCase = true)
                        && AppInfo.getSdkVersionCode(context).equals(PrefStore.getFromPreference(context, "RemoteConfigSdkVersionCode", ""),ignoreCase = true)
                        && Build.VERSION.SDK_INT == PrefStore.getFromPreference(context, "RemoteConfigOSVersion", 0)
                ) {
                    Logger.debug(TAG,"shouldFetchOnAppUpgrade","App is up to date")
                    return false
                }
                Logger.debug(true,TAG,"shouldFetchOnAppUpgrade", "App has upgraded")
                return true
            } catch (e: Exception) {
                Logger.error(true,TAG,"shouldFetchOnAppUpgrade","Exception: ${e.localizedMessage}")
            }
            // This is reached only after an exception, so a failed check never triggers a fetch.
            return false
        }

        /**
         * Writes the same four keys that shouldFetchOnAppUpgrade compares. Until this runs, that
         * check keeps reporting an upgrade.
         */
        fun updateAppVersionForRC(context: Context) {
            try {
                PrefStore.put(context, "RemoteConfigAppVersion", AppInfo.getAppVersion(context))
                PrefStore.put(context, "RemoteConfigSdkVersion", AppInfo.getSdkVersion(context))
                PrefStore.put(context, "RemoteConfigSdkVersionCode", AppInfo.getSdkVersionCode(context))
                PrefStore.put(context, "RemoteConfigOSVersion", Build.VERSION.SDK_INT)
                Logger.debug(true,TAG,"updateAppVersionForRC","Current app info is saved")
            } catch (e: Exception) {
                Logger.error(true,TAG,"updateAppVersionForRC", "Failed with Exception: ${e.localizedMessage}")
            }
        }
    }

}

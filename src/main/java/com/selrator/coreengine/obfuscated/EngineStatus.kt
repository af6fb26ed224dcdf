/*
 * Answers gating questions from the remote configuration: whether the device locale passes the
 * geo-lock list, whether a kill timeout is set, and whether the kill or geo-lock window has
 * passed. Each window is measured from the consolidated API timestamp stored in EngineDataStore.
 * Every method reads RemoteConfigDataModel at call time and caches nothing. The elapsed-time
 * checks also need CoreEngineManager to supply a context for reading the stored timestamp.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager

class EngineStatus {
    companion object {
        private const val TAG = "EngineStatusUtil"

        @JvmStatic
        fun isCurrentLocaleAllowed(context: Context): Boolean {
            val arrLocales = RemoteConfigDataModel.remoteConfigurations.geoLock
            var currentDeviceLocale = CommonUtils.getCurrentLocale(
                context,
                null
            )
            // The stored locale from EngineDataStore is used only when the live locale comes back
            // empty.
            if (currentDeviceLocale.isEmpty()) {
                currentDeviceLocale =
                    EngineDataStore.getDeviceLocale(context)
                Logger.info(
                    TAG,
                    "isCurrentLocaleAllowed",
                    "device local was empty, using saved locale $currentDeviceLocale"
                )
            }
            // An empty geoLock list allows every locale. Otherwise the match is exact, so a list
            // whose single entry differs from the device locale gives false.
            val isAllowed =
                arrLocales.isEmpty() || arrLocales.contains(currentDeviceLocale)
            Logger.info(
                true,
                TAG,
                "isCurrentLocaleAllowed",
                " Device current locale : $currentDeviceLocale, isAllowed = $isAllowed"
            )
            return isAllowed
        }

        @JvmStatic
        fun isEngineDisabled(): Boolean {
            val engineKillTimeOutHours =
                RemoteConfigDataModel.remoteConfigurations.engineKillTimeoutHours.toInt()
            // Any non-zero value counts as disabled, including a negative one.
            val isDisabled: Boolean = engineKillTimeOutHours != 0
            if (!isDisabled) {
                Logger.info(
                    TAG,
                    "isEngineDisabled",
                    "Engine is not disabled, engineKillTimeOutHours = $engineKillTimeOutHours"
                )
            } else {
                Logger.info(
                    TAG,
                    "isEngineDisabled",
                    "Engine is disabled/killed for = $engineKillTimeOutHours hours"
                )
            }
            return isDisabled
        }

        fun isEngineKillTimeoutElapsed(): Boolean {
            val engineKillTimeOutHours =
                RemoteConfigDataModel.remoteConfigurations.engineKillTimeoutHours.toInt()
            val elapsedTime = System.currentTimeMillis()
            val apiTimeStamp =
                EngineDataStore.getConsolidatedApiTimestamp(
                    CoreEngineManager.getContext()
                )
            // With 2 hours and a stored timestamp T, this becomes true once now > T + 7,200,000
            // ms. With 0 hours, it is true as soon as now passes T.
            val timeoutElapsed =
                elapsedTime > (engineKillTimeOutHours * (60 * 60 * 1000L) + apiTimeStamp)
            Logger.info(
                true,
                TAG,
                "isEngineKillTimeoutHoursElapsed",
                "engineKillTimeOutHours = $engineKillTimeOutHours, timeout elapsed = $timeoutElapsed"
            )
            return timeoutElapsed
        }

        fun isGeoLockTimeoutElapsed(): Boolean {
            val geoLockTimeoutHours =
                RemoteConfigDataModel.remoteConfigurations.geoLockTimeoutHours
            val elapsedTime = System.currentTimeMillis()
            val apiTimeStamp =
                EngineDataStore.getConsolidatedApiTimestamp(
                    CoreEngineManager.getContext()
                )
            // Uses the same rule as the kill timeout: true once the current time is later than the
            // stored timestamp plus the configured hours in milliseconds.
            return elapsedTime > (geoLockTimeoutHours * (60 * 60 * 1000L) + apiTimeStamp)
        }
    }
}

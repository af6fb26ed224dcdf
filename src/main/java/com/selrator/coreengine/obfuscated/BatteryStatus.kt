package com.selrator.coreengine.obfuscated

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig
import kotlinx.serialization.json.decodeFromJsonElement

/**
 * Every public function forwards to one private BatteryStatusChecker. Stored values live in
 * PreferenceStore, not in this object.
 */
internal object BatteryStatus {

    private class BatteryStatusChecker {

        /**
         * Set the charging status
         *
         * @param context The application context.
         * @param isCharging The new charging status.
         */
        fun setChargingStatus(context: Context, isCharging: Boolean) {
            // This only records what callers pass in. Nothing here reads the device to set it.
            PreferenceStore.putBoolean(context, "BatteryChargingStatus", isCharging)
        }

        /**
         * Get the charging status
         *
         * @param context The application context.
         * @return The current charging status. True if the battery is charging, false otherwise.
         */
        fun getChargingStatus(context: Context): Boolean {
            // Returns false when nothing has been stored yet.
            return PreferenceStore.getFromPreference(
                context,
                "BatteryChargingStatus",
                false
            ) as Boolean
        }

        /**
         * Queries the device battery status and checks if it is safe
         * based on the current battery percentage and the configured minimum
         * battery percentage.
         *
         * @param context     The current application context.
         * @param battPercent The current battery percentage.
         * @return [true] if the battery is safe, [false] otherwise.
         */
        fun isBatterySafe(context: Context, battPercent: Int = getBatteryLevel(context)): Boolean {
            // a battery level of 0 is always treated as safe
            if (battPercent == 0) return true

            // If the event or its eventConfig is missing, or decoding fails, control reaches the
            // run block. It logs and returns true, so the battery counts as safe.
            val automotiveTripStopConfig: AutomotiveTripStopConfig =
                RemoteConfigManager.getEventByName("automotiveTripStop")?.config?.let {
                    try {
                        JsonConfigHolder.jsonO2.decodeFromJsonElement<AutomotiveTripStopConfig>(it)
                    } catch (e: Exception) {
                        null
                    }
                } ?: run {
                    Logger.warn("BATT_UTS","isBatterySafe", "No event configuration found for automotiveTripStop")
                    return true
                }
            // The config thresholds are fractions. Times 100 they compare with battPercent: 0.15
            // becomes 15, so 15% passes and 14% fails. toInt truncates, so 0.159 also becomes 15.
            val batteryPercentClip = 100
            val getMinBatteryLevelWhileChargingInt =
                (automotiveTripStopConfig.minBatteryLevelWhileCharging * batteryPercentClip).toInt()
            val getMinBatteryLevelWhileUnPluggedInt =
                (automotiveTripStopConfig.minBatteryLevelWhileUnPlugged * batteryPercentClip).toInt()
            // Charger state is read fresh from the battery intent, not from the stored
            // BatteryChargingStatus.
            return if (isChargerConnected(context)) {
                if (battPercent >= getMinBatteryLevelWhileChargingInt) {
                    true
                } else {
                    Logger.info("BATT_UTS",
                        "isBatterySafe charger connected",
                        "UNSAFE! current: $battPercent, getMinBatteryLevelWhileCharging: ${automotiveTripStopConfig.minBatteryLevelWhileCharging}"
                    )
                    false
                }
            } else {
                if (battPercent >= getMinBatteryLevelWhileUnPluggedInt) {
                    true
                } else {
                    Logger.info( "BATT_UTS","isBatterySafe charger not connected",
                        "UNSAFE! current: $battPercent, getMinBatteryLevelWhileUnPlugged: ${automotiveTripStopConfig.minBatteryLevelWhileUnPlugged}"
                    )
                    false
                }
            }
        }

        /**
         * Gets battery level
         *
         * @param context Application context
         * @return battery level in percentage
         */
        fun getBatteryLevel(context: Context): Int {
            // A null receiver registers nothing and only returns the current sticky
            // ACTION_BATTERY_CHANGED intent, or null.
            val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            val batteryStateIntent: Intent? = context.registerReceiver(null, ifilter)

            return batteryStateIntent?.let {
                val level: Int = it.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale: Int = it.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                // The level is scaled to a percentage. For example, level 45 with scale 50 gives
                // 0.9, which becomes 90.
                val batteryPct: Float = level / scale.toFloat()
                val batteryPercent = (batteryPct * 100).toInt()
                // Each successful read is cached, so the fallback below returns the last known
                // level.
                PreferenceStore.putInt(context, "BatteryLevel", batteryPercent)
                // This return leaves getBatteryLevel itself, not just the let block.
                return batteryPercent
            } ?: run {
                // No battery intent: fall back to the last stored battery level,
                // or a default value when none is stored
                Logger.infoToFile(
                    true,"BATT_UTS",
                    "getBatteryLevel","Fetching battery level from the preference." +
                            "If null, returning a default value :5"
                )
                // Returns 5 when no level has ever been cached.
                return PreferenceStore.getFromPreference(context, "BatteryLevel", 5) as Int
            }
        }

        /**
         * Battery optimization ignored = 0
         * Battery optimization not ignored = 1
         *
         * @param context Application context
         * @return The current optimization status . You can ignore optimization as well
         */
        fun getBatteryOptimizationStatus(context: Context): Int {
            val packageName: String = context.packageName
            val pm = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            return if (pm.isIgnoringBatteryOptimizations(packageName)) {
                //battery optimization is disabled
                0
            } else {
                //battery optimization is enabled for this app
                1
            }
        }

        /**
         * Queries the device battery status and checks if it is safe
         * based on the current battery percentage and the configured minimum
         * battery percentage.
         *
         * @param context The current application context.
         * @return `true` if the battery is safe, `false` otherwise.
         */
        fun isBatterySafeCurrent(context: Context): Boolean {
            // Leaves battPercent at its default, so the level is read now through getBatteryLevel.
            return isBatterySafe(context)
        }

        /**
         * Checks if the device is currently charging or fully charged, based on the
         * [BatteryManager] [BatteryManager.EXTRA_STATUS] value.
         *
         * @param context The current application context.
         * @return `true` if the battery is charging or full, `false` otherwise.
         */
        fun isChargerConnected(context: Context): Boolean {
            // Any exception while reading the intent is logged and reported as not connected.
            return try {
                val ifilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
                context.registerReceiver(null, ifilter)?.let {
                    val status: Int = it.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
                    return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                            status == BatteryManager.BATTERY_STATUS_FULL
                }
                // Reached only when no battery intent is available.
                return false
            } catch (e: Exception) {
                Logger.error("BATT_UTS","isChargerConnected : Exception : ${e.localizedMessage}")
                false
            }
        }

        /**
         * Returns the idle state of the device (e.g. when the device is in idle mode or not).
         *
         * @param context The current application context.
         * @return the idle state of the device
         */
        fun getDeviceIdleState(context: Context): Int {
            return if ((context.getSystemService(Context.POWER_SERVICE) as PowerManager).isDeviceIdleMode) {
                1 // device in idle mode
            } else {
                0 // device not in idle mode
            }
        }

        /**
         * Queries the Battery state for power save mode is enabled or not.
         *
         * @param context The current application context.
         * @return  `true` if power save mode is enabled, `false` otherwise.
         */
        fun isPowerSaveEnabled(context: Context): Boolean {
            // Power save mode is always queried. It is logged only when isBatterySaverLoggingEnabled
            // is set.
            val powerManger = context.getSystemService(Context.POWER_SERVICE) as PowerManager
            val isPowerSaveModeOn = powerManger.isPowerSaveMode
            if (EngineEnvironment.isBatterySaverLoggingEnabled) {

                Logger.infoToFile(true,"BATT_UTS","isPowerSaveModeCheck","Battery saver mode turned : $isPowerSaveModeOn")

                // Each check adds a line to the app file, so the file grows with every call.
                AppFileUtils.writeToFile("Battery saver mode turned : $isPowerSaveModeOn\n", context)

                if (isPowerSaveModeOn) {
                    return true
                }
                else {
                    return false
                }
            }

            return isPowerSaveModeOn
        }

        /**
         * Reset the charging status to false.
         *
         * @param context The application context.
         */
        fun resetChargingStatus(context: Context) {
            // Has the same effect as storing false, so getChargingStatus then returns false.
            setChargingStatus(context, false)
        }

    }

    /**
     * One shared instance. It has no fields, so sharing it carries no state between calls.
     */
    private val checker = BatteryStatusChecker()

    /**
     * Set the charging status
     *
     * @param context The application context.
     * @param isCharging The new charging status.
     */
    @JvmStatic
    fun setChargingStatus(context: Context, isCharging: Boolean) =
        checker.setChargingStatus(context, isCharging)

    /**
     * Get the current charging status
     *
     * @param context The application context.
     * @return The current charging status. True if the battery is charging, false otherwise.
     */
    @JvmStatic
    fun getChargingStatus(context: Context) = checker.getChargingStatus(context)

    /**
     * Queries the device battery status and checks if it is safe
     * based on the current battery percentage and the configured minimum
     * battery percentage.
     *
     * @param context     The current application context.
     * @param batteryPercent The current battery percentage.
     * @return [true] if the battery is safe, [false] otherwise.
     */
    @JvmStatic
    fun isBatterySafe(context: Context, batteryPercent: Int) =
        checker.isBatterySafe(context, batteryPercent)

    /**
     * Gets battery level
     *
     * @param context Application context
     * @return battery level in percentage
     */
    @JvmStatic
    fun getBatteryLevel(context: Context) = checker.getBatteryLevel(context)

    /**
     * Gets the current battery optimization mode
     *
     * @param context Application context
     * @return The current optimization status
     */
    @JvmStatic
    fun getBatteryOptimizationStatus(context: Context) =
        checker.getBatteryOptimizationStatus(context)

    /**
     * Check if the current battery level is safe.
     *
     * This function calls [BatteryStatusChecker.isBatterySafeCurrent] and returns the result.
     *
     * @param context The current application context.
     * @return [true] if the battery level is safe, [false] otherwise.
     */
    @JvmStatic
    fun isBatterySafeCurrent(context: Context) = checker.isBatterySafeCurrent(context)

    /**
     * Checks if the device is currently charging or fully charged, based on the
     * [BatteryManager] [BatteryManager.EXTRA_STATUS] value.
     *
     * @param context The current application context.
     * @return `true` if the battery is charging or full, `false` otherwise.
     */
    @JvmStatic
    fun isChargerConnected(context: Context) = checker.isChargerConnected(context)

    /**
     * Returns the idle state of the device for battery
     *
     * @param context Application context
     * @return The if the device is in idle mode yes or no
     */
    @JvmStatic
    fun getDeviceIdleState(context: Context) = checker.getDeviceIdleState(context)

    /**
     * Is battery power save mode enabled ?
     *
     * @param context Application context
     * @return `true` if power save mode is enabled, `false` otherwise.
     */
    @JvmStatic
    fun isPowerSaveEnabled(context: Context) = checker.isPowerSaveEnabled(context)

    /**
     * Resets the charging status to its initial state.
     *
     * @param context The application context whose charging status is to be reset.
     */
    @JvmStatic
    fun resetChargingStatus(context: Context) = checker.resetChargingStatus(context)
}

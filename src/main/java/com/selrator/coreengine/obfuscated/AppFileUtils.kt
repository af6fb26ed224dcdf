package com.selrator.coreengine.obfuscated

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager
import com.selrator.coreengine.driving.CoreEngineManager
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/** The engine's device and file helpers. */
object AppFileUtils {
    /** Whether the device has a sensor of [sensorType] (a wake-up one when [wakeUp]). */
    @JvmStatic
    fun isSensorAvailable(context: Context, sensorType: Int, wakeUp: Boolean): Boolean {
        val manager = context.getSystemService(Context.SENSOR_SERVICE) as? SensorManager ?: return false
        val sensor = (if (wakeUp) manager.getDefaultSensor(sensorType, true) else manager.getDefaultSensor(sensorType))
            ?: return false
        return !wakeUp || sensor.isWakeUpSensor
    }

    /** The suffix of the engine's folder (`CoreEngine_<suffix>`): the host app's package. */
    @JvmStatic
    fun getFolderSuffix(context: Context): String = context.packageName

    @JvmStatic
    fun isEmpty(value: String?): Boolean = value.isNullOrEmpty()

    /** [timeMs] written with [pattern] in the time zone [timeZoneId]. */
    @JvmStatic
    fun formatTime(timeMs: Long, pattern: String, timeZoneId: String): String =
        SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone(timeZoneId) }.format(Date(timeMs))

    /** The device's OS, as a common event's summary names it. */
    @JvmStatic
    fun getPlatformName(): String = "Android"

    /** Appends [message] to the engine's log file (`DrivingengineLog.txt` in its folder). */
    @JvmStatic
    fun writeToFile(message: String, context: Context?) {
        try {
            val file = File(DataPathManager.getDrivingEngineLogFile())
            file.parentFile?.mkdirs()
            file.appendText(message)
        } catch (e: Exception) {
            Logger.error(true, "AppFileUtils", "writeToFile", e.toString())
        }
    }

    /** A fix's raw line as the raw-data broadcast carries it: its values without surrounding blanks. */
    @JvmStatic
    fun formatRawData(rawData: String): String = rawData.split(",").joinToString(",") { it.trim() }

    /** Whether the host app holds [permission]. */
    @JvmStatic
    fun isPermissionGranted(permission: String, context: Context): Boolean =
        context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED

    /** Whether the host app may read precise location. */
    @JvmStatic
    fun isLocationPermissionGranted(): Boolean =
        CoreEngineManager.getContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
}

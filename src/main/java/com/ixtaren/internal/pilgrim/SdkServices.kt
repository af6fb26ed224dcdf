package com.ixtaren.internal.pilgrim

import android.util.Log
import androidx.core.app.NotificationCompat
import com.ixtaren.internal.api.types.StopDetect
import com.ixtaren.pilgrim.DebugLogItem
import com.ixtaren.pilgrim.LogLevel
import java.util.Collections

/**
 * The SDK's settings for one app: the foreground notification, the log and how often locations are asked for.
 */
class SdkServices(
    val notificationResources: NotificationResources,
    val config: Config = Config(),
    minimumLogLevel: LogLevel = LogLevel.INFO,
) {
    val logger = Logger(minimumLogLevel)

    class NotificationResources(
        val titleRes: Int,
        val textRes: Int,
        val smallIconRes: Int,
        val colorRes: Int = 0,
        val priorityRes: Int = NotificationCompat.PRIORITY_LOW,
    )

    class Config(val intervalInSeconds: Long = 300L, val stopDetect: StopDetect? = StopDetect())

    /** Keeps the SDK's log lines (for the debug screen) and writes those at the minimum level or above. */
    class Logger(private val minimumLevel: LogLevel) {
        private val items: MutableList<DebugLogItem> = Collections.synchronizedList(ArrayList())

        fun log(level: LogLevel, message: String) {
            items.add(DebugLogItem(System.currentTimeMillis(), level, message))
            if (level.ordinal >= minimumLevel.ordinal) {
                Log.println(Log.VERBOSE + level.ordinal, "PilgrimSdk", message)
            }
        }

        fun items(): List<DebugLogItem> = synchronized(items) { ArrayList(items) }

        fun clear() = items.clear()
    }

    companion object {
        @Volatile
        private var instance: SdkServices? = null

        @JvmStatic
        fun getInstance(): SdkServices? = instance

        @JvmStatic
        fun setInstance(services: SdkServices?) {
            instance = services
        }
    }
}

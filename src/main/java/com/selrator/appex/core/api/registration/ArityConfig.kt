package com.selrator.appex.core.api.registration

import android.app.Notification
import android.content.BroadcastReceiver
import com.selrator.appex.core.api.driving.DrivingEngineConfig
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.LoggingProvider
import java.util.concurrent.TimeUnit

/**
 * Only the Builder can create this. Every field except the two logging flags may be null, meaning
 * the builder never set it or was given null.
 */
class ArityConfig private constructor(
    val drivingEngineConfig: DrivingEngineConfig?,
    val httpCache: ArityHttpCache?,
    val keepAliveBroadcastInterval: TimeConverter?,
    val tripRecordingNotification: Notification?,
    val tripDetectedNotification: Notification?,
    val keepAliveReceiverClass: Class<out BroadcastReceiver>?,
    val enableLogging: Boolean,
    val logExceptionsInRealtime: Boolean,
    val logSyncInterval: TimeConverter?,
    val loggingProvider: LoggingProvider?
) {

    /**
     * Each setter returns this so calls can be chained. build() works with nothing set and yields
     * nulls and false flags.
     */
    class Builder {
        private var drivingEngineConfig: DrivingEngineConfig? = null
        private var httpCache: ArityHttpCache? = null
        private var keepAliveBroadcastInterval: TimeConverter? = null
        private var tripRecordingNotification: Notification? = null
        private var tripDetectedNotification: Notification? = null
        private var keepAliveReceiverClass: Class<out BroadcastReceiver>? = null
        private var enableLogging = false
        private var realtimeExceptionLogging = false
        private var logSyncInterval: TimeConverter? = null
        private var logger: LoggingProvider? = null

        /**
         * Set the driving engine configuration
         *
         * @param drivingEngineConfig the [DrivingEngineConfig] instance
         * @return Builder instance
         */
        fun setDrivingEngineConfig(drivingEngineConfig: DrivingEngineConfig?): Builder {
            this.drivingEngineConfig = drivingEngineConfig
            return this
        }

        /**
         * Allow user to edit the settings for http request caching
         *
         * @param httpCache set the cache config settings
         * @return Builder instance
         */
        fun setHttpCache(httpCache: ArityHttpCache?): Builder {
            this.httpCache = httpCache
            return this
        }


        /**
         * Update the scheduler to send "keep alive" messages at a given interval. Intervals
         * shorter than 11 minutes are ignored.
         *
         * @param interval the interval time to between message jobs
         * @return Builder instance
         */
        fun setKeepAliveInterval(interval: TimeConverter): Builder {
            // An interval under 11 minutes is dropped rather than raised, so any earlier value (or
            // null) stays. Unlike setLoggingSyncInterval, 10 minutes is not turned into 11.
            if (interval.toMinutes() >= 11) {
                keepAliveBroadcastInterval = interval
            }
            return this
        }

        /**
         * The [BroadcastReceiver] class that will handle receiving the message to "keep alive" the SDK.
         *
         * @param keepAliveReceiverClass [BroadcastReceiver] that will handle to keep alive message on the alarm
         * @return Builder instance
         */
        fun setKeepAliveReceiverClass(keepAliveReceiverClass: Class<out BroadcastReceiver>?): Builder {
            this.keepAliveReceiverClass = keepAliveReceiverClass
            return this
        }

        /**
         * Add a notification instance to be displayed during the SDK running in Trip Recording
         *
         * @param tripRecordingNotification is an instance of the Trip Recording Notification
         * @return Builder instance
         */
        fun setRecordingNotification(tripRecordingNotification: Notification?): Builder {
            this.tripRecordingNotification = tripRecordingNotification
            return this
        }

        /**
         * Add a notification instance to be displayed during the SDK running in Trip Detection
         *
         * @param tripDetectedNotification is an instance of the Trip Detection Notification
         * @return Builder instance
         */
        fun setDetectedNotification(tripDetectedNotification: Notification?): Builder {
            this.tripDetectedNotification = tripDetectedNotification
            return this
        }

        /**
         * Add a foreground service notification for both trip detections and trip recording states.
         *
         * @param notification is an instance of the notification
         * @return Builder instance
         */
        fun setNotification(notification: Notification): Builder {
            // The same Notification instance goes to both states. A later setRecordingNotification
            // or setDetectedNotification replaces only one of them, so call order decides the
            // result.
            setRecordingNotification(notification)
            setDetectedNotification(notification)
            return this
        }

        /**
         * Set whether exceptions are logged in realtime.
         *
         * @param realtimeExceptionLogging true to log exceptions in realtime
         * @return Builder instance
         */
        fun isLogExceptionsInRealtime(realtimeExceptionLogging: Boolean): Builder {
            // This is stored apart from enableLogging. The builder does not check that logging is
            // enabled when this is true.
            this.realtimeExceptionLogging = realtimeExceptionLogging
            return this
        }

        /**
         * Enable or disable logging
         *
         * @param enableLogging passed to enable or disable logging
         * @return Builder instance
         */
        fun isLoggingEnabled(enableLogging: Boolean): Builder {
            // Defaults to false, so logging stays off unless this is called with true.
            this.enableLogging = enableLogging
            return this
        }


        /**
         * Set the interval for logging sync to run. Intervals shorter than 15 minutes are
         * replaced by 15 minutes.
         *
         * @param interval of which the sdk will sync messages
         * @return Builder instance
         */
        fun setLoggingSyncInterval(interval: TimeConverter): Builder {
            // Short intervals are clamped, not ignored. For example, 5 minutes becomes 15 minutes,
            // while 20 minutes is kept as 20.
            logSyncInterval = if (interval.toMinutes() >= 15.0) {
                interval
            } else {
                TimeConverter(15, TimeUnit.MINUTES)
            }
            return this
        }

        /**
         * Set the log producer for the SDK.
         *
         * @param logger of which the sdk will log
         * @return Builder instance
         */
        fun setLoggingProvider(logger: LoggingProvider?): Builder {
            // Passing null clears any provider set earlier.
            this.logger = logger
            return this
        }

        /**
         * @return an instance of [ArityConfig] with the configuration set on this builder
         */
        fun build() = ArityConfig(
            drivingEngineConfig,
            httpCache,
            keepAliveBroadcastInterval,
            tripRecordingNotification,
            tripDetectedNotification,
            keepAliveReceiverClass,
            enableLogging,
            realtimeExceptionLogging,
            logSyncInterval,
            logger
        )

    }
}

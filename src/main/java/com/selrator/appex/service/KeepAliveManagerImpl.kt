/*
 * Schedules and cancels a repeating, inexact wall-clock alarm that broadcasts a keep-alive intent
 * through AlarmManager. Both paths build an equivalent PendingIntent from the same lazily built
 * intent and request code 0, so cancel finds the alarm that schedule registered. The first alarm
 * fires 30 seconds after scheduling, then repeats at the configured interval. Failures in either
 * path go to the exception manager instead of being thrown, and a successful schedule asks the
 * logger to sync.
 */
package com.selrator.appex.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.ArityLogging
import java.util.concurrent.TimeUnit

/**
 * Implementation class for [KeepAliveManager].
 */
internal class KeepAliveManagerImpl(
    context: Context,
    private val keepAliveInterval: TimeConverter,
    private val receiverComponent: ComponentName?,
    private val logger: ArityLogging?,
    private val exceptionManager: ExceptionManager,
) : KeepAliveManager {
    /**
     * Holding the application context keeps this instance from referencing the caller's context,
     * such as an activity.
     */
    private val applicationContext: Context = context.applicationContext

    /**
     * Built once and reused, so schedule and cancel match the same action and component; with a
     * receiver component the broadcast is explicit, otherwise only the action identifies it.
     */
    private val keepAliveIntent: Intent by lazy {
        Intent(INTENT_KEEP_ALIVE).apply {
            receiverComponent?.let {
                component = receiverComponent
            }

            // Lets the broadcast reach packages that are in the stopped state.
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
    }

    private val alarmManager: AlarmManager by lazy {
        applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    override fun cancel() {
        cancelIntent()
    }

    override fun schedule() {
        scheduleIntent()
    }

    private fun cancelIntent() {
        try {
            // Above API 30 the PendingIntent is requested as immutable; on older versions an
            // existing one has its extras replaced.
            val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }
            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                keepAliveIntent,
                flags
            )
            // Removes any alarm matching this intent, then cancels the PendingIntent itself so it
            // can no longer be sent.
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    private fun scheduleIntent() {
        try {
            // Example: scheduled at time T in milliseconds, the first broadcast is due at T +
            // 30000, independent of the configured interval.
            val triggerTime = System.currentTimeMillis() +
                TimeConverter(30, TimeUnit.SECONDS).toMilliseconds().toLong()

            // Writes into the shared intent, so the extra also stays on the instance that cancel
            // later uses.
            keepAliveIntent.putExtra(EXTRA_KEEP_ALIVE_TIME, triggerTime)

            val flags = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.FLAG_IMMUTABLE
            } else {
                PendingIntent.FLAG_UPDATE_CURRENT
            }

            val pendingIntent = PendingIntent.getBroadcast(
                applicationContext,
                0,
                keepAliveIntent,
                flags
            )

            // RTC does not wake a sleeping device, and inexact repeating lets the system shift
            // deliveries to batch them.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                triggerTime,
                keepAliveInterval.toMilliseconds().toLong(),
                pendingIntent
            )

            logger?.sync()
        } catch (e: Exception) {
            exceptionManager.notifyExceptionOccurred(e)
        }
    }

    companion object {
        const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"
        private const val EXTRA_KEEP_ALIVE_TIME = "event_time"
    }
}

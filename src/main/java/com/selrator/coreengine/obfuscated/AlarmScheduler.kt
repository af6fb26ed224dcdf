package com.selrator.coreengine.obfuscated

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock

/**
 * The engine's alarms: a broadcast of [Intent] after a delay. An alarm is known by its request code
 * and intent, so cancelling one also drops its PendingIntent (a later FLAG_NO_CREATE lookup finds none).
 */
object AlarmScheduler {
    private fun pendingIntent(context: Context, requestCode: Int, intent: Intent): PendingIntent =
        PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

    /** Broadcasts [intent] once [delayMs] from now (elapsed time, also from sleep). */
    fun scheduleAlarm(context: Context, requestCode: Int, delayMs: Long, intent: Intent) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        alarms.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + delayMs, pendingIntent(context, requestCode, intent))
    }

    fun cancelAlarm(context: Context, requestCode: Int, intent: Intent) {
        val alarms = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        val pending = pendingIntent(context, requestCode, intent)
        alarms.cancel(pending)
        pending.cancel()
    }
}

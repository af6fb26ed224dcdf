/*
 * Turns platform battery and power-save broadcasts into calls on GeofencesBatteryManager in two
 * steps: sendBroadcast maps a platform action to one of this class's own actions and sends it as
 * an explicit intent to this receiver, and onReceive maps that action to batteryLow or
 * batteryOkay.
 */
package com.solbetor.mobile.geofences.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.PowerManager
import unnamed.GeofencesBatteryManager

class GeofencesBatteryReceiver : BroadcastReceiver() {

    companion object {

        fun sendBroadcast(action: String?, context: Context?) {
            // With a null context nothing is sent.
            context?.applicationContext?.sendBroadcast(Intent().apply {
                // Any other action, say ACTION_POWER_CONNECTED, leaves the intent without an
                // action; it is still sent, and onReceive ignores it.
                this.action = when (action) {
                    PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> {
                        ACTION_POWER_SAVE_MODE_CHANGED
                    }
                    Intent.ACTION_BATTERY_LOW -> {
                        ACTION_BATTERY_LOW
                    }
                    Intent.ACTION_BATTERY_OKAY -> {
                        ACTION_BATTERY_OKAY
                    }
                    else -> null
                }

                setClass(context, GeofencesBatteryReceiver::class.java)
            })
        }

        const val ACTION_BATTERY_OKAY = "com.solbetor.mobile.geofences.receivers.BatteryReceiver.BATTERY_OKAY"
        const val ACTION_BATTERY_LOW = "com.solbetor.mobile.geofences.receivers.BatteryReceiver.BATTERY_LOW"
        const val ACTION_POWER_SAVE_MODE_CHANGED =
            "com.solbetor.mobile.geofences.receivers.BatteryReceiver.POWER_SAVE_MODE_CHANGED"
    }

    override fun onReceive(context: Context, intent: Intent?) {
        when (intent?.action) {
            ACTION_BATTERY_OKAY -> {
                GeofencesBatteryManager.batteryOkay()
            }
            ACTION_BATTERY_LOW -> {
                GeofencesBatteryManager.batteryLow()
            }
            ACTION_POWER_SAVE_MODE_CHANGED -> {
                // Power-save state is read when the broadcast is handled, not carried in the
                // intent; power-save on counts as low battery, off as okay.
                val powerManager = (context.getSystemService(Context.POWER_SERVICE) as PowerManager)

                if (powerManager.isPowerSaveMode) {
                    GeofencesBatteryManager.batteryLow()
                } else {
                    GeofencesBatteryManager.batteryOkay()
                }
            }
        }
    }
}

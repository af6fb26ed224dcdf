/*
 * Turns platform battery and power-save broadcasts into this receiver's own actions and delivers
 * them explicitly to it, where they become BatteryStateHandler calls. sendBroadcast does the
 * translation and sends through the application context, and onReceive dispatches on the resulting
 * action. Power-save mode switching on counts as low battery, and switching off counts as battery
 * okay.
 */
package com.solbetor.mobile.trips.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.PowerManager
import com.solbetor.mobile.trips.utils.BatteryStateHandler

class TripsBatteryReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or an unrecognised action matches no branch, so nothing happens.
        when (intent?.action) {
            ACTION_BATTERY_LOW -> BatteryStateHandler.onBatteryLow()
            ACTION_BATTERY_OKAY -> BatteryStateHandler.onBatteryOkay()
            ACTION_POWER_SAVE_MODE_CHANGED -> {
                val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
                // Below Lollipop the power-save action is received but ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (powerManager.isPowerSaveMode) {
                        BatteryStateHandler.onBatteryLow()
                    } else {
                        BatteryStateHandler.onBatteryOkay()
                    }
                }
            }
        }
    }

    companion object {
        const val ACTION_BATTERY_LOW = "com.solbetor.mobile.trips.receivers.BatteryReceiver.BATTERY_LOW"
        const val ACTION_BATTERY_OKAY = "com.solbetor.mobile.trips.receivers.BatteryReceiver.BATTERY_OKAY"
        const val ACTION_POWER_SAVE_MODE_CHANGED = "com.solbetor.mobile.trips.receivers.BatteryReceiver.POWER_SAVE_MODE_CHANGED"

        fun sendBroadcast(action: String?, context: Context?) {
            Intent().run {
                // Any other platform action maps to null, which onReceive then ignores.
                this.action = when (action) {
                    Intent.ACTION_BATTERY_LOW -> ACTION_BATTERY_LOW
                    Intent.ACTION_BATTERY_OKAY -> ACTION_BATTERY_OKAY
                    PowerManager.ACTION_POWER_SAVE_MODE_CHANGED -> ACTION_POWER_SAVE_MODE_CHANGED
                    else -> null
                }
                // setClass makes the intent explicit, so only this receiver class gets it.
                setClass(context, TripsBatteryReceiver::class.java)
                context?.applicationContext?.sendBroadcast(this)
            }
        }
    }
}

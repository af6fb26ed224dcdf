/*
 * Accepts a broadcast and takes no action, ignoring both the context and the intent.
 */
package com.solbetor.mobile.trips.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class DeviceBootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}

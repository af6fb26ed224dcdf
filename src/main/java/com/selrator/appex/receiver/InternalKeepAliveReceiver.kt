package com.selrator.appex.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.selrator.appex.AritySDK

/** Receives the periodic keep-alive broadcast and hands it to the app's provider. */
class InternalKeepAliveReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        if (AritySDK.isInitialized()) AritySDK.provider.onKeepAliveBroadcastReceived(intent)
    }
}

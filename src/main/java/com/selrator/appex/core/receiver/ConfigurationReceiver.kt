package com.selrator.appex.core.receiver

import android.content.BroadcastReceiver

/** Receives the SDK's keep-alive broadcast ([INTENT_KEEP_ALIVE]) once registered. */
abstract class ConfigurationReceiver : BroadcastReceiver() {
    abstract fun registerReceiver()
}

/*
 * Registers this receiver, through the context passed to its constructor, for broadcasts carrying
 * the keep-alive action. Any exception thrown during registration is logged rather than rethrown.
 */
package com.selrator.appex.core.receiver

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.util.Log

internal class ConfigurationReceiverImpl(
    private val context: Context
) : ConfigurationReceiver() {
    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    override fun registerReceiver() {
        try {
            val intentFilter = IntentFilter(INTENT_KEEP_ALIVE)
            // From API 33 a receiver flag is passed, and RECEIVER_NOT_EXPORTED limits delivery to
            // broadcasts sent from within this app.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.registerReceiver(this, intentFilter)
            }
        } catch (e: Exception) {
            Log.e("AritySDK", Log.getStackTraceString(e))
        }
    }
    override fun onReceive(context: Context?, intent: Intent?) {
    }
}

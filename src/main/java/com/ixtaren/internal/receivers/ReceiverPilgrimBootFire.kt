package com.ixtaren.internal.receivers

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.ixtaren.internal.pilgrim.PilgrimEngine
import com.ixtaren.pilgrim.PilgrimSdk

/**
 * Restarts the engine: clears the features' motion state when asked and starts location tracking again.
 */
class ReceiverPilgrimBootFire : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        val engine = PilgrimEngine.instance ?: return
        if (intent.getBooleanExtra("PilgrimBootService.EXTRA_CLEAR_MOTION_STATE", false)) {
            engine.dispatchContext(context)
        }
        if (intent.getBooleanExtra("PilgrimBootService.EXTRA_REGISTER", false)) {
            PilgrimSdk.start(context)
        }
    }
}

package com.selrator.coreengine.obfuscated

import android.content.Context

/** What follows a heartbeat's creation: the engine's log file notes it with the time. */
object HeartbeatLifecycle {
    fun onHeartbeatCreated(context: Context) {
        AppFileUtils.writeToFile("HB created at ${System.currentTimeMillis()}\n", context)
    }
}

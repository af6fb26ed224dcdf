/*
 * Looks up this process's name by matching its pid against the running app processes, and returns
 * null when nothing matches or the lookup throws.
 */
package com.selrator.appex.core.io

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import android.util.Log

fun Context.fetchCurrentProcessName(): String? {
    try {
        val pid = Process.myPid()
        val manager = applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == pid) {
                return processInfo.processName
            }
        }
    } catch (e: Exception) {
        //give up.
        Log.e("Arity", "Failed to detect process name", e)
    }
    return null
}

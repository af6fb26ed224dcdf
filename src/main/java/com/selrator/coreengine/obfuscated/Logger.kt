package com.selrator.coreengine.obfuscated

import android.util.Log

/** The engine's log: each line names the class tag and the method it comes from. */
object Logger {
    @JvmStatic
    fun log(tag: String, method: String, message: String) {
        Log.d("CoreEngine", "$tag: $method: $message")
    }
}

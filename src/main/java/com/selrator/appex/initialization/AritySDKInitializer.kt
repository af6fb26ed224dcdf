package com.selrator.appex.initialization

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.selrator.appex.ArityGlobal
import com.selrator.appex.AritySDK

/**
 * Initializer class for the Arity SDK using AndroidX App Startup library.
 */
class AritySDKInitializer : Initializer<ArityGlobal> {
    /**
     * App Startup calls this during application start, and the returned ArityGlobal becomes the
     * initializer's result.
     */
    override fun create(context: Context): ArityGlobal {
        Log.w("Arity SDK", "AritySDKInitializer created")
        return AritySDK.incubate(context)
    }
    /**
     * No dependencies, so App Startup imposes no ordering before this runs.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}

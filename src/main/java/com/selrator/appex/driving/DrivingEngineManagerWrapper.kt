/*
 * Forwards the device-compatibility check to CoreEngineManager unchanged.
 */
package com.selrator.appex.driving

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager

/**
 * Wrapper object for CoreEngineManager.
 */
internal object DrivingEngineManagerWrapper {
    /**
     * Returns CoreEngineManager's answer directly, with no caching or added checks.
     */
    fun isDeviceCompatible(context: Context): Boolean {
        return CoreEngineManager.isDeviceCompatible(context)
    }
}

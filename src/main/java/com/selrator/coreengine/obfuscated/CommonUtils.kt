package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.driving.CoreEngineManager

/** The engine's shared helpers. */
object CommonUtils {
    /** The device id the engine was started with (kept in its data store). */
    @JvmStatic
    fun getDeviceId(): String = EngineDataStore.getDeviceId(CoreEngineManager.getContext())
}

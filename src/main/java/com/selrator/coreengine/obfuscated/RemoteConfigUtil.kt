package com.selrator.coreengine.obfuscated

import com.selrator.coreengine.remoteconfig.beans.Event

/**
 * The remote configuration's lookups the built engine classes call under this name. `RemoteConfigManager` (out of
 * the build with the heartbeat) holds the same functions merged in; its callers are to be pointed there when it
 * comes in, and this goes.
 */
object RemoteConfigUtil {
    @JvmStatic
    fun getEventByName(eventName: String): Event? = RemoteConfigDataModel.remoteConfigurations.eventsMap[eventName]

    /** Whether the trip recording keeps its fixes (the `dataRecorder` event is on). */
    @JvmStatic
    fun isDataRecorderEnabled(): Boolean = getEventByName("dataRecorder")?.enabled == true
}

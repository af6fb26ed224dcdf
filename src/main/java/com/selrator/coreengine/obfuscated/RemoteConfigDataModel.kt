/*
 * Keeps the core engine remote configuration in memory and loads it from the string stored in the
 * remote_config_current preferences under recent_remote_config_response, the same place
 * RemoteConfigManager writes a fetched response. The property is filled when the object is first
 * used, through the engine's context, and is replaced each time initializeRemoteConfigurations
 * runs. Any failure while loading leaves a default configuration in place.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.remoteconfig.beans.CoreEngineRemoteConfigurations

internal object RemoteConfigDataModel {
    /**
     * Only this object can reassign it. Readers see either the last decoded response or a default
     * instance, never null.
     */
    var remoteConfigurations: CoreEngineRemoteConfigurations = initializeRemoteConfigurations()
        private set

    private fun getPersistedRemoteResponse(context: Context): String {
        return PreferenceHelper.getString(
            context,
            "remote_config_current",
            "recent_remote_config_response",
            ""
        )
    }

    /**
     * Encoding uses JsonConfigHolder.json while loading decodes with jsonO2, so each direction
     * follows its own instance's settings.
     */
    fun toJsonString(): String {
        return JsonConfigHolder.json.encodeToString(
            CoreEngineRemoteConfigurations.serializer(),
            remoteConfigurations
        )
    }

    /**
     * Without a context, the engine's context is used. An empty stored string, a decode Exception,
     * or an Error each yields a default CoreEngineRemoteConfigurations, so the value returned is
     * always usable.
     */
    fun initializeRemoteConfigurations(context: Context? = null): CoreEngineRemoteConfigurations {
        try {
            val persistedRemoteResponse = getPersistedRemoteResponse(context ?: CoreEngineManager.getContext())
            val response = when {
                persistedRemoteResponse.isEmpty() -> {
                    remoteConfigurations = CoreEngineRemoteConfigurations()
                    "persistedRemoteResponse is empty, initialized default config object"
                }
                else -> {
                    remoteConfigurations = JsonConfigHolder.jsonO2.decodeFromString(
                        CoreEngineRemoteConfigurations.serializer(),
                        persistedRemoteResponse
                    )
                    "successfully initialized core engine remote configurations"
                }
            }
            Logger.debug(
                "REM_CON_DATA_MOD", "initializeRemoteConfigurations", response
            )
        } catch (e: Exception) {
            remoteConfigurations = CoreEngineRemoteConfigurations()
            Logger.error(
                true, "REM_CON_DATA_MOD", "initializeRemoteConfigurations",
                "Exception: ${e.localizedMessage}"
            )
        } catch (e: Error) {
            remoteConfigurations = CoreEngineRemoteConfigurations()
            Logger.error(
                true, "REM_CON_DATA_MOD", "initializeRemoteConfigurations",
                "Error: initializeRemoteConfigurations Failed"
            )
        }
        return remoteConfigurations
    }
}

/*
 * Stores engine and geofence flags in preferences and reads geofence settings from remote config.
 * Each setter writes a key string that its matching getter reads, so the two must change together.
 * Unset flags read as false, and an unset status reads as an empty string. Remote-config reads
 * look up the event named "geofence" on every call, with no caching here.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.content.Context
import com.selrator.coreengine.obfuscated.JsonConfigHolder
import com.selrator.coreengine.obfuscated.Logger
import com.selrator.coreengine.obfuscated.PreferenceStore
import com.selrator.coreengine.obfuscated.RemoteConfigUtil
import com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles
import com.selrator.coreengine.remoteconfig.beans.eventconfig.GeofenceEventConfig
import com.selrator.coreengine.remoteconfig.beans.eventconfig.PrimaryGeofence

class GeofenceUtils {
    companion object {
        @JvmStatic
        fun isGeofenceEnabled(): Boolean {
            // A missing event and a null enabled both yield false.
            return RemoteConfigUtil.getEventByName("geofence")?.enabled == true
        }

        fun setHasEngineDrawnFirstGeofence(context: Context, value: Boolean) {
            PreferenceStore.saveToPreference(
                context,
                "hasEngineDrawnFirstGeofence",
                value
            )
        }

        @JvmStatic
        fun hasEngineDrawnFirstGeofence(context: Context): Boolean {
            // Returns false until setHasEngineDrawnFirstGeofence has saved a value.
            return PreferenceStore.getFromPreference(
                context,
                "hasEngineDrawnFirstGeofence",
                false
            )
        }

        @JvmStatic
        fun setEngineStartedOnGeofenceExit(value: Boolean, context: Context) {
            Logger.log(
                "GFUTL",
                "setEngineStartedByGeofenceExitTransitionFlag",
                "setting isEngineStartedByGeofence  = " + value
            )
            // The key is shared with isEngineStartedOnGeofenceExit.
            PreferenceStore.saveToPreference(
                context, "isEngineStartedOnGeofenceExitKey",
                value
            )
        }

        @JvmStatic
        fun isEngineStartedOnGeofenceExit(context: Context): Boolean {
            return PreferenceStore.getFromPreference(
                context,
                "isEngineStartedOnGeofenceExitKey",
                false
            )
        }

        @JvmStatic
        fun setGeofenceStatus(status: String, context: Context) {
            Logger.log(
                "GFUTL",
                "setGeofenceStatus",
                "setting geofence status  = $status"
            )
            PreferenceStore.saveToPreference(
                context,
                "geofenceStatus", status
            )
        }

        @JvmStatic
        fun getGeofenceStatus(context: Context): String {
            // An empty string means no status has been saved yet.
            return PreferenceStore.getFromPreference(
                context,
                "geofenceStatus",
                ""
            )
        }

        fun getGeofenceEventConfig(): GeofenceEventConfig {
            // If the event or its eventConfig is null, a config of default CircleOfCircles and
            // PrimaryGeofence is returned; errors from decoding are not caught here.
            return RemoteConfigUtil.getEventByName("geofence")?.eventConfig?.let {
                JsonConfigHolder.decodeFromJsonElement<GeofenceEventConfig>(it)
            } ?: GeofenceEventConfig(
                CircleOfCircles(),
                PrimaryGeofence()
            )
        }
    }
}

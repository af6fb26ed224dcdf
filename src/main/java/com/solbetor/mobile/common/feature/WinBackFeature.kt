/*
 * Returns the "win_back" feature, using a cached instance when one exists and otherwise building
 * it from the experiment of the same name. Gson decodes that experiment's JSON payload into
 * WinBackFeaturePayload.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.WinBackFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances

class WinBackFeature constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false,
    val payload: WinBackFeaturePayload?
) : Feature("win_back", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        fun load(): WinBackFeature {

            (Feature.getCached("win_back") as WinBackFeature?)?.let {
                return it
            }

            val experiment =
                Experiments.instance.find("win_back")

            // A missing experiment or payload gives null, and so does any exception thrown while
            // decoding.
            val payload = try {
                experiment?.payloadJson()?.let { GsonInstances.gson.fromJson(it, WinBackFeaturePayload::class.java) }
            } catch (e: Exception) {
                null
            }

            // Without an experiment the feature still counts as enabled; only an "off" variant disables it.
            return WinBackFeature(
                experiment?.variant() != "off",
                experiment?.variant() ?: "",
                experiment?.recordAnalytics() ?: false,
                experiment?.forceEnabled() ?: false,
                payload = payload
            )
        }
    }
}

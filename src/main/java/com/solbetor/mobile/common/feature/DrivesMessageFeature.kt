/*
 * Turns the "drives_message" experiment into a feature carrying a message string parsed from the
 * experiment's JSON payload. get() prefers an instance from Feature.find; otherwise it parses the
 * payload and reports any parse failure through the logger. enable() and showUnavailableMessage()
 * write the experiment back through FeatureFlags.setExperiment. The second of these passes a JSON
 * string that embeds an HTML notice, while enable() passes null in that position. The instance
 * methods only call their companion counterparts and read no instance state.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator
import com.solbetor.mobile.common.feature.entities.DrivesMessageFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

/**
 * Carries a message from the experiment payload; enabled only when the variant is "message" and the payload has a
 * message.
 */
class DrivesMessageFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    val message: String,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature(
    "drives_message",
    variant, enabled, recordAnalytics, forceEnabled, clientSideCached
) {
    fun enable() = Companion.enable()

    fun showUnavailableMessage() = Companion.showUnavailableMessage()

    companion object {
        fun get(): DrivesMessageFeature {
            Feature.find("drives_message")?.let {
                return it as DrivesMessageFeature
            }

            val experiment = FeatureFlags.getExperiment("drives_message")
            // This default has no message and is kept when there is no experiment or parsing
            // throws, which leaves the feature disabled.
            var payload = DrivesMessageFeaturePayload(null)
            if (experiment != null) {
                try {
                    payload = GsonInstances.GENERIC.fromJson(experiment.payload ?: "", DrivesMessageFeaturePayloadToken().type)
                } catch (e: Exception) {
                    ServiceLocator.get().logger().report(e)
                }
            }

            return DrivesMessageFeature(
                experiment?.variant.equals("message", ignoreCase = true) && payload.message != null,
                experiment?.variant ?: "",
                experiment?.recordAnalytics ?: false,
                payload.message ?: "",
                experiment?.forceEnabled ?: false
            )
        }

        private class DrivesMessageFeaturePayloadToken : TypeToken<DrivesMessageFeaturePayload>()

        fun enable() {
            FeatureFlags.setExperiment("drives_message", "message", null, true, null, true)
        }

        fun showUnavailableMessage() {
            // The markup uses only single quotes, so placing it inside the double-quoted message
            // value on the next line keeps the JSON well formed.
            val messageString = "[<div style='font-size:15; color:#052530; text-align:center;'>Drives will be temporarily unavailable while we make changes to improve your experience.</br></br><a href='https://help.example/articles/drives-info' style='text-decoration:none; font-size:17; font-weight:600; color:#02818E;'>LEARN MORE</a></div>]"
            val json = "{\"message\":\"$messageString\"}"
            FeatureFlags.setExperiment("drives_message", "message", json, true, null, true)
        }
    }
}

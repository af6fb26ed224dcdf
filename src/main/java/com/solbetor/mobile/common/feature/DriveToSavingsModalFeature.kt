/*
 * Builds the feature stored under "savings_modal_2", whose JSON payload has title, body, cta and
 * image keys, from its experiment variant. A cached instance is reused; otherwise the variant's
 * payload is parsed into DriveToSavingsModalPayload, or an all-empty default when the variant has
 * none. Without a variant, it returns a disabled "off" instance with that empty payload. It has no
 * turnOn or turnOff of its own.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.DriveToSavingsModalPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class DriveToSavingsModalFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean,
    val payload: DriveToSavingsModalPayload
) : Feature("savings_modal_2", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun loadFeature(): DriveToSavingsModalFeature {
            Feature.findCached("savings_modal_2")?.let { return it as DriveToSavingsModalFeature }
            val experimentVariant = Experiments.instance.getVariant("savings_modal_2")
            val defaultPayload = "{\"title\": \"\",\"body\": \"\",\"cta\": \"\", \"image\": \"\"}"
            if (experimentVariant != null) {
                // Enabled unless the variant name is exactly "off", compared case-sensitively.
                // clientSideCached is taken from the variant, and a malformed payload makes
                // fromJson throw out of loadFeature.
                return DriveToSavingsModalFeature(
                    experimentVariant.variant != "off",
                    experimentVariant.variant,
                    experimentVariant.recordAnalytics,
                    experimentVariant.forceEnabled,
                    experimentVariant.clientSideCached,
                    GsonInstances.GENERIC.fromJson(
                        experimentVariant.payload ?: defaultPayload,
                        object : TypeToken<DriveToSavingsModalPayload>() {}.type
                    )
                )
            }
            return DriveToSavingsModalFeature(
                false,
                "off",
                false,
                false,
                false,
                GsonInstances.GENERIC.fromJson(
                    defaultPayload,
                    object : TypeToken<DriveToSavingsModalPayload>() {}.type
                )
            )
        }
    }
}

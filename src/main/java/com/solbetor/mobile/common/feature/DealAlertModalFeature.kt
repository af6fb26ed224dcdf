/*
 * Builds the deal-alert modal feature, whose JSON payload has title, body and cta keys, and lets
 * callers switch its variant on or off. loadFeature reuses a cached instance; otherwise it parses
 * the stored variant's payload into DealAlertPayload. It uses an all-empty default payload when
 * the variant has none. With no variant at all, it returns a disabled "off" instance carrying that
 * empty payload.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.DealAlertPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class DealAlertModalFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean,
    val payload: DealAlertPayload
) : Feature("DealAlertModal", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    /**
     * These delegate to the companion functions, which write to the experiment store rather than
     * to this instance.
     */
    fun disable() = turnOff()
    fun enable() = turnOn()

    companion object {
        // Stores variant "off" with an all-empty payload. Apart from the variant and payload, only
        // the sixth argument differs from turnOn: false here, true there.
        fun turnOff() = Experiments.instance.setVariantWithTracking(
            "DealAlertModal",
            "off",
            "{\"title\": \"\",\"body\": \"\",\"cta\": \"\"}",
            false,
            null,
            false,
            false
        )
        // Stores variant "a" with the modal text. loadFeature treats any name other than "off" as
        // enabled.
        fun turnOn() = Experiments.instance.setVariantWithTracking(
            "DealAlertModal",
            "a",
            "{\"title\": \"Extra fuel discounts are a tap away.\",\"body\": \"Look for Deal Alerts at select stations to save up to 20¢ per gallon.\",\"cta\": \"Okay\"}",
            false,
            null,
            true,
            false
        )
        fun loadFeature(): DealAlertModalFeature {
            Feature.findCached("DealAlertModal")?.let { return it as DealAlertModalFeature }
            val experimentVariant = Experiments.instance.getVariant("DealAlertModal")
            // Same empty shape as the turnOff payload. It is used when the variant carries no
            // payload, and for the no-variant result.
            val defaultPayload = "{\"title\": \"\",\"body\": \"\",\"cta\": \"\"}"
            if (experimentVariant != null) {
                // Enabled unless the variant is exactly "off". The comparison is case-sensitive,
                // so "OFF" counts as enabled. The parse is not inside a try, so malformed JSON
                // throws out of loadFeature.
                return DealAlertModalFeature(
                    experimentVariant.variant != "off",
                    experimentVariant.variant,
                    experimentVariant.recordAnalytics,
                    experimentVariant.forceEnabled,
                    experimentVariant.clientSideCached,
                    GsonInstances.GENERIC.fromJson(
                        experimentVariant.payload ?: defaultPayload,
                        object : TypeToken<DealAlertPayload>() {}.type
                    )
                )
            }
            return DealAlertModalFeature(
                false,
                "off",
                false,
                false,
                false,
                GsonInstances.GENERIC.fromJson(
                    defaultPayload,
                    object : TypeToken<DealAlertPayload>() {}.type
                )
            )
        }
    }
}

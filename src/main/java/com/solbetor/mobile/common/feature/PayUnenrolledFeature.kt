/*
 * Builds the "pay_unenrolled" feature, whose payload always exists: it is parsed from the variant
 * JSON or else filled with built-in defaults. get returns an instance registered with Feature.find
 * when there is one.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.PayUnenrolledFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances

class PayUnenrolledFeature(
    enabled: Boolean,
    variant: String,
    val payload: PayUnenrolledFeaturePayload,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("pay_unenrolled", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        /**
         * Every value is a string, so callers parse or display them as text.
         */
        private fun defaultPayload(): PayUnenrolledFeaturePayload {
            return PayUnenrolledFeaturePayload(
                initialDiscount = "5",
                discount = "5",
                program = "5 cents off",
                maxDiscount = "25"
            )
        }

        fun get(): PayUnenrolledFeature {
            (Feature.find("pay_unenrolled") as PayUnenrolledFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("pay_unenrolled")

            // Falls back to the defaults when there is no variant or no payload string. An
            // exception from Gson is not caught here.
            val payload =
                (variant?.payload?.let {
                    GsonInstances.GENERIC.fromJson(
                        it,
                        PayUnenrolledFeaturePayload::class.java
                    )
                } ?: defaultPayload())

            // Enabled for any variant except exactly "off", so "OFF" enables it. No stored variant
            // gives variant "off" and enabled false.
            return PayUnenrolledFeature(
                enabled = variant?.variant?.let { it != "off" } ?: false,
                variant = variant?.variant ?: "off",
                payload = payload,
                recordAnalytics = variant?.recordAnalytics ?: false,
                forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}

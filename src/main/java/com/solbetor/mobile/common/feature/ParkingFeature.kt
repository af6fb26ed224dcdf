/*
 * Builds and sets the "parking" feature, with an optional payload parsed by Gson from the variant
 * JSON. get returns an instance registered with Feature.find when there is one, else builds it
 * from the Experiments variant. enable and forceEnable both store "on" and differ only in the
 * final flag passed to setVariant.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.ParkingFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances

class ParkingFeature private constructor(
    enabled: Boolean,
    variant: String,
    val payload: ParkingFeaturePayload?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("parking", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    fun enable() {
        Companion.enable()
    }

    fun forceEnable() {
        Companion.forceEnable()
    }

    companion object {
        fun enable() {
            Experiments.setVariant(
                "parking",
                "on",
                null,
                true,
                null,
                false
            )
        }

        fun forceEnable() {
            Experiments.setVariant(
                "parking",
                "on",
                null,
                true,
                null,
                true
            )
        }

        fun get(): ParkingFeature {
            (Feature.find("parking") as ParkingFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("parking")

            // enabled needs a case-sensitive "on" prefix. variant falls back to "" when absent,
            // and payload stays null when there is no variant or no payload string.
            return ParkingFeature(
                enabled = variant?.variant?.startsWith("on") ?: false,
                variant = variant?.variant ?: "",
                payload = variant?.payload?.let {
                    // Parsing is not inside a try block, so an exception from Gson leaves get
                    // without a result.
                    GsonInstances.GENERIC.fromJson(
                        it,
                        ParkingFeaturePayload::class.java
                    )
                },
                recordAnalytics = variant?.recordAnalytics ?: false,
                forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}

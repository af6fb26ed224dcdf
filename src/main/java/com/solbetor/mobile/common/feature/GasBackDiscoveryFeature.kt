/*
 * Builds the gasback_discovery feature, returning whatever find yields first and otherwise
 * assembling one from the stored variant.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.GasBackDiscoveryFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances

class GasBackDiscoveryFeature(
    enabled: Boolean,
    variant: String,
    val payload: GasBackDiscoveryFeaturePayload?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature(
    "gasback_discovery",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    clientSideCached
) {

    companion object loader {
        fun loadFeature(): GasBackDiscoveryFeature {
            find("gasback_discovery")?.let {
                return it as GasBackDiscoveryFeature
            }

            val experiment = FeatureFlags.getVariant("gasback_discovery")

            // Enabled is always true and the variant is always control, whatever is stored; only
            // the payload and the two flags come from storage. With nothing stored, the payload is
            // null and both flags are false.
            return GasBackDiscoveryFeature(
                true,
                "control",
                experiment?.payload?.let { payload ->
                    GsonInstances.GENERIC.fromJson(payload, GasBackDiscoveryFeaturePayload::class.java)
                },
                experiment?.recordAnalytics ?: false,
                experiment?.forceEnabled ?: false
            )
        }
    }
}

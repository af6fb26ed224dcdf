/*
 * Builds and sets the "nearby_offer" feature. get returns an instance already registered with
 * Feature.find, else derives one from the Experiments variant. The instance enable and forceEnable
 * forward to the companion methods, which store the variant "on".
 */
package com.solbetor.mobile.common.feature

class NearbyOffersFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("nearby_offer", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    fun enable() {
        Companion.enable()
    }

    fun forceEnable() {
        Companion.forceEnable()
    }

    companion object {
        fun enable() {
            Experiments.setVariant(
                    "nearby_offer",
                    "on",
                    null,
                    true,
                    null,
                    false
            )
        }

        /**
         * Same as enable except that the final flag is true.
         */
        fun forceEnable() {
            Experiments.setVariant(
                    "nearby_offer",
                    "on",
                    null,
                    true,
                    null,
                    true
            )
        }

        fun get(): NearbyOffersFeature {
            (Feature.find("nearby_offer") as NearbyOffersFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("nearby_offer")

            // Case-sensitive prefix test: "on" and "on_test" enable, while "ON" and "off" do not.
            // No stored variant gives variant "off" and enabled false.
            return NearbyOffersFeature(
                    enabled = variant?.variant?.startsWith("on") ?: false,
                    variant = variant?.variant ?: "off",
                    recordAnalytics = variant?.recordAnalytics ?: false,
                    forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}

/*
 * Builds and sets the "iav" experiment feature, which counts as enabled only when the stored
 * variant is exactly "disabled". get prefers an instance already registered with Feature.find and
 * otherwise builds one from the Experiments variant. The instance enable and disable methods just
 * forward to the companion methods, which write the variant.
 */
package com.solbetor.mobile.common.feature

class InstantAccountVerificationDisabledFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("iav", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    fun enable() {
        Companion.enable()
    }

    fun disable() {
        Companion.disable()
    }

    companion object {
        fun enable() {
            Experiments.setVariant(
                "iav",
                "enabled",
                null,
                true,
                null,
                false
            )
        }

        fun disable() {
            // Same call as enable except for the variant string and the final flag, which is true
            // here.
            Experiments.setVariant(
                "iav",
                "disabled",
                null,
                true,
                null,
                true
            )
        }

        /**
         * With no stored variant, the result has variant "enabled" and enabled false; "enabled" or
         * any other string except exactly "disabled" (for example "Disabled") also gives enabled
         * false.
         */
        fun get(): InstantAccountVerificationDisabledFeature {
            (Feature.find("iav") as InstantAccountVerificationDisabledFeature?)?.let {
                return it
            }

            val variant =
                Experiments.getVariant("iav")

            return InstantAccountVerificationDisabledFeature(
                enabled = variant?.variant == "disabled",
                variant = variant?.variant ?: "enabled",
                recordAnalytics = variant?.recordAnalytics ?: false,
                forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}

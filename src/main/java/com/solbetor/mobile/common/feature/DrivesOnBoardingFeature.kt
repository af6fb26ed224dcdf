/*
 * Builds the "drives_onboarding" feature from its experiment, enabling it for the variants "a"
 * through "e" and "control". Any other variant, or no experiment, disables it with an empty
 * variant.
 */
package com.solbetor.mobile.common.feature

class DrivesOnBoardingFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("drives_onboarding", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun get(): DrivesOnBoardingFeature {
            Feature.find("drives_onboarding")?.let {
                return it as DrivesOnBoardingFeature
            }

            FeatureFlags.getExperiment("drives_onboarding")?.let { experiment ->
                return DrivesOnBoardingFeature(
                    experiment.variant == "a"
                            || experiment.variant == "b"
                            || experiment.variant == "c"
                            || experiment.variant == "d"
                            || experiment.variant == "e"
                            || experiment.variant == "control",
                    experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled
                )
            }

            return DrivesOnBoardingFeature(false, "", false, false)
        }
    }

    /**
     * Returns the same literal that get() accepts as the control variant and reads no instance
     * state.
     */
    fun getControlVariant() = "control"
}

/*
 * Builds the "drives_moved_coachmark" feature: an instance from Feature.find wins; otherwise the
 * experiment's fields are copied and only the exact, case-sensitive variant "On" enables it.
 */
package com.solbetor.mobile.common.feature

class DrivesMovedCoachMarkFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature(
    "drives_moved_coachmark",
    variant, enabled, recordAnalytics, forceEnabled, clientSideCached
) {
    companion object {
        fun get(): DrivesMovedCoachMarkFeature {
            Feature.find("drives_moved_coachmark")?.let {
                return it as DrivesMovedCoachMarkFeature
            }

            FeatureFlags.getExperiment("drives_moved_coachmark")?.let { experiment ->
                return DrivesMovedCoachMarkFeature(
                    experiment.variant == "On",
                    experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled
                )
            }

            // Without an experiment, the feature is disabled with variant "Off", matching the
            // capitalisation of the enabling value.
            return DrivesMovedCoachMarkFeature(false, "Off", false, false, false)
        }
    }
}

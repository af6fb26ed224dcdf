/*
 * Loads the nearby-modal feature, preferring any instance getFeature yields over one built from
 * the stored experiment.
 */
package com.solbetor.mobile.common.feature

class StationPromptFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("nearby-modal", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {

        fun load(): StationPromptFeature {
            (getFeature("nearby-modal") as StationPromptFeature?)?.let {
                return it
            }

            // run also executes on a null experiment, so the result is always enabled; with none,
            // the variant is control and both flags are false.
            return ExperimentManager.getExperiment("nearby-modal").run{
                StationPromptFeature(
                    true,
                    this?.variant ?: "control",
                    this?.recordAnalytics ?: false,
                    this?.forceEnabled ?: false,
                    false
                )
            }
        }
    }
}

/*
 * Resolves the "StopAdRefresh" feature by returning a cached instance when one exists, or else
 * building one from the experiment, enabled only when its variant is exactly "on". If there is no
 * experiment, the feature is disabled, its variant is "off", and analytics and forcing are off.
 */
package com.solbetor.mobile.common.feature

class AnchorAdStopRefreshFeature private constructor(enabled: Boolean, variant: String, recordAnalytics: Boolean, forceEnabled: Boolean) :
    Feature("StopAdRefresh", variant, enabled, recordAnalytics, forceEnabled, false) {

    companion object {

        fun getFeature(): AnchorAdStopRefreshFeature {
            var feature = Feature.getCachedFeature("StopAdRefresh") as AnchorAdStopRefreshFeature?
            if (feature != null) {
                return feature
            } else {
                val fFeature = FeatureFlags.experiments.getExperiment("StopAdRefresh")

                feature = AnchorAdStopRefreshFeature(fFeature?.variant() == "on", fFeature?.variant() ?: "off",
                    fFeature?.recordAnalytics() ?: false, fFeature?.forceEnabled() ?: false)

                return feature
            }
        }
    }
}

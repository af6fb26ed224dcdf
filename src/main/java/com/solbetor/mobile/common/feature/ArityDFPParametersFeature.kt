/*
 * Resolves the "dfp_arity_params" feature by first checking the feature cache and otherwise
 * building it from the experiment. The feature is enabled only when the variant equals "on" with
 * case respected. A missing experiment gives variant "off", with analytics and forcing turned off.
 */
package com.solbetor.mobile.common.feature

/**
 * clientSideCached defaults to false and getFeature never passes it, so built instances always
 * report false.
 */
class ArityDFPParametersFeature private constructor(enabled: Boolean, variant: String, recordAnalytics: Boolean, forceEnabled: Boolean,
                                                    clientSideCached: Boolean = false) :
    Feature("dfp_arity_params", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        fun getFeature(): ArityDFPParametersFeature {
            val feature = Feature.getCachedFeature("dfp_arity_params") as ArityDFPParametersFeature?
            if (feature != null) {
                return feature
            } else {
                val fFeature = FeatureFlags.experiments.getExperiment("dfp_arity_params")
                val arityDFPParametersFeature = ArityDFPParametersFeature(fFeature?.variant() == "on", fFeature?.variant() ?: "off",
                    fFeature?.recordAnalytics() ?: false, fFeature?.forceEnabled() ?: false)

                return arityDFPParametersFeature
            }
        }
    }
}

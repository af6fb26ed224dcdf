package com.solbetor.mobile.common.feature

/** The feature gate's answer: its version and a variant per feature (read by FeatureGateFeaturesDeserializer). */
class FeatureConfig(val variants: List<ExperimentVariant>, val version: String?) {
    class ExperimentVariant : FeatureConfigs.Config()
}

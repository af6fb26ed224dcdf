package com.solbetor.mobile.common.feature

/** The feature gate's answer: its version and a variant per feature (read by FeatureGateFeaturesDeserializer). */
class FeatureConfig(val variants: List<ExperimentVariant>, val version: String?) {
    class ExperimentVariant : FeatureConfigs.Config()

    /** A feature as the wallet service is told of it (its name, state, version and parameters as JSON). */
    interface Feature {
        fun name(): String?
        fun isEnabled(): Boolean?
        fun version(): String?
        fun parametersJson(): String?
    }
}

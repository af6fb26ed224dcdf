package com.solbetor.mobile.common.feature

import java.util.concurrent.ConcurrentHashMap

/**
 * The experiments the app was given, by feature name: the feature gate's config (update) and variants set on the
 * device (setVariant, forced or for tests). FeatureFlags, ExperimentManager and FeatureManager are the other names
 * the features use for it.
 */
class Experiments {
    private val variants = ConcurrentHashMap<String, FeatureConfigs.Config>()
    var version: String? = null
        private set

    fun getVariant(name: String): FeatureConfigs.Config? = variants[name]
    fun find(name: String) = getVariant(name)
    fun getExperiment(name: String) = getVariant(name)
    fun variant(name: String) = getVariant(name)

    fun setVariant(name: String, variant: String?, payload: String?, recordAnalytics: Boolean, expiry: Int?, forceEnabled: Boolean) =
        setVariantWithTracking(name, variant, payload, recordAnalytics, expiry, forceEnabled, false)

    fun update(name: String, variant: String?, payload: String?, recordAnalytics: Boolean, expiry: Int?, forceEnabled: Boolean) =
        setVariant(name, variant, payload, recordAnalytics, expiry, forceEnabled)

    fun setVariantWithTracking(
        name: String, variant: String?, payload: String?, recordAnalytics: Boolean, percent: Int?, forceEnabled: Boolean,
        clientSideCached: Boolean
    ) {
        variants[name] = FeatureConfigs.Config(name, variant ?: "", payload, recordAnalytics, percent, forceEnabled, clientSideCached)
    }

    /** Takes the feature gate's config: each variant replaces the one stored under its name, unless that was forced. */
    fun update(config: FeatureConfig) {
        config.variants.forEach { v ->
            val name = v.name ?: return@forEach
            if (variants[name]?.forceEnabled != true) variants[name] = v
        }
        version = config.version
    }

    fun clear() = variants.clear()

    companion object {
        @JvmStatic val instance = Experiments()

        fun getVariant(name: String) = instance.getVariant(name)

        fun setVariant(name: String, variant: String?, payload: String?, recordAnalytics: Boolean, expiry: Int?, forceEnabled: Boolean) =
            instance.setVariant(name, variant, payload, recordAnalytics, expiry, forceEnabled)
    }
}

/*
 * These objects forward to the single Experiments.instance, so writes through any of them land in
 * one shared map. The top-level functions instead read Feature's separate cache, which holds only
 * features built as client-side cached.
 */
package com.solbetor.mobile.common.feature

/** The experiments store under the name some features use. */
object FeatureFlags {
    val experiments get() = Experiments.instance
    val flags get() = Experiments.instance

    fun getExperiment(name: String) = Experiments.instance.getVariant(name)
    fun getVariant(name: String) = Experiments.instance.getVariant(name)

    /**
     * This write stores clientSideCached as false, and the expiry it is given lands in
     * Config.percent.
     */
    fun setExperiment(name: String, variant: String?, payload: String?, recordAnalytics: Boolean, expiry: Int?, forceEnabled: Boolean) =
        Experiments.instance.setVariant(name, variant, payload, recordAnalytics, expiry, forceEnabled)

    /**
     * Unlike Experiments.update(config), this overwrites even a forced entry. A null variant is
     * stored as an empty string.
     */
    fun putVariant(
        name: String, variant: String?, payload: String?, recordAnalytics: Boolean, percent: Int?, forceEnabled: Boolean,
        clientSideCached: Boolean
    ) = Experiments.instance.setVariantWithTracking(name, variant, payload, recordAnalytics, percent, forceEnabled, clientSideCached)
}

/** The experiments store under the name other features use. */
object ExperimentManager {
    fun getExperiment(name: String) = Experiments.instance.getVariant(name)

    fun saveExperiment(
        name: String, variant: String?, payload: String?, recordAnalytics: Boolean, percent: Int?, forceEnabled: Boolean,
        clientSideCached: Boolean = false
    ) = Experiments.instance.setVariantWithTracking(name, variant, payload, recordAnalytics, percent, forceEnabled, clientSideCached)
}

/**
 * Returns null unless a Feature with this name and clientSideCached true was constructed earlier.
 */
fun getFeature(name: String): Feature? = Feature.find(name)
fun Feature.Companion.getCached(name: String) = find(name)
fun Feature.Companion.getCachedFeature(name: String) = find(name)

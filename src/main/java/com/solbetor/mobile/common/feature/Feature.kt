package com.solbetor.mobile.common.feature

import java.util.concurrent.ConcurrentHashMap

/**
 * A feature flag: its name, the variant the experiment gave and whether it is on. Features built
 * as client-side cached are kept by name, so find() hands back the one last built.
 */
open class Feature(
    val name: String?,
    val variant: String?,
    private val enabled: Boolean,
    val recordAnalytics: Boolean,
    val forceEnabled: Boolean,
    val clientSideCached: Boolean = false,
) {
    init {
        if (clientSideCached && name != null) cached[name] = this
    }

    open fun isEnabled() = enabled

    /** Whether its experiment is one to report (the feature-API events). */
    val isEligible get() = recordAnalytics

    companion object {
        private val cached = ConcurrentHashMap<String, Feature>()

        @JvmStatic fun find(name: String): Feature? = cached[name]
        @JvmStatic fun findFeature(name: String) = find(name)
        @JvmStatic fun findCached(name: String) = find(name)
    }
}

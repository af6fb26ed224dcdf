package com.solbetor.mobile.common.feature

import java.util.concurrent.ConcurrentHashMap

/**
 * The experiment variants the app was given, by experiment name (written by the start part, blocked on it, with
 * the members CuebiqFeature uses).
 */
class Experiments {
    class Variant(val variant: String?, val payload: String?, val recordAnalytics: Boolean, val forceEnabled: Boolean)

    private val variants = ConcurrentHashMap<String, Variant>()

    fun getVariant(name: String): Variant? = variants[name]

    fun setVariant(name: String, variant: String?, payload: String?, recordAnalytics: Boolean, expiry: Any?, forceEnabled: Boolean) {
        variants[name] = Variant(variant, payload, recordAnalytics, forceEnabled)
    }

    companion object {
        val instance = Experiments()
    }
}

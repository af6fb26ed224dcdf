/*
 * Config is one feature's experiment record, and Gson reads it through the short keys n, v, p, r,
 * d and l. The percent, forceEnabled and clientSideCached fields have no key, so Gson uses their
 * field names.
 */
package com.solbetor.mobile.common.feature

import com.google.gson.annotations.SerializedName

/** The stored form of one experiment: what the feature gate gave (or what was forced) for a feature name. */
object FeatureConfigs {
    /**
     * Every constructor argument has a default, so a Config can be built empty, as
     * ExperimentVariant is.
     */
    open class Config(
        @SerializedName("n") var name: String? = null,
        @SerializedName("v") var variant: String = "",
        @SerializedName("p") var payload: String? = null,
        @SerializedName("r") var recordAnalytics: Boolean = true,
        var percent: Int? = null,
        var forceEnabled: Boolean = false,
        var clientSideCached: Boolean = false,
    ) {
        /**
         * No constructor argument sets these, so entries stored by setVariantWithTracking keep
         * them empty.
         */
        @SerializedName("d") var defaultVariant: String = ""
        @SerializedName("l") var label: String? = null

        val isRecordAnalytics get() = recordAnalytics
        val isForceEnabled get() = forceEnabled
        /**
         * Experiments.setVariant passes its expiry argument into percent, so this returns that
         * value.
         */
        val metadata get() = percent

        /**
         * These aliases return the fields unchanged.
         */
        fun variant() = variant
        fun payload() = payload
        fun payloadJson() = payload
        fun json() = payload
        fun recordAnalytics() = recordAnalytics
        fun forceEnabled() = forceEnabled
    }
}

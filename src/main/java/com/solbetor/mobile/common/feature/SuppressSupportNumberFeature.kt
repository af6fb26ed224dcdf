/*
 * Models the pay-numbers feature: the hide methods turn it on by saving the experiment with
 * variant hide, and load reads it back into an instance. load prefers any instance getFeature
 * yields, then the stored experiment, then a disabled one with an empty variant. The instance
 * methods only forward to the companion.
 */
package com.solbetor.mobile.common.feature

class SuppressSupportNumberFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("pay-numbers", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun hideNumbers() {
            ExperimentManager.saveExperiment("pay-numbers", "hide", null, true, null, false)
        }

        /**
         * Same save as hideNumbers, except that the final argument is true.
         */
        fun hideNumbersAndRecord() {
            ExperimentManager.saveExperiment("pay-numbers", "hide", null, true, null, true)
        }

        fun load(): SuppressSupportNumberFeature {
            (getFeature("pay-numbers") as SuppressSupportNumberFeature?)?.let {
                return it
            }

            return ExperimentManager.getExperiment("pay-numbers")?.let {
                SuppressSupportNumberFeature(
                    it.variant.equals("hide", ignoreCase = true),
                    it.variant ?: "",
                    it.recordAnalytics ?: false,
                    it.forceEnabled ?: false,
                    false
                )
            } ?: SuppressSupportNumberFeature(
                false,
                "",
                false,
                false,
                false
            )
        }
    }

    fun hideNumbers() {
        Companion.hideNumbers()
    }

    fun hideNumbersAndRecord() {
        Companion.hideNumbersAndRecord()
    }
}

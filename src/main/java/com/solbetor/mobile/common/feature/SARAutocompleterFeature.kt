/*
 * Models the sar-autocomplete feature: setVariant saves its variant, and load builds it as enabled
 * with variant pelias when getFeature holds no instance of this class.
 */
package com.solbetor.mobile.common.feature

class SARAutocompleterFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean
) : Feature("sar-autocomplete", variant, enabled, recordAnalytics, forceEnabled, false) {
    companion object {

        fun setVariant(variant: String) {
            // Saves with null payload and metadata and true in both flag positions.
            ExperimentManager.saveExperiment("sar-autocomplete", variant, null, true, null, true)
        }

        fun load(): SARAutocompleterFeature {
            (getFeature("sar-autocomplete") as SARAutocompleterFeature?)?.let {
                return it
            }

            ExperimentManager.getExperiment("sar-autocomplete")

            return SARAutocompleterFeature(
                true,
                "pelias",
                false,
                false
            )
        }
    }

    /**
     * Forwards to the companion's setVariant.
     */
    fun updateVariant(variant: String) {
        setVariant(variant)
    }
}

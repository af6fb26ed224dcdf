/*
 * Models the savings feature: load turns the stored savings experiment into an instance, and the
 * enable methods save that experiment with variant on. load prefers any instance getFeature
 * yields, then the experiment, then a disabled feature with an empty variant.
 */
package com.solbetor.mobile.common.feature

class SavingsFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean
) : Feature("savings", variant, enabled, recordAnalytics, forceEnabled, false) {
    companion object {
        fun enable() {
            ExperimentManager.saveExperiment("savings", "on", null, true, null, false)
        }

        /**
         * Same save as enable, except that the final argument is true.
         */
        fun enableAndRecord() {

            ExperimentManager.saveExperiment("savings", "on", null, true, null, true)
        }

        fun load(): SavingsFeature {
            (getFeature("savings") as SavingsFeature?)?.let {
                return it
            }

            // enabled needs the variant to equal on exactly, so ON is off; a null variant compares
            // false and is stored as an empty string.
            return ExperimentManager.getExperiment("savings")?.let {
                SavingsFeature(
                    it.variant.equals("on"),
                    it.variant ?: "",
                    it.recordAnalytics ?: false,
                    it.forceEnabled ?: false
                )
            } ?: SavingsFeature(
                false,
                "",
                false,
                false
            )
        }
    }

    fun enable() {
        Companion.enable()
    }

    fun enableAndRecord() {
        Companion.enableAndRecord()
    }
}

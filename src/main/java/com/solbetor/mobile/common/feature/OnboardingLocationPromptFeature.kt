/*
 * Builds and sets the "onboarding_location_prompt" feature, whose variant records whether the
 * prompt shows now or later. Its constructor is public, unlike most features here. get prefers an
 * instance registered with Feature.find; the instance methods forward to the companion writers.
 */
package com.solbetor.mobile.common.feature

class OnboardingLocationPromptFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("onboarding_location_prompt", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    fun remindLater() {
        Companion.remindLater()
    }

    fun showNow() {
        Companion.showNow()
    }

    companion object {
        fun remindLater() {
            Experiments.setVariant(
                "onboarding_location_prompt",
                "later",
                null,
                true,
                null,
                false
            )
        }

        /**
         * Same shape as remindLater, but it stores "now" and passes true as the final flag.
         */
        fun showNow() {
            Experiments.setVariant(
                "onboarding_location_prompt",
                "now",
                null,
                true,
                null,
                true
            )
        }

        fun get(): OnboardingLocationPromptFeature {
            (Feature.find("onboarding_location_prompt") as OnboardingLocationPromptFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("onboarding_location_prompt")

            // Enabled for any variant except exactly "later", so "now" or an unknown string
            // enables it. With no stored variant, the result is "later" and disabled.
            return OnboardingLocationPromptFeature(
                    enabled = variant?.variant?.let { it != "later" } ?: false,
                    variant = variant?.variant ?: "later",
                    recordAnalytics = variant?.recordAnalytics ?: false,
                    forceEnabled = variant?.forceEnabled ?: false
            )
        }
    }
}

/*
 * Builds the "cuebiq_prompt_x_button" feature flag from its experiment variant. It reuses a cached
 * instance when present, and falls back to a fully disabled "off" instance when no variant exists.
 */
package com.solbetor.mobile.common.feature

class CuebiqPromptXButtonFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("cuebiq_prompt_x_button", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        /**
         * The flag is enabled for "on" or "reprompt_only" in any letter case, and any other name
         * disables it. clientSideCached is not read from the variant and stays false.
         */
        fun loadFeature(): CuebiqPromptXButtonFeature {
            Feature.findCached("cuebiq_prompt_x_button")?.let { return it as CuebiqPromptXButtonFeature }
            val experimentVariant = Experiments.instance.getVariant("cuebiq_prompt_x_button")
            if (experimentVariant != null) {
                return CuebiqPromptXButtonFeature(
                    experimentVariant.variant.equals("on", true) || experimentVariant.variant.equals("reprompt_only", true),
                    experimentVariant.variant,
                    experimentVariant.recordAnalytics,
                    experimentVariant.forceEnabled
                )
            }
            return CuebiqPromptXButtonFeature(
                false,
                "off",
                false,
                false,
                false
            )
        }
    }
}

/*
 * Builds the "mobile_pay_button" feature from a registered instance or from the Experiments
 * variant; it has no setters.
 */
package com.solbetor.mobile.common.feature

class MobilePaymentsEnabledFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("mobile_pay_button", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun get(): MobilePaymentsEnabledFeature {
            (Feature.find("mobile_pay_button") as MobilePaymentsEnabledFeature?)?.let {
                return it
            }

            val variant = Experiments.getVariant("mobile_pay_button")

            // Only a variant equal to "on", ignoring case, enables it. With no stored variant, the
            // result has variant "off" and every flag false.
            return variant?.let {
                MobilePaymentsEnabledFeature(
                    enabled = it.variant.equals("on", ignoreCase = true),
                    variant = it.variant,
                    recordAnalytics = it.recordAnalytics,
                    forceEnabled = it.forceEnabled
                )
            } ?: MobilePaymentsEnabledFeature(
                enabled = false,
                variant = "off",
                recordAnalytics = false,
                forceEnabled = false
            )
        }
    }
}

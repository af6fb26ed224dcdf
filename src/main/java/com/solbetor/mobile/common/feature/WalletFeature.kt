/*
 * Decides whether the wallet feature is on and lets callers turn it on by saving the wallet
 * experiment with variant wallet-on. load prefers any instance getFeature yields. Otherwise it
 * reads the experiment, the pay status and the country code through ServiceLocator, and those two
 * values decide the result only when no experiment exists.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.di.ServiceLocator

class WalletFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature("wallet", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        private const val VARIANT_ENABLED = "wallet-on"

        fun enable() {
            // Same save as enableUnlessSuppressed, except that the final argument is false.
            ExperimentManager.saveExperiment("wallet", VARIANT_ENABLED, null, true, null, false)
        }

        // Saves the wallet experiment as on unless suppressAnalytics is set.
        fun enableUnlessSuppressed(suppressAnalytics: Boolean = false) {
            if (!suppressAnalytics) {
                ExperimentManager.saveExperiment("wallet", VARIANT_ENABLED, null, true, null, true)
            }
        }

        // With no experiment, wallet defaults to on when pay isn't enabled or the country is USA.
        @SuppressWarnings("LongMethod")
        fun load(): WalletFeature {
            (getFeature("wallet") as WalletFeature?)?.let {
                return it
            }

            val f = ExperimentManager.getExperiment("wallet")
            val dataManager = ServiceLocator.component().dataManager()
            val networkUtils = ServiceLocator.component().networkUtils()
            val isPayEnabled = dataManager.getPayStatus() != 0
            // Example: with no experiment and pay status 0, load returns the enabled default below
            // with recordAnalytics true. With no experiment, a non-zero status and country CAN, it
            // falls through and returns disabled with an empty variant.
            if ((!isPayEnabled || networkUtils.getCountryCode() == "USA") && f == null) {
                return WalletFeature(
                    true,
                    VARIANT_ENABLED,
                    true,
                    false,
                    false)
            }

            return WalletFeature(
                f?.variant.equals(VARIANT_ENABLED, ignoreCase = true),
                f?.variant ?: "",
                f?.recordAnalytics ?: false,
                f?.forceEnabled ?: false,
                false
                )
        }
    }

    fun enable() {
        Companion.enable()
    }

    fun enableAndRecord() {
        // Calls enableUnlessSuppressed with its default false, so this always saves.
        enableUnlessSuppressed()
    }
}

/*
 * Builds the get_upside feature, whose payload holds three terms-and-conditions texts. loadFeature
 * prefers find, then the stored variant, and fills any gap with off and the default payload JSON.
 * storeConfig writes the stored entry back with those same fallbacks, so it passes a payload to
 * putVariant even when none was stored.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.GetUpsidePayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

/**
 * The constructor is private, so instances come only from loadFeature here. clientSideCached
 * defaults to true, and loadFeature does not override it.
 */
class GetUpsideFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    val payload: GetUpsidePayload,
    clientSideCached: Boolean = true
) : Feature(
    "get_upside",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    clientSideCached
) {

    companion object loader {

        fun loadFeature(): GetUpsideFeature {
            find("get_upside")?.let {
                return it as GetUpsideFeature
            }

            val experiment = FeatureFlags.getVariant("get_upside")

            // Enabled holds when the stored variant is on or the stored force flag is set, because
            // the Elvis binds to the force flag alone. A variant of off with forceEnabled true
            // therefore still yields enabled, and with nothing stored both sides are false. The
            // payload is parsed from the stored text or, when that is absent, from
            // defaultPayloadJson.
            return GetUpsideFeature(
                experiment?.variant == "on" || experiment?.forceEnabled ?: false,
                experiment?.variant ?: "off",
                experiment?.recordAnalytics ?: false,
                experiment?.forceEnabled ?: false,
                GsonInstances.GENERIC
                    .fromJson(experiment?.payload ?: defaultPayloadJson(), object : TypeToken<GetUpsidePayload>() {}.type)
            )
        }

        /**
         * Re-stores the current get_upside entry, keeping its variant, payload, percent and flags.
         * It substitutes off, the default payload or false where these are missing, and it passes
         * true as the final argument.
         */
        fun storeConfig() {
            val experiment = FeatureFlags.getVariant("get_upside")
            FeatureFlags.putVariant(
                "get_upside",
                experiment?.variant ?: "off",
                experiment?.payload ?: defaultPayloadJson(),
                experiment?.recordAnalytics ?: false,
                experiment?.percent,
                experiment?.forceEnabled ?: false,
                true
            )
        }

        /**
         * This default payload is used both when loading with no stored payload and when storing
         * one; its keys are the three terms texts.
         */
        private fun defaultPayloadJson() =
            """{
	"pwgb_terms_and_conditions_text": "Offer is inclusive of the Pay with SolbeTor discount. Offer provided through GetUpside network and only one GetUpside offer is valid per purchase. Valid only for purchases using the SolbeTor card. If purchase is made with a valid credit or debit card, offer is reduced by 5 cents per gallon. If combined with other discounts (other than Pay with Solbetor discount), offer is reduced by 3.5 cents per gallon. Offer must be claimed before purchase and purchase made within 4 hours of claiming offer. Offer good at this location only. Offer valid for first 50 gallons of gas purchased. Offer amount determined by number of gallons and the offer for grade of gas purchased. If receipt doesn't include grade of gas, you will receive the offer applicable for Regular-grade gas. Gas price shown may be inaccurate.",
	"non_pwgb_terms_and_conditions_text": "Offer provided through GetUpside network and only one GetUpside offer is valid per purchase. Valid only for purchases using a credit or debit card. Offer must be claimed before purchase and purchase made within 4 hours of claiming offer. Offer good at this location only. Offer valid for first 50 gallons of gas purchased. If combined with other discounts, GasBack offer is reduced by 3.5 cents per gallon. GasBack amount determined by number of gallons and the offer for grade of gas purchased. If receipt doesn't include grade of gas, you will receive the GasBack applicable for Regular-grade gas. Gas price shown may be inaccurate.",
	"syw_terms_and_conditions_text": "Offer is in addition to your Shop Your Way Cashback in Points earnings. Offer provided through GetUpside network and only one GetUpside offer is valid per purchase. Valid only for purchases using a credit or debit card. Offer must be claimed before purchase and purchase made within 4 hours of claiming offer. Offer good at this location only. Offer valid for first 50 gallons of gas purchased. If combined with other discounts (other than Pay with Solbetor discount), GasBack offer is reduced by 3.5 cents per gallon. GasBack amount determined by number of gallons and the offer for grade of gas purchased. If receipt doesn’t include grade of gas, you will receive the GasBack applicable for Regular-grade gas. Gas price shown may be inaccurate."
}"""
    }
}

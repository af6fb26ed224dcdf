/*
 * Builds the premium up-sell modal feature and its payload from the stored experiment named
 * premium_upsell_modal. load first returns any instance getFeature yields for that name. Otherwise
 * it parses the experiment's JSON payload with the shared generic Gson into a
 * PremiumUpSellModalPayload and wraps it with the experiment's variant and flags. With no
 * experiment it returns a disabled feature with variant no_feature, parsed from the same built-in
 * JSON.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.PremiumUpSellModalPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class PremiumUpSellModalFeature private constructor(
    enabled: Boolean,
    variant: String?,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false,
    val payload: PremiumUpSellModalPayload
) : Feature(FEATURE_NAME, variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {
        const val FEATURE_NAME = "premium_upsell_modal"
        fun load(): PremiumUpSellModalFeature {
            (getFeature(FEATURE_NAME) as PremiumUpSellModalFeature?)?.let {
                return it
            }
            // Any experiment under this name makes the feature enabled, whatever its variant; only
            // a missing experiment gives a disabled one.
            ExperimentManager.getExperiment(FEATURE_NAME)?.let { experiment ->
                val gson : Gson = GsonInstances.GENERIC
                // This JSON is repeated word for word in the disabled branch below, so a change to
                // the defaults must be made in both places.
                val defaultPayloadString : String = "{\"min_discount\": \"0.08\"," +
                        "\"min_weeks\": \"8\"," +
                        "\"title\": \"Why not save more on this fill up?\", " +
                    "\"body\": \"Get even more savings on this and all future fill ups without " +
                        "needing to activate a deal plus roadside assistance through Allstate.\"}"
                // Only a null payload takes the built-in JSON; any other string from the
                // experiment is parsed as given.
                val payloadString : String? = experiment.payload ?: defaultPayloadString
                val payloadType = object : TypeToken<PremiumUpSellModalPayload>() {}.type
                // The cast in the constructor call needs fromJson to return a non-null payload.
                val payload : PremiumUpSellModalPayload? =
                    gson.fromJson<PremiumUpSellModalPayload>(payloadString, payloadType)

                return PremiumUpSellModalFeature(
                    true,
                    experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled,
                    false,
                    payload = payload as PremiumUpSellModalPayload
                )
            }

            // If we get here, we are disabled.
            val disabledPayloadString : String? =
                "{\"min_discount\": \"0.08\"," +
                "\"min_weeks\": \"8\"," +
                        "\"title\": \"Why not save more on this fill up?\", " +
                    "\"body\": \"Get even more savings on this and all future fill ups without " +
                        "needing to activate a deal plus roadside assistance through Allstate.\"}"
            val gson : Gson = GsonInstances.GENERIC
            val payloadType = object : TypeToken<PremiumUpSellModalPayload>() {}.type
            val payload : PremiumUpSellModalPayload? =
                gson.fromJson<PremiumUpSellModalPayload>(disabledPayloadString, payloadType)

            return PremiumUpSellModalFeature(false, "no_feature", false,
                false, false, payload = payload as PremiumUpSellModalPayload)
        }
    }
}

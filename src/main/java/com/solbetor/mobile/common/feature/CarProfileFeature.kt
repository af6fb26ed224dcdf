/*
 * Builds the "car_profile_android" feature, reusing a cached instance when present. Otherwise it
 * reads the experiment's variant and parses its JSON payload with Gson into a recall poll interval
 * and a vehicle limit. Defaults fill any gap when the experiment or payload is missing: interval
 * -1, 15 vehicles, empty variant, and analytics and forcing off.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.CarProfilePayload
import com.solbetor.mobile.common.json.GsonInstances

class CarProfileFeature private constructor(enabled: Boolean,
                                            variant: String,
                                            recordAnalytics: Boolean,
                                            recallPollInterval: Int,
                                            val maxVehicles: Int,
                                            forceEnabled: Boolean,
                                            clientSideCached: Boolean = false)
    : Feature("car_profile_android", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {

    companion object {

        fun getFeature(): CarProfileFeature {
            val feature = Feature.getCachedFeature("car_profile_android") as CarProfileFeature?
            if (feature != null) {
                return feature
            } else {
                val fFeature = FeatureFlags.experiments.getExperiment("car_profile_android")
                var payload: CarProfilePayload? = null
                val gson = GsonInstances.gson
                if(fFeature != null)
                {
                    // Gson returns null for an empty payload string, which leaves payload null so
                    // the defaults below apply.
                    payload = gson.fromJson(fFeature?.payload() ?: "" , CarProfilePayloadTypeToken().type)
                }
                // Enabled only when the variant is "on" and recalls are polled at most once a day
                val enabled: Boolean = fFeature?.variant().equals("on", true) && (payload?.recallPollInterval ?: -1) >= 24
                // The variant match ignores case, so "ON" with an interval of 24 is enabled, while
                // an interval of 12 or a missing payload, which gives -1, is not.
                return CarProfileFeature(enabled, fFeature?.variant() ?: "", fFeature?.recordAnalytics() ?: false,
                        payload?.recallPollInterval ?: -1,
                        payload?.maxVehicles ?: 15,
                        fFeature?.forceEnabled() ?: false)
            }
        }
    }
}

/*
 * Builds the in_app_update feature, which exposes one number, immediateAppUpdateVersion, read from
 * the stored payload. Every instance this loader builds is enabled and marked client-side cached.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.InAppUpdateVersionsPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class InAppUpdateVersionsFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    var immediateAppUpdateVersion: Int
) : Feature(
    "in_app_update",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    true
) {

    companion object loader {

        fun loadFeature(): InAppUpdateVersionsFeature {
            find("in_app_update")?.let {
                return it as InAppUpdateVersionsFeature
            }

            val experiment = FeatureFlags.getVariant("in_app_update")

            if (experiment != null) {
                // With a stored entry, the payload's immediateAppUpdateVersion is used. A missing
                // payload becomes the empty string, which Gson parses to null, so the version
                // falls back to 0.
                return InAppUpdateVersionsFeature(
                    true, experiment.variant,
                    experiment.recordAnalytics,
                    experiment.forceEnabled,
                    GsonInstances.GENERIC
                        .fromJson<InAppUpdateVersionsPayload?>(
                            experiment.payload ?: "",
                            object : TypeToken<InAppUpdateVersionsPayload>() {}.type
                        )?.immediateAppUpdateVersion ?: 0
                )
            }

            // When nothing is stored, the feature is enabled with an empty variant and version 0.
            return InAppUpdateVersionsFeature(true, "", false, false, 0)
        }
    }
}

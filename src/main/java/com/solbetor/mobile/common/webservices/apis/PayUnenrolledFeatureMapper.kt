/*
 * Builds a PayUnenrolledFeature from an orchestration feature entry and its untyped payload map,
 * using the webservice Gson instance to bind the map's keys to payload fields.
 */
package com.solbetor.mobile.common.webservices.apis

import com.solbetor.mobile.common.feature.PayUnenrolledFeature
import com.solbetor.mobile.common.feature.entities.PayUnenrolledFeaturePayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

/**
 * Used as a plain function value. The first constructor flag is always true and the last two are
 * always false. A null v becomes an empty string, and a null r becomes false.
 */
internal object PayUnenrolledFeatureMapper : (MobileOrchestrationApi.FeaturesFeatures, Map<String, Any?>) -> PayUnenrolledFeature {
    // Converts the raw payload map into a typed payload through its JSON tree
    override fun invoke(feature: MobileOrchestrationApi.FeaturesFeatures, p: Map<String, Any?>): PayUnenrolledFeature =
        PayUnenrolledFeature(
            true, feature.v ?: "",
            GsonInstances.WEBSERVICE_RESPONSE.fromJson(
                GsonInstances.WEBSERVICE_RESPONSE.toJsonTree(p),
                object : TypeToken<PayUnenrolledFeaturePayload>() {}.type
            ),
            feature.r ?: false, false, false
        )
}

/*
 * Builds the "Pay_Enrollment_Membership_Up_Sell" feature. It is enabled only when an experiment
 * exists, its variant is non-blank and not exactly "off", and its payload parses to a non-null
 * object. Any failed condition falls through to a single disabled result with variant "off" and an
 * all-empty payload. An instance from Feature.find takes precedence over all of this.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.EnrollmentMembershipPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class EnrollmentMembershipFeature private constructor(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false,
    val payload: EnrollmentMembershipPayload
) : Feature("Pay_Enrollment_Membership_Up_Sell", variant, enabled, recordAnalytics, forceEnabled, clientSideCached) {
    companion object {
        fun get(): EnrollmentMembershipFeature {
            Feature.find("Pay_Enrollment_Membership_Up_Sell")?.let {
                return it as EnrollmentMembershipFeature
            }

            FeatureFlags.getExperiment("Pay_Enrollment_Membership_Up_Sell")?.let { experiment ->
                if (experiment.variant.isNotBlank() && experiment.variant != "off") {
                    // Gson returns null for a null or empty JSON string, which sends such
                    // experiments to the disabled fallback; a parse exception is not caught here
                    // and leaves get().
                    val parsed: EnrollmentMembershipPayload? = GsonInstances.GENERIC.fromJson(
                        experiment.payload,
                        EnrollmentMembershipPayloadToken().type
                    )
                    if (parsed != null) return EnrollmentMembershipFeature(
                        true,
                        experiment.variant,
                        experiment.recordAnalytics,
                        experiment.forceEnabled,
                        payload = parsed
                    )
                }
            }

            return EnrollmentMembershipFeature(
                false,
                "off",
                false,
                false,
                false,
                payload = EnrollmentMembershipPayload("", "", "", "")
            )
        }

        private class EnrollmentMembershipPayloadToken : TypeToken<EnrollmentMembershipPayload>()
    }
}

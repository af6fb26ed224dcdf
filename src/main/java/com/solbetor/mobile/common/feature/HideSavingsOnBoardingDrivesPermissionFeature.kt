/*
 * Builds the hide_drives_onboarding_permission feature from find or else from the stored variant,
 * with no payload.
 */
package com.solbetor.mobile.common.feature

class HideSavingsOnBoardingDrivesPermissionFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean = false
) : Feature(
    "hide_drives_onboarding_permission",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    clientSideCached
) {

    companion object loader {

        fun loadFeature(): HideSavingsOnBoardingDrivesPermissionFeature {
            find("hide_drives_onboarding_permission")?.let {
                return it as HideSavingsOnBoardingDrivesPermissionFeature
            }

            val experiment = FeatureFlags.getVariant("hide_drives_onboarding_permission")

            // Only a stored variant of exactly on enables it. With nothing stored, the variant is
            // the empty string and both flags are false, and clientSideCached stays at its default
            // of false.
            return HideSavingsOnBoardingDrivesPermissionFeature(
                experiment?.variant == "on",
                experiment?.variant ?: "",
                experiment?.recordAnalytics ?: false,
                experiment?.forceEnabled ?: false
            )
        }
    }
}

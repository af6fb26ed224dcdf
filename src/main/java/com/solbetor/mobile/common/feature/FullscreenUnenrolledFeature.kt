/*
 * Builds the fullscreen_unenrolled feature and writes its two fixed configurations into
 * FeatureFlags. loadFeature checks find first, then a stored variant, and only then falls back to
 * a hard-coded off default. The store functions and the instance wrappers write a new variant. A
 * later loadFeature picks that variant up unless find already returns an instance.
 */
package com.solbetor.mobile.common.feature

import com.solbetor.mobile.common.feature.entities.FullscreenUnenrolledPayload
import com.solbetor.mobile.common.json.GsonInstances
import com.google.gson.reflect.TypeToken

class FullscreenUnenrolledFeature(
    enabled: Boolean,
    variant: String,
    recordAnalytics: Boolean,
    forceEnabled: Boolean,
    clientSideCached: Boolean,
    val payload: FullscreenUnenrolledPayload
) : Feature(
    "fullscreen_unenrolled",
    variant,
    enabled,
    recordAnalytics,
    forceEnabled,
    clientSideCached
) {

    companion object loader {

        /**
         * Stores the off variant with a payload whose learn_more_url is empty, the same shape
         * loadFeature falls back to.
         */
        fun storeOffConfig() {
            FeatureFlags.putVariant(
                "fullscreen_unenrolled",
                "off",
                """{ "learn_more_url": "" }""",
                false,
                null,
                false,
                false
            )
        }

        /**
         * Differs from the off config in the variant, the payload and the sixth argument, which is
         * true here.
         */
        fun storeControlConfig() {
            FeatureFlags.putVariant(
                "fullscreen_unenrolled",
                "control",
                """{
	"learn_more_url": "https://pay.example/FAQ",
	"referral_title": "Save an extra 10¢/gal!",
	"referral_subtitle_free_tier": "Refer your friends and save up to 35¢/gal!",
	"referral_subtitle_member": "Refer your friends and save up to 50¢/gal!"
}""",
                false,
                null,
                true,
                false
            )
        }

        fun loadFeature(): FullscreenUnenrolledFeature {
            find("fullscreen_unenrolled")?.let {
                return it as FullscreenUnenrolledFeature
            }

            // Enabled is derived from the variant name: control gives true, while off and c give
            // false. A stored variant with no payload is parsed from the empty learn_more_url JSON
            // instead.
            FeatureFlags.getVariant("fullscreen_unenrolled")?.let {
                return FullscreenUnenrolledFeature(
                    enabled = it.variant != "off" && it.variant != "c",
                    variant = it.variant,
                    recordAnalytics = it.recordAnalytics,
                    forceEnabled = it.forceEnabled,
                    clientSideCached = it.clientSideCached,
                    payload = GsonInstances.GENERIC.fromJson(it.payload ?: """{ "learn_more_url": "" }""",
                        object : TypeToken<FullscreenUnenrolledPayload>() {}.type)
                )
            }

            return FullscreenUnenrolledFeature(
                enabled = false,
                variant = "off",
                recordAnalytics = false,
                forceEnabled = false,
                clientSideCached = false,
                payload = GsonInstances.GENERIC.fromJson<FullscreenUnenrolledPayload>("""{ "learn_more_url": "" }""",
                    object : TypeToken<FullscreenUnenrolledPayload>() {}.type)
            )
        }
    }

    /**
     * Only writes the stored variant; this instance keeps its current fields.
     */
    fun disableFeature() {
        loader.storeOffConfig()
    }

    fun enableControlFeature() {
        loader.storeControlConfig()
    }
}

/*
 * Holds optional per-vendor analytics SDK settings, each null when absent. The settings come
 * either as named arguments or from a loosely typed map. The map constructor looks up fixed keys
 * and safe-casts each value, so a missing key or a value of the wrong type leaves that field null
 * instead of throwing.
 */
package app.config

class AnalyticsConfiguration(
    val newRelicConfig: NewRelicSdkConfig? = null,
    val amplitudeConfig: AmplitudeSdkConfig? = null,
    val oneSignalConfig: OneSignalSdkConfig? = null,
    val embraceConfig: EmbraceSdkConfig? = null,
    val posthogConfig: PostHogSdkConfig? = null,
    val bloomreachConfig: BloomreachSdkConfig? = null,
    val bloomreachSecondaryConfig: AirshipSdkConfig? = null,
    val requestlyConfig: DefaultHolder? = null,
    val appsFlyerConfig: AppsFlyerConfig? = null
) {

    constructor(config: Map<String, Any>) : this(
        config["NEW_RELIC_SDK"] as? NewRelicSdkConfig,
        config["KEY_AMPLITUDE"] as? AmplitudeSdkConfig,
        config["KEY_ONE_SIGNAL"] as? OneSignalSdkConfig,
        config["KEY_EMBRACE"] as? EmbraceSdkConfig,
        config["KEY_POSTHOG"] as? PostHogSdkConfig,
        config["KEY_BLOOMREACH"] as? BloomreachSdkConfig,
        config["KEY_BLOOMREACH"] as? AirshipSdkConfig,
        config["KEY_REQUESTLY"] as? DefaultHolder,
        appsFlyerConfig = config["APPS_FLYER"] as? AppsFlyerConfig
    )

    companion object {
        // Produces an instance with every SDK setting null.
        fun createDefault(): AnalyticsConfiguration {
            return AnalyticsConfiguration()
        }
    }

    /**
     * True only when the Requestly field was supplied, directly or through a map value of the
     * matching type.
     */
    fun hasRequestlyConfig(): Boolean {
        return requestlyConfig != null
    }
}

/*
 * Gathers per-SDK configuration objects through setters and hands all nine, unchanged, to a new
 * AnalyticsConfiguration in build. Unlike the builders beside it, this one substitutes no default:
 * a setter never called leaves its field null, and that null is passed on. build can be called
 * repeatedly and reuses the same references each time.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

public final class ModuleConfigBuilder {

    /**
     * Typed AirshipSdkConfig; its setter takes the same type, and build passes it as the seventh
     * constructor argument.
     */
    private AirshipSdkConfig bloomreachSecondaryConfig;
    /**
     * DefaultHolder has only its INSTANCE, so this field holds either that singleton or null.
     */
    private DefaultHolder requestlyConfig;
    private AmplitudeSdkConfig amplitudeConfig;
    private AppsFlyerConfig appsFlyerConfig;
    private BloomreachSdkConfig bloomreachConfig;
    private EmbraceSdkConfig embraceConfig;
    private PostHogSdkConfig posthogConfig;
    private NewRelicSdkConfig newRelicConfig;
    private OneSignalSdkConfig oneSignalConfig;

    /**
     * Returns a new object on each call and does not clear fields, so later setter calls affect
     * only later builds.
     */
    @NotNull
    public final AnalyticsConfiguration build() {
        // Arguments follow AnalyticsConfiguration's parameter order, not field order: New Relic
        // comes first and AppsFlyer last, with requestlyConfig just before it.
        return new AnalyticsConfiguration(this.newRelicConfig, this.amplitudeConfig, this.oneSignalConfig, this.embraceConfig, this.posthogConfig, this.bloomreachConfig, this.bloomreachSecondaryConfig, this.requestlyConfig, this.appsFlyerConfig);
    }

    public final void setBloomreachSecondaryConfig(AirshipSdkConfig bloomreachSecondaryConfig) {
        this.bloomreachSecondaryConfig = bloomreachSecondaryConfig;
    }

    public final void setAmplitudeConfig(AmplitudeSdkConfig amplitudeConfig) {
        this.amplitudeConfig = amplitudeConfig;
    }

    public final void setAppsFlyerConfig(AppsFlyerConfig appsFlyerConfig) {
        this.appsFlyerConfig = appsFlyerConfig;
    }

    public final void setBloomreachConfig(BloomreachSdkConfig bloomreachConfig) {
        this.bloomreachConfig = bloomreachConfig;
    }

    public final void setEmbraceConfig(EmbraceSdkConfig embraceConfig) {
        this.embraceConfig = embraceConfig;
    }

    public final void setNewRelicConfig(NewRelicSdkConfig newRelicConfig) {
        this.newRelicConfig = newRelicConfig;
    }

    public final void setOneSignalConfig(OneSignalSdkConfig oneSignalConfig) {
        this.oneSignalConfig = oneSignalConfig;
    }

    public final void setPosthogConfig(PostHogSdkConfig posthogConfig) {
        this.posthogConfig = posthogConfig;
    }

    public final void setRequestlyConfig(DefaultHolder requestlyConfig) {
        this.requestlyConfig = requestlyConfig;
    }
}

package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Unlike the other builders, this one has no defaults: any unset SDK config reaches
 * AnalyticsConfiguration as null.
 */
public final class ModuleConfigBuilder {

    private AirshipSdkConfig banner;
    private DefaultHolder defaults;
    private AmplitudeSdkConfig button;
    private AppsFlyerConfig form;
    private BloomreachSdkConfig color;
    private EmbraceSdkConfig image;
    private PostHogSdkConfig text;
    private NewRelicSdkConfig card;
    private OneSignalSdkConfig link;

    @NotNull
    public final AnalyticsConfiguration build() {
        // Arguments follow AnalyticsConfiguration's parameter order, not field order: New Relic
        // comes first and AppsFlyer last, with defaults just before it.
        return new AnalyticsConfiguration(this.card, this.button, this.link, this.image, this.text, this.color, this.banner, this.defaults, this.form);
    }

    public final void setBanner(AirshipSdkConfig banner) {
        this.banner = banner;
    }

    public final void setButton(AmplitudeSdkConfig button) {
        this.button = button;
    }

    public final void setForm(AppsFlyerConfig form) {
        this.form = form;
    }

    public final void setColor(BloomreachSdkConfig color) {
        this.color = color;
    }

    public final void setImage(EmbraceSdkConfig image) {
        this.image = image;
    }

    public final void setCard(NewRelicSdkConfig card) {
        this.card = card;
    }

    public final void setLink(OneSignalSdkConfig link) {
        this.link = link;
    }

    public final void setText(PostHogSdkConfig text) {
        this.text = text;
    }

    public final void setDefaults(DefaultHolder defaults) {
        this.defaults = defaults;
    }
}

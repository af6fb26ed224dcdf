package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds service environment settings. label is the base URL, subtitle the ads URL, message the
 * analytics URL, title the type, and caption the static content URL. Null fields take defaults.
 */
public final class TextConfigBuilder {
    private String caption;
    private String label;
    private String message;
    private String subtitle;
    private String title;

    public final void setCaption(String caption) {
        this.caption = caption;
    }

    public final void setLabel(String label) {
        this.label = label;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @NotNull
    public final ServiceEnvironmentConfiguration build() {
        String label = this.label;
        if (label == null) {
            label = new ServiceEnvironmentConfiguration().getBaseUrl();
        }

        String subtitle = this.subtitle;
        if (subtitle == null) {
            subtitle = new ServiceEnvironmentConfiguration().getAdsBaseUrl();
        }

        String analytics = this.message;
        if (analytics == null) {
            analytics = new ServiceEnvironmentConfiguration().getAnalyticsBaseUrl();
        }

        String type = this.title;
        if (type == null) {
            type = new ServiceEnvironmentConfiguration().getType();
        }

        String staticContent = this.caption;
        if (staticContent == null) {
            staticContent = new ServiceEnvironmentConfiguration().getStaticContentBaseUrl();
        }

        return new ServiceEnvironmentConfiguration(label, subtitle, analytics, type, staticContent);
    }
}

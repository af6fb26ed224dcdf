/*
 * Holds five strings, four base URLs and a type, and build() returns a
 * ServiceEnvironmentConfiguration.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds service environment settings. Null fields take defaults.
 */
public final class TextConfigBuilder {
    private String staticContentBaseUrl;
    private String baseUrl;
    private String analyticsBaseUrl;
    private String adsBaseUrl;
    private String type;

    public final void setStaticContentBaseUrl(String staticContentBaseUrl) {
        this.staticContentBaseUrl = staticContentBaseUrl;
    }

    public final void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public final void setAnalyticsBaseUrl(String analyticsBaseUrl) {
        this.analyticsBaseUrl = analyticsBaseUrl;
    }

    public final void setAdsBaseUrl(String adsBaseUrl) {
        this.adsBaseUrl = adsBaseUrl;
    }

    public final void setType(String type) {
        this.type = type;
    }

    @NotNull
    public final ServiceEnvironmentConfiguration build() {
        // Each string is resolved on its own, creating one default ServiceEnvironmentConfiguration
        // per missing value; for example, with only setBaseUrl called, the other four come from
        // the defaults.
        String baseUrl = this.baseUrl;
        if (baseUrl == null) {
            baseUrl = new ServiceEnvironmentConfiguration().getBaseUrl();
        }

        String adsBaseUrl = this.adsBaseUrl;
        if (adsBaseUrl == null) {
            adsBaseUrl = new ServiceEnvironmentConfiguration().getAdsBaseUrl();
        }

        String analytics = this.analyticsBaseUrl;
        if (analytics == null) {
            analytics = new ServiceEnvironmentConfiguration().getAnalyticsBaseUrl();
        }

        String type = this.type;
        if (type == null) {
            type = new ServiceEnvironmentConfiguration().getType();
        }

        String staticContent = this.staticContentBaseUrl;
        if (staticContent == null) {
            staticContent = new ServiceEnvironmentConfiguration().getStaticContentBaseUrl();
        }

        // All five constructor arguments are Strings in the order base, ads, analytics, type,
        // static content, which differs from field order; a misplaced argument would compile and
        // store a URL under the wrong setting.
        return new ServiceEnvironmentConfiguration(baseUrl, adsBaseUrl, analytics, type, staticContent);
    }
}

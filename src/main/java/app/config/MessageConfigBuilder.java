package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Builds package settings. title is the app name, subtitle the app id, body the version string,
 * maxCount the version code and dismissible the internal-build flag.
 */
public final class MessageConfigBuilder {
    private String body;
    private Boolean dismissible;
    private Integer maxCount;
    private String actionUrl;
    private String subtitle;
    private String title;

    public final void setBody(String body) {
        this.body = body;
    }

    public final void setDismissible(Boolean dismissible) {
        this.dismissible = dismissible;
    }

    public final void setMaxCount(Integer maxCount) {
        this.maxCount = maxCount;
    }

    public final void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public final void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    @NotNull
    public final PackageConfiguration build() {
        String appName = this.title;
        if (appName == null) {
            appName = new PackageConfiguration().getAppName();
        }

        String appId = this.subtitle;
        if (appId == null) {
            appId = new PackageConfiguration().getAppId();
        }

        String example = this.body;
        if (example == null) {
            example = new PackageConfiguration().getVersionString();
        }

        Integer maxCount = this.maxCount;
        // A set maxCount is unboxed to int; null takes the default version code.
        int defaultVersionCode = maxCount != null ? maxCount : new PackageConfiguration().getVersionCode();
        Boolean dismissible = this.dismissible;
        boolean defaultInternalBuild = dismissible != null ? dismissible : new PackageConfiguration().isInternalBuild();
        // actionUrl has no fallback and is passed on as given, null included.
        return new PackageConfiguration(appName, appId, example, defaultVersionCode, defaultInternalBuild, this.actionUrl);
    }
}

package app.config;

import com.caltano.platform.framework.config.Platform;

import org.jetbrains.annotations.NotNull;

public final class PlatformBuilder {
    private Platform platform;
    private String version;

    public final void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public final void setVersion(String version) {
        this.version = version;
    }

    @NotNull
    public final PlatformConfiguration build() {
        // version is the OS version. A null platform or version takes the value from a default
        // platform configuration.
        Platform platform = this.platform;
        if (platform == null) {
            platform = new PlatformConfiguration().getPlatform();
        }

        String version = this.version;
        if (version == null) {
            version = new PlatformConfiguration().getOsVersion();
        }

        return new PlatformConfiguration(platform, version);
    }
}

/*
 * Holds an optional Platform value from the platform framework and an OS version string, and
 * build() returns a PlatformConfiguration.
 */
package app.config;

import com.caltano.platform.framework.config.Platform;

import org.jetbrains.annotations.NotNull;

public final class PlatformBuilder {
    private Platform platform;
    private String osVersion;

    public final void setPlatform(Platform platform) {
        this.platform = platform;
    }

    public final void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    @NotNull
    public final PlatformConfiguration build() {
        // A null platform or osVersion takes the value from a default
        // platform configuration.
        Platform platform = this.platform;
        if (platform == null) {
            platform = new PlatformConfiguration().getPlatform();
        }

        // The two fields are resolved independently, so setting only the platform still yields the
        // default OS version.
        String osVersion = this.osVersion;
        if (osVersion == null) {
            osVersion = new PlatformConfiguration().getOsVersion();
        }

        return new PlatformConfiguration(platform, osVersion);
    }
}

package app.config;

import com.caltano.platform.framework.config.ServiceEnvironment;

import org.jetbrains.annotations.NotNull;

public final class ServiceEndpointBuilder {
    private ServiceEnvironment environment;
    private String name;
    private String url;

    public final void setEnvironment(ServiceEnvironment environment) {
        this.environment = environment;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @NotNull
    public final TenantConfiguration build() {
        // name becomes the site id and url the banner id. A null in any of the three fields takes
        // the default tenant configuration's value.
        String siteId = this.name;
        if (siteId == null) {
            siteId = new TenantConfiguration().getSiteId();
        }

        String bannerId = this.url;
        if (bannerId == null) {
            bannerId = new TenantConfiguration().getBannerId();
        }

        ServiceEnvironment environment = this.environment;
        if (environment == null) {
            environment = new TenantConfiguration().getServiceEnvironment();
        }

        return new TenantConfiguration(siteId, bannerId, environment);
    }
}

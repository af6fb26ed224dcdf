/*
 * Holds an optional site id, banner id and ServiceEnvironment from the platform framework, and
 * build() returns a TenantConfiguration.
 */
package app.config;

import com.caltano.platform.framework.config.ServiceEnvironment;

import org.jetbrains.annotations.NotNull;

public final class ServiceEndpointBuilder {
    private ServiceEnvironment serviceEnvironment;
    private String siteId;
    private String bannerId;

    public final void setServiceEnvironment(ServiceEnvironment serviceEnvironment) {
        this.serviceEnvironment = serviceEnvironment;
    }

    public final void setSiteId(String siteId) {
        this.siteId = siteId;
    }

    public final void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    @NotNull
    public final TenantConfiguration build() {
        // A null in any of the three fields takes the default tenant configuration's value.
        String siteId = this.siteId;
        if (siteId == null) {
            siteId = new TenantConfiguration().getSiteId();
        }

        String bannerId = this.bannerId;
        if (bannerId == null) {
            bannerId = new TenantConfiguration().getBannerId();
        }

        // Example: setting only the banner id yields that banner with the default site id and
        // environment.
        ServiceEnvironment serviceEnvironment = this.serviceEnvironment;
        if (serviceEnvironment == null) {
            serviceEnvironment = new TenantConfiguration().getServiceEnvironment();
        }

        // Constructor order is site id, banner id, environment, while the setters are declared
        // environment first; siteId and bannerId are both Strings, so swapping them would compile.
        return new TenantConfiguration(siteId, bannerId, serviceEnvironment);
    }
}

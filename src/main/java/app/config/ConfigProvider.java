/*
 * Groups seventeen section getters behind one interface, so a caller holding it can reach every
 * section without knowing how each one was assembled. Many of the returned types, such as
 * AppRatingConfiguration, DeeplinkConfiguration, TenantConfiguration and EcommConfiguration, are
 * what the builders in this package produce from nullable settings with defaults filled in.
 */
package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies every configuration section, and each getter is declared non-null.
 */
public interface ConfigProvider {
    @NotNull AnalyticsConfiguration getAnalyticsConfig();

    @NotNull DeeplinkConfiguration getDeeplinkConfig();

    @NotNull AppRatingConfiguration getAppRatingConfig();

    @NotNull DesignStyleConfiguration getDesignStyleConfig();

    @NotNull LoyaltyConfiguration getLoyaltyConfig();

    @NotNull AppConfiguration getAppConfig();

    @NotNull ProductsConfiguration getProductsConfig();

    @NotNull ServiceEnvironmentConfiguration getServiceEnvironmentConfig();

    @NotNull AuthenticationConfiguration getAuthenticationConfig();

    @NotNull ScanConfiguration getScanConfig();

    @NotNull ShoppingListConfiguration getShoppingListConfig();

    @NotNull SearchConfiguration getSearchConfig();

    @NotNull PlatformConfiguration getPlatformConfig();

    @NotNull TenantConfiguration getTenantConfig();

    @NotNull StoreLocatorConfiguration getStoreLocatorConfig();

    @NotNull EcommConfiguration getEcommConfig();

    @NotNull PackageConfiguration getPackageConfig();
}

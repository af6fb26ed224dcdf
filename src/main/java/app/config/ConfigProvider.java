package app.config;

import org.jetbrains.annotations.NotNull;

/**
 * Supplies every configuration section, and each getter is declared non-null. Getter names follow
 * the builder names; for example, getTextConfig returns the service environment configuration.
 */
public interface ConfigProvider {
    @NotNull AnalyticsConfiguration getCardConfig();

    @NotNull DeeplinkConfiguration getListConfig();

    @NotNull AppRatingConfiguration getCounterConfig();

    @NotNull DesignStyleConfiguration getDualFlagConfig();

    @NotNull LoyaltyConfiguration getWidgetConfig();

    @NotNull AppConfiguration getHolderConfig();

    @NotNull ProductsConfiguration getPolicyConfig();

    @NotNull ServiceEnvironmentConfiguration getTextConfig();

    @NotNull AuthenticationConfiguration getEntryConfig();

    @NotNull ScanConfiguration getVariantConfig();

    @NotNull ShoppingListConfiguration getPairFlagConfig();

    @NotNull SearchConfiguration getSearchConfig();

    @NotNull PlatformConfiguration getPlatformConfig();

    @NotNull TenantConfiguration getEndpointConfig();

    @NotNull StoreLocatorConfiguration getMetricConfig();

    @NotNull EcommConfiguration getToggleConfig();

    @NotNull PackageConfiguration getMessageConfig();
}

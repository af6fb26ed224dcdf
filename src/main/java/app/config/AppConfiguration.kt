package app.config

import com.caltano.platform.framework.config.ServiceEnvironment

/**
 * Configuration for the eCommerce SDK.
 *
 * This class contains all the configuration needed to initialize and configure
 * the eCommerce SDK, including tenant information, service environments, and feature settings.
 */
public data class AppConfiguration(
    /**
     * Information about the package.
     */
    val packageConfiguration: PackageConfiguration,

    val platformConfiguration: PlatformConfiguration,

    /**
     * Information about the tenant, such as its service environment.
     */
    val tenantConfiguration: TenantConfiguration,

    /**
     * Information about the product configurations for the SDK.
     */
    val productsConfiguration: ProductsConfiguration = ProductsConfiguration.createDefault(),

    /**
     * Information about the scanning configurations for the SDK.
     */
    val scanConfiguration: ScanConfiguration = ScanConfiguration.defaultConfiguration(),

    /**
     * Information about the authentication configurations for the SDK.
     */
    val authenticationConfiguration: AuthenticationConfiguration = AuthenticationConfiguration.defaultConfiguration(),

    /**
     * Information about the deeplink configuration for the SDK.
     */
    val deeplinkConfiguration: DeeplinkConfiguration = DeeplinkConfiguration.default,

    /**
     * Information about the loyalty configurations for the SDK.
     */
    val loyaltyConfiguration: LoyaltyConfiguration = LoyaltyConfiguration.createDefault(),

    /**
     * Information about the home page configurations for the SDK.
     */
    val homePageConfiguration: HomePageConfiguration = HomePageConfiguration.defaultConfiguration(),

    /**
     * Information about the Inbox configurations for the SDK.
     */
    val inboxConfiguration: InboxConfiguration = InboxConfiguration.defaultConfiguration(),

    /**
     * Information about the analytics configurations for the SDK.
     */
    val sdkConfiguration: AnalyticsConfiguration = AnalyticsConfiguration.createDefault(),

    /**
     * Information about the taxonomy configurations for the SDK.
     */
    val taxonomyConfiguration: TaxonomyConfiguration = TaxonomyConfiguration.default(),

    /**
     * Information about the account settings configurations for the SDK.
     */
    val accountSettingsConfiguration: AccountSettingsConfiguration = AccountSettingsConfiguration.createDefault(),

    /**
     * Information about the search configurations for the SDK.
     */
    val searchConfiguration: SearchConfiguration = SearchConfiguration.createDefault(),

    /**
     * Information about the order configurations for the SDK.
     */
    val orderConfiguration: OrderConfiguration = OrderConfiguration.createDefault(),

    /**
     * Information about the shopping list configurations for the SDK.
     */
    val shoppingListConfiguration: ShoppingListConfiguration = ShoppingListConfiguration.default,

    /**
     * Information about the design style configurations for the SDK.
     */
    val designStyleConfiguration: DesignStyleConfiguration = DesignStyleConfiguration.default(),

    /**
     * Information about the store locator configurations for the SDK.
     */
    val storeLocatorConfiguration: StoreLocatorConfiguration = StoreLocatorConfiguration.createDefault(),

    /**
     * Information about the app rating configurations for the SDK.
     */
    val appRatingConfiguration: AppRatingConfiguration = AppRatingConfiguration.default(),

    /**
     * Information about the flyer configurations for the SDK.
     */
    val flyersConfiguration: FlyerConfiguration = FlyerConfiguration.createDefault(),

    val navTilesMenuConfiguration: NavTilesMenuConfiguration = NavTilesMenuConfiguration.createDefault(),
    /**
     * Information about the eCommerce configurations for the SDK.
     */
    val ecommConfiguration: EcommConfiguration = EcommConfiguration.default(),
) {

    // Picks the service endpoints from tenantConfiguration.serviceEnvironment alone. None of the
    // other configuration fields affect the result, and each call goes through the matching
    // factory on ServiceEnvironmentConfiguration.
    fun getEnvironmentConfiguration(): ServiceEnvironmentConfiguration {
        // There is no else branch, so this expression compiles only while the three cases cover
        // every ServiceEnvironment value. Adding a new environment makes this a compile error
        // until it is mapped here, rather than falling back to some default environment.
        return when (this.tenantConfiguration.serviceEnvironment) {
            // the system property platform.base_url points the development services and ads at another host (the local platform server)
            ServiceEnvironment.DEV -> ServiceEnvironmentConfiguration.devEnvironment.let { dev -> System.getProperty("platform.base_url")?.let { dev.copy(baseUrl = it, adsBaseUrl = it) } ?: dev }
            // PPE is the only case whose enum name differs from its factory name, mapping to the
            // preprod environment.
            ServiceEnvironment.PPE -> ServiceEnvironmentConfiguration.preprodEnvironment
            ServiceEnvironment.PROD -> ServiceEnvironmentConfiguration.prodEnvironment
        }
    }

    companion object {

    }
}

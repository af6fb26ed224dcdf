/*
 * Assembles an AppConfiguration from four sections that must be supplied up front and eighteen
 * optional ones. The constructor fixes the package, platform, tenant and taxonomy sections. Every
 * other section starts as null and is filled in through its setter. Callers may set sections in
 * any order, then call build, which replaces each optional section that is still null with that
 * type's own default. The builder keeps its state after build, so later setter calls affect only
 * later builds.
 */
package app.config

/**
 * These four sections have non-null types, so a builder cannot be created without them, and their
 * setters can replace them but never clear them.
 */
public class AppConfigurationBuilder(
    private var packageConfiguration: PackageConfiguration,
    private var platformConfiguration: PlatformConfiguration,
    private var tenantConfiguration: TenantConfiguration,
    private var taxonomyConfiguration: TaxonomyConfiguration
) {
    /**
     * Null means "not provided", so build falls back to the section's default; never calling a
     * setter and passing null to it have the same effect.
     */
    private var productsConfiguration: ProductsConfiguration? = null
    private var scanConfiguration: ScanConfiguration? = null
    private var authenticationConfiguration: AuthenticationConfiguration? = null
    private var deeplinkConfiguration: DeeplinkConfiguration? = null
    private var loyaltyConfiguration: LoyaltyConfiguration? = null
    private var homePageConfiguration: HomePageConfiguration? = null
    private var inboxConfiguration: InboxConfiguration? = null
    /**
     * This field holds the AnalyticsConfiguration section and is set through setSdkConfiguration.
     */
    private var sdkConfiguration: AnalyticsConfiguration? = null
    private var accountSettingsConfiguration: AccountSettingsConfiguration? = null
    private var searchConfiguration: SearchConfiguration? = null
    private var orderConfiguration: OrderConfiguration? = null
    private var shoppingListConfiguration: ShoppingListConfiguration? = null
    private var designStyle: DesignStyleConfiguration? = null
    private var storeLocatorConfiguration: StoreLocatorConfiguration? = null
    private var appRating: AppRatingConfiguration? = null
    private var flyersConfiguration: FlyerConfiguration? = null
    private var navTilesMenuConfiguration: NavTilesMenuConfiguration? = null
    private var ecomm: EcommConfiguration? = null

    /**
     * Returns a new AppConfiguration on each call and passes the stored section objects
     * themselves. Two builds with no setter calls between them therefore receive the same
     * instances for every section that was set.
     */
    public fun build(): AppConfiguration {
        // The arguments are positional, so taxonomy is passed twelfth, after the analytics
        // section, to match the AppConfiguration constructor rather than the builder's grouping of
        // required sections. Default factories are consulted only at build time and only for
        // sections that are null.
        return AppConfiguration(
            checkNotNull(packageConfiguration) { "" },
            checkNotNull(platformConfiguration) { "" },
            checkNotNull(tenantConfiguration) { "" },
            productsConfiguration ?: ProductsConfiguration.createDefault(),
            scanConfiguration ?: ScanConfiguration.defaultConfiguration(),
            authenticationConfiguration ?: AuthenticationConfiguration.defaultConfiguration(),
            deeplinkConfiguration ?: DeeplinkConfiguration.default,
            loyaltyConfiguration ?: LoyaltyConfiguration.createDefault(),
            homePageConfiguration ?: HomePageConfiguration.defaultConfiguration(),
            inboxConfiguration ?: InboxConfiguration.defaultConfiguration(),
            sdkConfiguration ?: AnalyticsConfiguration.createDefault(),
            checkNotNull(taxonomyConfiguration) { "" },
            accountSettingsConfiguration ?: AccountSettingsConfiguration.createDefault(),
            searchConfiguration ?: SearchConfiguration.createDefault(),
            orderConfiguration ?: OrderConfiguration.createDefault(),
            shoppingListConfiguration ?: ShoppingListConfiguration.default,
            designStyle ?: DesignStyleConfiguration.default(),
            storeLocatorConfiguration ?: StoreLocatorConfiguration.createDefault(),
            appRating ?: AppRatingConfiguration.default(),
            flyersConfiguration ?: FlyerConfiguration.createDefault(),
            navTilesMenuConfiguration ?: NavTilesMenuConfiguration.createDefault(),
            ecomm ?: EcommConfiguration.default()
        )
    }
    /**
     * Like every optional setter here, this one accepts null, which undoes an earlier call and
     * makes build use the default for this section again.
     */
    public fun setAccountSettingsConfiguration(accountSettingsConfiguration: AccountSettingsConfiguration?) {
        this.accountSettingsConfiguration = accountSettingsConfiguration
    }

    public fun setAppRating(appRating: AppRatingConfiguration?) {
        this.appRating = appRating
    }

    public fun setAuthenticationConfiguration(authenticationConfiguration: AuthenticationConfiguration?) {
        // The this@AppConfigurationBuilder qualifier refers to the same instance as the plain this
        // used in the other setters.
        this@AppConfigurationBuilder.authenticationConfiguration = authenticationConfiguration
    }

    public fun setDeeplinkConfiguration(deeplinkConfiguration: DeeplinkConfiguration?) {
        this@AppConfigurationBuilder.deeplinkConfiguration = deeplinkConfiguration
    }

    public fun setDesignStyle(designStyle: DesignStyleConfiguration?) {
        this.designStyle = designStyle
    }

    public fun setEcomm(ecomm: EcommConfiguration?) {
        this.ecomm = ecomm
    }

    public fun setFlyersConfiguration(flyersConfiguration: FlyerConfiguration?) {
        this.flyersConfiguration = flyersConfiguration
    }

    public fun setHomePageConfiguration(homePageConfiguration: HomePageConfiguration?) {
        this.homePageConfiguration = homePageConfiguration
    }

    public fun setInboxConfiguration(inboxConfiguration: InboxConfiguration?) {
        this.inboxConfiguration = inboxConfiguration
    }

    public fun setLoyaltyConfiguration(loyaltyConfiguration: LoyaltyConfiguration?) {
        this.loyaltyConfiguration = loyaltyConfiguration
    }

    public fun setNavTilesMenuConfiguration(navTilesMenuConfiguration: NavTilesMenuConfiguration?) {
        this.navTilesMenuConfiguration = navTilesMenuConfiguration
    }

    public fun setOrderConfiguration(orderConfiguration: OrderConfiguration?) {
        this.orderConfiguration = orderConfiguration
    }

    /**
     * The four required setters accept only non-null values, matching the constructor, so these
     * sections can never fall back to a default.
     */
    public fun setPackageConfiguration(packageConfiguration: PackageConfiguration) {
        this@AppConfigurationBuilder.packageConfiguration = packageConfiguration
    }

    public fun setPlatformConfiguration(platformConfiguration: PlatformConfiguration) {
        this@AppConfigurationBuilder.platformConfiguration = platformConfiguration
    }

    public fun setProductsConfiguration(productsConfiguration: ProductsConfiguration?) {
        this.productsConfiguration = productsConfiguration
    }

    public fun setScanConfiguration(scanConfiguration: ScanConfiguration?) {
        this.scanConfiguration = scanConfiguration
    }

    public fun setSdkConfiguration(sdkConfiguration: AnalyticsConfiguration?) {
        this.sdkConfiguration = sdkConfiguration
    }

    public fun setSearchConfiguration(searchConfiguration: SearchConfiguration?) {
        this.searchConfiguration = searchConfiguration
    }

    public fun setShoppingListConfiguration(shoppingListConfiguration: ShoppingListConfiguration?) {
        this.shoppingListConfiguration = shoppingListConfiguration
    }

    public fun setStoreLocatorConfiguration(storeLocatorConfiguration: StoreLocatorConfiguration?) {
        this.storeLocatorConfiguration = storeLocatorConfiguration
    }

    public fun setTaxonomyConfiguration(taxonomyConfiguration: TaxonomyConfiguration) {
        this@AppConfigurationBuilder.taxonomyConfiguration = taxonomyConfiguration
    }

    public fun setTenantConfiguration(tenantConfiguration: TenantConfiguration) {
        this@AppConfigurationBuilder.tenantConfiguration = tenantConfiguration
    }

}

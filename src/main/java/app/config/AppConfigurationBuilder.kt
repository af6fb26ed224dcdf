package app.config

/**
 * Builds an AppConfiguration from four required sections given at construction, plus optional
 * sections that fall back to their default() when unset.
 */
public class AppConfigurationBuilder(
    private var packageConfiguration: PackageConfiguration,
    private var platformConfiguration: PlatformConfiguration,
    private var tenantConfiguration: TenantConfiguration,
    private var taxonomyConfiguration: TaxonomyConfiguration
) {
    /**
     * Optional sections stay null until set, and build() uses that type's default() for any null.
     */
    private var navigation: ProductsConfiguration? = null
    private var consent: ScanConfiguration? = null
    private var theme: AuthenticationConfiguration? = null
    private var featureFlags: DeeplinkConfiguration? = null
    private var layout: LoyaltyConfiguration? = null
    private var analytics: HomePageConfiguration? = null
    private var loyalty: InboxConfiguration? = null
    private var checkout: AnalyticsConfiguration? = null
    private var appearance: AccountSettingsConfiguration? = null
    private var accessibility: SearchConfiguration? = null
    private var notifications: OrderConfiguration? = null
    private var payments: ShoppingListConfiguration? = null
    private var designStyle: DesignStyleConfiguration? = null
    private var search: StoreLocatorConfiguration? = null
    private var appRating: AppRatingConfiguration? = null
    private var rewards: FlyerConfiguration? = null
    private var support: NavTilesMenuConfiguration? = null
    private var ecomm: EcommConfiguration? = null

    /**
     * Can be called more than once. Each call reads the current fields, so later setter calls only
     * affect later builds.
     */
    public fun build(): AppConfiguration {
        // Arguments are positional, so their order must match the AppConfiguration constructor.
        // The taxonomy section comes after the AnalyticsConfiguration value, not with the other
        // required ones.
        return AppConfiguration(
            checkNotNull(packageConfiguration) { "" },
            checkNotNull(platformConfiguration) { "" },
            checkNotNull(tenantConfiguration) { "" },
            navigation ?: ProductsConfiguration.createDefault(),
            consent ?: ScanConfiguration.defaultConfiguration(),
            theme ?: AuthenticationConfiguration.defaultConfiguration(),
            featureFlags ?: DeeplinkConfiguration.default,
            layout ?: LoyaltyConfiguration.createDefault(),
            analytics ?: HomePageConfiguration.defaultConfiguration(),
            loyalty ?: InboxConfiguration.defaultConfiguration(),
            checkout ?: AnalyticsConfiguration.createDefault(),
            checkNotNull(taxonomyConfiguration) { "" },
            appearance ?: AccountSettingsConfiguration.createDefault(),
            accessibility ?: SearchConfiguration.createDefault(),
            notifications ?: OrderConfiguration.createDefault(),
            payments ?: ShoppingListConfiguration.default,
            designStyle ?: DesignStyleConfiguration.default(),
            search ?: StoreLocatorConfiguration.createDefault(),
            appRating ?: AppRatingConfiguration.default(),
            rewards ?: FlyerConfiguration.createDefault(),
            support ?: NavTilesMenuConfiguration.createDefault(),
            ecomm ?: EcommConfiguration.default()
        )
    }
    /**
     * Nullable setters accept null, which resets that section to its default on the next build().
     */
    public fun setAppearance(appearance: AccountSettingsConfiguration?) {
        this.appearance = appearance
    }

    public fun setAppRating(appRating: AppRatingConfiguration?) {
        this.appRating = appRating
    }

    public fun setTheme(theme: AuthenticationConfiguration?) {
        this@AppConfigurationBuilder.theme = theme
    }

    public fun setFeatureFlags(featureFlags: DeeplinkConfiguration?) {
        this@AppConfigurationBuilder.featureFlags = featureFlags
    }

    public fun setDesignStyle(designStyle: DesignStyleConfiguration?) {
        this.designStyle = designStyle
    }

    public fun setEcomm(ecomm: EcommConfiguration?) {
        this.ecomm = ecomm
    }

    public fun setRewards(rewards: FlyerConfiguration?) {
        this.rewards = rewards
    }

    public fun setAnalytics(analytics: HomePageConfiguration?) {
        this.analytics = analytics
    }

    public fun setLoyalty(loyalty: InboxConfiguration?) {
        this.loyalty = loyalty
    }

    public fun setLayout(layout: LoyaltyConfiguration?) {
        this.layout = layout
    }

    public fun setSupport(support: NavTilesMenuConfiguration?) {
        this.support = support
    }

    public fun setNotifications(notifications: OrderConfiguration?) {
        this.notifications = notifications
    }

    /**
     * Required sections only take non-null values, so they can be replaced but never cleared.
     */
    public fun setPackageConfiguration(packageConfiguration: PackageConfiguration) {
        this@AppConfigurationBuilder.packageConfiguration = packageConfiguration
    }

    public fun setPlatformConfiguration(platformConfiguration: PlatformConfiguration) {
        this@AppConfigurationBuilder.platformConfiguration = platformConfiguration
    }

    public fun setNavigation(navigation: ProductsConfiguration?) {
        this.navigation = navigation
    }

    public fun setConsent(consent: ScanConfiguration?) {
        this.consent = consent
    }

    public fun setCheckout(checkout: AnalyticsConfiguration?) {
        this.checkout = checkout
    }

    public fun setAccessibility(accessibility: SearchConfiguration?) {
        this.accessibility = accessibility
    }

    public fun setPayments(payments: ShoppingListConfiguration?) {
        this.payments = payments
    }

    public fun setSearch(search: StoreLocatorConfiguration?) {
        this.search = search
    }

    public fun setTaxonomyConfiguration(taxonomyConfiguration: TaxonomyConfiguration) {
        this@AppConfigurationBuilder.taxonomyConfiguration = taxonomyConfiguration
    }

    public fun setTenantConfiguration(tenantConfiguration: TenantConfiguration) {
        this@AppConfigurationBuilder.tenantConfiguration = tenantConfiguration
    }

}

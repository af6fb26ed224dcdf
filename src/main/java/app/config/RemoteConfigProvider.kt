package app.config

/**
 * [ConfigProvider] that rebuilds each section of the default configuration. Selected flags are
 * taken from [overrideCache] first, then from the remote source, and fall back to the default value.
 */
class RemoteConfigProvider(
    private val remoteConfigSource: RemoteValueSource,
    private val defaultConfig: AppConfiguration,
) : ConfigProvider {
  /**
   * Checked before the remote source for every overridable key. Entries are read with a safe cast,
   * so a stored null or a value of the wrong type is ignored and the lookup falls through to the
   * remote value. For example, a String "5" stored under an Int key, or an Int stored under a
   * Boolean key, is skipped.
   */
  private val overrideCache = mutableMapOf<String, Any?>()

  /**
   * Each getter rebuilds its section and rereads the cache and the remote source on every call.
   * Two calls can return different values if either source changes between them, so keep the
   * result if one consistent snapshot is needed.
   */
  override fun getEntryConfig(): AuthenticationConfiguration = resolveFeatureConfig(
    defaultConfig.authenticationConfiguration,
  )

  override fun getMetricConfig(): StoreLocatorConfiguration = resolveTimeoutConfig(
    defaultConfig.storeLocatorConfiguration,
  )

  override fun getSearchConfig(): SearchConfiguration = resolveSearchConfig(
    defaultConfig.searchConfiguration,
  )

  override fun getCardConfig(): AnalyticsConfiguration = resolveSectionsConfig(
    defaultConfig.sdkConfiguration,
  )

  /**
   * Unlike the section getters, this copies every section from the default as-is, so no cached or
   * remote value reaches the returned root configuration. Callers that need resolved flags have to
   * use the section getters.
   */
  override fun getHolderConfig(): AppConfiguration = buildRootConfig(
    defaultConfig,
  )

  override fun getMessageConfig(): PackageConfiguration = resolveStringConfig(
    defaultConfig.packageConfiguration,
  )

  override fun getDualFlagConfig(): DesignStyleConfiguration = copyBooleanFlags(
    defaultConfig.designStyleConfiguration,
  )

  override fun getPlatformConfig(): PlatformConfiguration = resolvePlatformConfig(
    defaultConfig.platformConfiguration,
  )

  override fun getWidgetConfig(): LoyaltyConfiguration = resolveHomeConfig(
    defaultConfig.loyaltyConfiguration,
  )

  override fun getVariantConfig(): ScanConfiguration = resolveScanConfig(
    defaultConfig.scanConfiguration,
  )

  override fun getTextConfig(): ServiceEnvironmentConfiguration = resolveSupportConfig(defaultConfig.environmentConfiguration)

  override fun getListConfig(): DeeplinkConfiguration = resolveListConfig(
    defaultConfig.deeplinkConfiguration,
  )

  override fun getToggleConfig(): EcommConfiguration = resolveEcommConfig(
    defaultConfig.ecommConfiguration,
  )

  override fun getPairFlagConfig(): ShoppingListConfiguration = resolveShoppingListConfig(defaultConfig.shoppingListConfiguration)

  override fun getCounterConfig(): AppRatingConfiguration = resolveAppRatingConfig(
    defaultConfig.appRatingConfiguration,
  )

  override fun getPolicyConfig(): ProductsConfiguration = resolveProductsConfig(
    defaultConfig.productsConfiguration,
  )

  override fun getEndpointConfig(): TenantConfiguration = resolveEndpointConfig(
    defaultConfig.tenantConfiguration,
  )

  /**
   * This is a field-for-field copy with no cache or remote lookup. The same holds for every
   * resolve function here that only assigns fields from its argument.
   */
  private fun copyBooleanFlags(designStyle: DesignStyleConfiguration): DesignStyleConfiguration = DesignStyleConfigurationBuilder().apply {
    showDividerForHProductCard = designStyle.showDividerForHProductCard
    showDividerForShoppingListItem = designStyle.showDividerForShoppingListItem
  }.build()

  private fun resolveEcommConfig(ecommConfig: EcommConfiguration): EcommConfiguration {
    return EcommConfigurationBuilder().apply {
      // Every overridable value resolves in the same order: override cache, then remote source,
      // then default. Only a null from the remote source falls back. A remote false still wins
      // over a default true.
      ecommEnabled =
          overrideCache["ecomm_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("ecomm_enabled") ?: ecommConfig.ecommEnabled
      productCardV2Enabled = ecommConfig.productCardV2Enabled
      // These two are always built as null
      addNewAddressUrl = null
      checkoutUrl = null
      addToCartLimitShelfTag = ecommConfig.addToCartLimitShelfTag
    }.build()
  }

  /**
   * Each of the four icons resolves independently. The remote source can enable one icon while the
   * others keep their default values.
   */
  private fun resolveProductFlagIcons(flagIcons: FlagIconConfiguration): FlagIconConfiguration {
    return FlagIconConfigurationBuilder().apply {
      productSaleFlagIconEnabled =
          overrideCache["product_sale_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_sale_flag_icon_enabled") ?: flagIcons.productSaleFlagIconEnabled
      productLoyaltyFlagIconEnabled =
          overrideCache["product_loyalty_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_loyalty_flag_icon_enabled") ?: flagIcons.productLoyaltyFlagIconEnabled
      productCurrencyFlagIconEnabled =
          overrideCache["product_currency_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_currency_flag_icon_enabled") ?: flagIcons.productCurrencyFlagIconEnabled
      productAttributeFlagIconEnabled =
          overrideCache["product_attribute_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_attribute_flag_icon_enabled") ?: flagIcons.productAttributeFlagIconEnabled
    }.build()
  }

  /**
   * Only rewards, challenges, coupons and rebates read cached or remote flags. The wallet and
   * deals sections are rebuilt from the default alone.
   */
  private fun resolveHomeConfig(loyaltyConfig: LoyaltyConfiguration): LoyaltyConfiguration = LoyaltyConfigurationBuilder().apply {
    walletConfiguration = resolveWalletConfig(loyaltyConfig.walletConfiguration)
    rewardsConfiguration = resolveRewardsConfig(loyaltyConfig.rewardsConfiguration)
    challengesConfiguration = resolveChallengesConfig(loyaltyConfig.challengesConfiguration)
    couponsConfiguration = resolveCouponsConfig(loyaltyConfig.couponsConfiguration)
    rebatesConfiguration = resolveRebatesConfig(loyaltyConfig.rebatesConfiguration)
    dealsConfiguration = resolveBadgeConfig(loyaltyConfig.dealsConfiguration)
  }.build()

  /**
   * This is a field-for-field copy. Name, id and version values are never taken from the cache or
   * the remote source.
   */
  private fun resolveStringConfig(packageConfig: PackageConfiguration): PackageConfiguration = PackageConfigurationBuilder().apply {
    appName = packageConfig.appName
    appId = packageConfig.appId
    versionString = packageConfig.versionString
    versionCode = packageConfig.versionCode
    isInternalBuild = packageConfig.isInternalBuild
    appStoreId = packageConfig.appStoreId
  }.build()

  private fun resolveNestedConfig(phoneAuthConfig: PhoneAuthConfiguration): PhoneAuthConfiguration = PhoneAuthConfigurationBuilder().apply {
    phoneAuthType = phoneAuthConfig.phoneAuthType
    verificationCodeLength = phoneAuthConfig.verificationCodeLength
  }.build()

  private fun resolvePlatformConfig(platformConfig: PlatformConfiguration): PlatformConfiguration = PlatformConfigurationBuilder().apply {
    platform = platformConfig.platform
    osVersion = platformConfig.osVersion
  }.build()

  private fun resolveProductsConfig(productsConfig: ProductsConfiguration): ProductsConfiguration = ProductsConfigurationBuilder().apply {
    // The key carries a "products_" prefix that the property name lacks. The string must match the
    // key held by the remote source exactly, so the key and the property can't be renamed to match
    // each other freely.
    productPricingEnabled =
        overrideCache["products_product_pricing_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("products_product_pricing_enabled") ?: productsConfig.productPricingEnabled
    qualifyingCouponsEnabled =
        overrideCache["qualifying_coupons_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("qualifying_coupons_enabled")
            ?: productsConfig.qualifyingCouponsEnabled
    productEligibilitiesEnabled =
        overrideCache["product_eligibilities_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("product_eligibilities_enabled")
            ?: productsConfig.productEligibilitiesEnabled
    productCategoryMenuNodeId = productsConfig.productCategoryMenuNodeId
    // This has no range check. A zero or negative Int from the cache or the remote source reaches
    // the builder unchanged, so a remote 0 replaces any default.
    productCategoryPreviewSize =
        overrideCache["product_category_preview_size"] as? Int
            ?: remoteConfigSource.getInt("product_category_preview_size")
            ?: productsConfig.productCategoryPreviewSize
    flagIconConfiguration = resolveProductFlagIcons(productsConfig.flagIconConfiguration)
    // The key "product_search_category_batched" differs from the property name. Changing it
    // detaches this flag from its existing remote and cached values.
    productSearchCategoryBatchingEnabled =
        overrideCache["product_search_category_batched"] as? Boolean
            ?: remoteConfigSource.getBoolean("product_search_category_batched")
            ?: productsConfig.productSearchCategoryBatchingEnabled
  }.build()

  private fun resolveRebatesConfig(rebatesConfig: RebatesConfiguration): RebatesConfiguration = RebatesConfigurationBuilder().apply {
    rebatesEnabled =
        overrideCache["rebates_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rebates_enabled") ?: rebatesConfig.rebatesEnabled
    cashbackBalanceExplainerImageEnabled = rebatesConfig.cashbackBalanceExplainerImageEnabled
    expiryDateFormat = rebatesConfig.expiryDateFormat
    showAndEditPhoneNumber = rebatesConfig.showAndEditPhoneNumber
    showBraleVo = rebatesConfig.showBraleVo
    showCashbackTotal = rebatesConfig.showCashbackTotal
    // This uses a "rebates_" prefixed key. The coupon section's qualifyingProductsEnabled has no
    // key at all and is copied from the default.
    qualifyingProductsEnabled =
        overrideCache["rebates_qualifying_products_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rebates_qualifying_products_enabled")
            ?: rebatesConfig.qualifyingProductsEnabled
    rebateCtaStyle = rebatesConfig.rebateCtaStyle
  }.build()

  private fun resolveRewardsConfig(rewardsConfig: RewardsConfiguration): RewardsConfiguration = RewardsConfigurationBuilder().apply {
    rewardsEnabled =
        overrideCache["rewards_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rewards_enabled") ?: rewardsConfig.rewardsEnabled
    rewardsHistoryUrl = rewardsConfig.rewardsHistoryUrl
    rewardsExpiryDateFormat = rewardsConfig.rewardsExpiryDateFormat
    shouldShowAdditionalRewardContent = rewardsConfig.shouldShowAdditionalRewardContent
  }.build()

  private fun resolveScanConfig(scanConfig: ScanConfiguration): ScanConfiguration = ScanConfigurationBuilder().apply {
    scanEnabled =
        overrideCache["scan_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("scan_enabled") ?: scanConfig.scanEnabled
    maxReceiptCaptures = scanConfig.maxReceiptCaptures
  }.build()

  private fun resolveSectionsConfig(analyticsConfig: AnalyticsConfiguration): AnalyticsConfiguration = AnalyticsConfigurationBuilder().apply {
    newRelicConfig = analyticsConfig.newRelicConfig
    amplitudeConfig = analyticsConfig.amplitudeConfig
    oneSignalConfig = analyticsConfig.oneSignalConfig
    embraceConfig = analyticsConfig.embraceConfig
    posthogConfig = analyticsConfig.posthogConfig
    bloomreachConfig = analyticsConfig.bloomreachConfig
    bloomreachSecondaryConfig = analyticsConfig.bloomreachSecondaryConfig
    requestlyConfig = analyticsConfig.requestlyConfig
    appsFlyerConfig = analyticsConfig.appsFlyerConfig
  }.build()

  private fun resolveSearchConfig(searchConfig: SearchConfiguration): SearchConfiguration = SearchConfigurationBuilder().apply {
    supportSearchTypes = searchConfig.supportSearchTypes
    isAvailableAtYourStoreFilterEnabled =
        overrideCache["search_available_at_store_filter_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("search_available_at_store_filter_enabled") ?: searchConfig.isAvailableAtYourStoreFilterEnabled
    // This key has an "ff_" prefix, unlike the other search key. It must stay as written to match
    // the remote source.
    isNextGenSearchEnabled =
        overrideCache["ff_next_gen_search_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("ff_next_gen_search_enabled") ?: searchConfig.isNextGenSearchEnabled
  }.build()

  /**
   * The service URLs and the environment type come only from the default. No key here is looked up
   * in the cache or the remote source.
   */
  private fun resolveSupportConfig(supportConfig: ServiceEnvironmentConfiguration): ServiceEnvironmentConfiguration = ServiceEnvironmentConfigurationBuilder().apply {
    baseUrl = supportConfig.baseUrl
    adsBaseUrl = supportConfig.adsBaseUrl
    analyticsBaseUrl = supportConfig.analyticsBaseUrl
    type = supportConfig.type
    staticContentBaseUrl = supportConfig.staticContentBaseUrl
  }.build()

  private fun resolveShoppingListConfig(shoppingListConfig: ShoppingListConfiguration): ShoppingListConfiguration {
    return ShoppingListConfigurationBuilder().apply {
      // Only the enabled flag can come from the cache or the remote source. Reorder always follows
      // the default.
      isShoppingListEnabled =
          overrideCache["shopping_list_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("shopping_list_enabled") ?: shoppingListConfig.isShoppingListEnabled
      isReorderEnabled =
          shoppingListConfig.isReorderEnabled
    }.build()
  }

  private fun resolveAppRatingConfig(appRatingConfig: AppRatingConfiguration): AppRatingConfiguration {
    return AppRatingConfigurationBuilder().apply {
      appRatingEnabled =
          overrideCache["app_rating_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("app_rating_enabled") ?: appRatingConfig.appRatingEnabled
      // These thresholds take their Int values unchecked, so zero or negative counts reach the
      // builder as-is. Each key falls back on its own, so one remote threshold can combine with
      // defaults for the rest.
      clippedCouponCountForRating =
          overrideCache["app_rating_clipped_coupon_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_clipped_coupon_count") ?: appRatingConfig.clippedCouponCountForRating
      redeemedCouponCountForRating =
          overrideCache["app_rating_redeemed_coupon_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_redeemed_coupon_count") ?: appRatingConfig.redeemedCouponCountForRating
      userSessionCount =
          overrideCache["app_rating_user_session_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_user_session_count") ?: appRatingConfig.userSessionCount
      purchasedRewardCountForRating =
          overrideCache["app_rating_purchased_reward_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_purchased_reward_count") ?: appRatingConfig.purchasedRewardCountForRating
      requestDelayDays =
          overrideCache["app_rating_request_delay_days"] as? Int
              ?: remoteConfigSource.getInt("app_rating_request_delay_days") ?: appRatingConfig.requestDelayDays
    }.build()
  }

  private fun resolveFeatureConfig(featureConfig: AuthenticationConfiguration): AuthenticationConfiguration = AuthenticationConfigurationBuilder().apply {
    forceReloadZalteVo = featureConfig.forceReloadZalteVo
    authenticationMode = featureConfig.authenticationMode
    phoneAuthConfiguration = resolveNestedConfig(featureConfig.phoneAuthConfiguration)
    welcomeCarouselPageCount = featureConfig.welcomeCarouselPageCount
    shouldUpdateAccountForAnonymous = featureConfig.shouldUpdateAccountForAnonymous
    ssoConfiguration = resolveSsoConfig(featureConfig.ssoConfiguration)
  }.build()

  private fun resolveAccountConfig(cardConfig: CardConfig): CardConfig = CardConfigBuilder().apply {
    cardVariant = cardConfig.cardVariant
    primaryDisplay = cardConfig.primaryDisplay
    secondaryDisplay = cardConfig.secondaryDisplay
  }.build()

  private fun resolveChallengesConfig(challengesConfig: ChallengesConfiguration): ChallengesConfiguration {
    return ChallengesConfigurationBuilder().apply {
      // Only the challenges visibility flag is resolved from the cache or the remote source. The
      // display options below always follow the default.
      isShowChallenges =
          overrideCache["challenges_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("challenges_enabled") ?: challengesConfig.isShowChallenges
      isShowProgressBar =
          challengesConfig.isShowProgressBar
      expiryDateFormat =
          challengesConfig.expiryDateFormat
      isShowTimer =
          challengesConfig.isShowTimer
      isShowDescription =
          challengesConfig.isShowDescription
      isShowExpiry =
          challengesConfig.isShowExpiry
      isShowRewardsLink =
          challengesConfig.isShowRewardsLink
    }.build()
  }

  private fun resolveCouponsConfig(couponsConfig: CouponsConfiguration): CouponsConfiguration {
    return CouponsConfigurationBuilder().apply {
      // Only couponsEnabled is resolved from the cache or the remote source. Card styles, date
      // format and the other switches always follow the default.
      couponsEnabled =
          overrideCache["coupons_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("coupons_enabled") ?: couponsConfig.couponsEnabled
      showScanBarcode =
          couponsConfig.showScanBarcode
      showSearchOnCouponCategoryMenu =
          couponsConfig.showSearchOnCouponCategoryMenu
      showSearchOnCouponCategoryList =
          couponsConfig.showSearchOnCouponCategoryList
      listCouponCardStyle =
          couponsConfig.listCouponCardStyle
      detailsCouponCardStyle =
          couponsConfig.detailsCouponCardStyle
      couponsExpiryDateFormat =
          couponsConfig.couponsExpiryDateFormat
      qualifyingProductsEnabled =
          couponsConfig.qualifyingProductsEnabled
    }.build()
  }

  private fun resolveBadgeConfig(dealsConfig: DealsConfiguration): DealsConfiguration = DealsConfigurationBuilder().apply {
    promoBadgeEnabled = dealsConfig.promoBadgeEnabled
  }.build()

  private fun resolveListConfig(deeplinkConfig: DeeplinkConfiguration): DeeplinkConfiguration = DeeplinkConfigurationBuilder().apply {
    deeplinks = deeplinkConfig.deeplinks
    logDeeplinkEvents = deeplinkConfig.logDeeplinkEvents
  }.build()

  private fun resolveWalletConfig(walletConfig: WalletConfig): WalletConfig = WalletConfigBuilder().apply {
    anonymousStateConfig = resolveDisplayConfig(walletConfig.anonymousStateConfig)
    cardConfig = resolveAccountConfig(walletConfig.cardConfig)
    challengesListOrientation = walletConfig.challengesListOrientation
    explainerNarrativeCount = walletConfig.explainerNarrativeCount
    showClippedCouponsCarousel = walletConfig.showClippedCouponsCarousel
    enabledBottomNavigationEntries = walletConfig.enabledBottomNavigationEntries
    expiryDateFormat = walletConfig.expiryDateFormat
    loyaltyIdSymbology = walletConfig.loyaltyIdSymbology
    showScanOverlayCTA = walletConfig.showScanOverlayCTA
    bottomSegmentStaticImage = walletConfig.bottomSegmentStaticImage
    barcodePrefix = walletConfig.barcodePrefix
  }.build()

  private fun resolveDisplayConfig(anonymousStateConfig: AnonymousStateConfig): AnonymousStateConfig = AnonymousStateConfigBuilder().apply {
    title = anonymousStateConfig.title
    message = anonymousStateConfig.message
    image = anonymousStateConfig.image
    action = anonymousStateConfig.action
  }.build()

  /**
   * The four sections passed to the builder constructor are assigned again below with the same
   * values. The result holds the default's sections unchanged, including home page, inbox, order
   * and other sections that have no getter of their own here.
   */
  private fun buildRootConfig(appConfig: AppConfiguration): AppConfiguration {
    val packageConfiguration = appConfig.packageConfiguration
    val platformConfiguration = appConfig.platformConfiguration
    val tenantConfiguration = appConfig.tenantConfiguration
    val taxonomyConfiguration = appConfig.taxonomyConfiguration
    return AppConfigurationBuilder(
      packageConfiguration,
      platformConfiguration,
      tenantConfiguration,
      taxonomyConfiguration,
    ).apply {
      this.packageConfiguration = packageConfiguration
      this.platformConfiguration = platformConfiguration
      this.tenantConfiguration = tenantConfiguration
      productsConfiguration = appConfig.productsConfiguration
      scanConfiguration = appConfig.scanConfiguration
      authenticationConfiguration = appConfig.authenticationConfiguration
      deeplinkConfiguration = appConfig.deeplinkConfiguration
      loyaltyConfiguration = appConfig.loyaltyConfiguration
      homePageConfiguration = appConfig.homePageConfiguration
      inboxConfiguration = appConfig.inboxConfiguration
      sdkConfiguration = appConfig.sdkConfiguration
      this.taxonomyConfiguration = taxonomyConfiguration
      accountSettingsConfiguration = appConfig.accountSettingsConfiguration
      searchConfiguration = appConfig.searchConfiguration
      orderConfiguration = appConfig.orderConfiguration
      shoppingListConfiguration = appConfig.shoppingListConfiguration
      designStyleConfiguration = appConfig.designStyleConfiguration
      storeLocatorConfiguration = appConfig.storeLocatorConfiguration
      appRatingConfiguration = appConfig.appRatingConfiguration
      flyersConfiguration = appConfig.flyersConfiguration
      navTilesMenuConfiguration = appConfig.navTilesMenuConfiguration
      ecommConfiguration = appConfig.ecommConfiguration
    }.build()
  }

  /**
   * Five of these values are Strings and one is a Boolean. Each key falls back separately, so a
   * remote value for one OIDC field can sit alongside default values for the others.
   */
  private fun resolveSsoConfig(ssoConfig: SsoConfiguration): SsoConfiguration {
    return SsoConfigurationBuilder().apply {
      googleClientId =
          (overrideCache["google_client_id"] as? String)
              ?: remoteConfigSource.getString("google_client_id") ?: ssoConfig.googleClientId
      oidcProviderId =
          (overrideCache["oidc_provider_id"] as? String)
              ?: remoteConfigSource.getString("oidc_provider_id") ?: ssoConfig.oidcProviderId
      oidcPolicyId =
          (overrideCache["oidc_policy_id"] as? String)
              ?: remoteConfigSource.getString("oidc_policy_id") ?: ssoConfig.oidcPolicyId
      // The scopes are read as a single String, so a remote or cached value replaces the default
      // as a whole rather than merging with it.
      oidcScopesString =
          (overrideCache["oidc_scopes"] as? String)
              ?: remoteConfigSource.getString("oidc_scopes") ?: ssoConfig.oidcScopesString
      isUseFirebaseUI =
          (overrideCache["use_firebase_ui"] as? Boolean)
              ?: remoteConfigSource.getBoolean("use_firebase_ui") ?: ssoConfig.isUseFirebaseUI
      useAsDefaultSsoString =
          (overrideCache["use_as_default_sso"] as? String)
              ?: remoteConfigSource.getString("use_as_default_sso") ?: ssoConfig.useAsDefaultSsoString
    }.build()
  }

  private fun resolveTimeoutConfig(storeLocatorConfig: StoreLocatorConfiguration): StoreLocatorConfiguration = StoreLocatorConfigurationBuilder().apply {
    showStoreNameInSearchResults = storeLocatorConfig.showStoreNameInSearchResults
    defaultZoom = storeLocatorConfig.defaultZoom
    defaultMapInitLatitude = storeLocatorConfig.defaultMapInitLatitude
    defaultMapInitialLongitude = storeLocatorConfig.defaultMapInitialLongitude
  }.build()

  /**
   * The tenant identifiers are copied from the default only.
   */
  private fun resolveEndpointConfig(tenantConfig: TenantConfiguration): TenantConfiguration {
    return TenantConfigurationBuilder().apply {
      siteId = tenantConfig.siteId
      bannerId = tenantConfig.bannerId
      serviceEnvironment = tenantConfig.serviceEnvironment
    }.build()
  }
}

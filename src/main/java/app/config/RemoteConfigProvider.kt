/*
 * Rebuilds each section of a default app configuration and resolves a chosen set of flags, numbers
 * and identifiers in three steps: the in-memory override map, then the remote value source, then
 * the default value. Each public getter passes one default section to a private resolver, which
 * fills a fresh builder and returns its build() result, so every call makes a new object and reads
 * the override map and the remote source again. Nested sections such as loyalty, products and
 * authentication are built by chaining further resolvers. Fields a resolver does not look up are
 * copied straight from the default. getAppConfig instead copies the default sections without any
 * lookup.
 */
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
   * Keys are the same strings passed to the remote source, and values are read with as? casts. A
   * missing key, a null value or a value of another runtime type yields null and falls through to
   * the remote lookup. For example, a boxed Long 7L stored under an Int key fails the `as? Int`
   * cast, so the remote value or the default is used instead.
   */
  private val overrideCache = mutableMapOf<String, Any?>()

  /**
   * The phone-auth part of this section is only copied. The SSO part is resolved through the
   * override map and the remote source.
   */
  override fun getAuthenticationConfig(): AuthenticationConfiguration = resolveAuthenticationConfig(
    defaultConfig.authenticationConfiguration,
  )

  override fun getStoreLocatorConfig(): StoreLocatorConfiguration = resolveStoreLocatorConfig(
    defaultConfig.storeLocatorConfiguration,
  )

  override fun getSearchConfig(): SearchConfiguration = resolveSearchConfig(
    defaultConfig.searchConfiguration,
  )

  /**
   * The analytics section is read from the root's sdkConfiguration property. All nine of its
   * sub-configs pass through without any lookup.
   */
  override fun getAnalyticsConfig(): AnalyticsConfiguration = resolveAnalyticsConfig(
    defaultConfig.sdkConfiguration,
  )

  /**
   * The result carries the default sections exactly as given. Values resolved by the other
   * getters, such as a remote ecomm_enabled, are not applied to the object returned here.
   */
  override fun getAppConfig(): AppConfiguration = buildRootConfig(
    defaultConfig,
  )

  override fun getPackageConfig(): PackageConfiguration = resolvePackageConfig(
    defaultConfig.packageConfiguration,
  )

  /**
   * Only the two divider flags are set on the builder, and both come from the default with no
   * override or remote lookup.
   */
  override fun getDesignStyleConfig(): DesignStyleConfiguration = copyBooleanFlags(
    defaultConfig.designStyleConfiguration,
  )

  override fun getPlatformConfig(): PlatformConfiguration = resolvePlatformConfig(
    defaultConfig.platformConfiguration,
  )

  override fun getLoyaltyConfig(): LoyaltyConfiguration = resolveLoyaltyConfig(
    defaultConfig.loyaltyConfiguration,
  )

  override fun getScanConfig(): ScanConfiguration = resolveScanConfig(
    defaultConfig.scanConfiguration,
  )

  /**
   * The default section is read through getEnvironmentConfiguration() rather than a property, and
   * every field is then copied unchanged.
   */
  override fun getServiceEnvironmentConfig(): ServiceEnvironmentConfiguration = resolveServiceEnvironmentConfig(defaultConfig.getEnvironmentConfiguration())

  override fun getDeeplinkConfig(): DeeplinkConfiguration = resolveDeeplinkConfig(
    defaultConfig.deeplinkConfiguration,
  )

  override fun getEcommConfig(): EcommConfiguration = resolveEcommConfig(
    defaultConfig.ecommConfiguration,
  )

  override fun getShoppingListConfig(): ShoppingListConfiguration = resolveShoppingListConfig(defaultConfig.shoppingListConfiguration)

  override fun getAppRatingConfig(): AppRatingConfiguration = resolveAppRatingConfig(
    defaultConfig.appRatingConfiguration,
  )

  override fun getProductsConfig(): ProductsConfiguration = resolveProductsConfig(
    defaultConfig.productsConfiguration,
  )

  override fun getTenantConfig(): TenantConfiguration = resolveTenantConfig(
    defaultConfig.tenantConfiguration,
  )

  /**
   * Only these two divider flags are set, so any other field of the design style is left to the
   * builder's own state.
   */
  private fun copyBooleanFlags(designStyle: DesignStyleConfiguration): DesignStyleConfiguration = DualFlagBuilder().apply {
    setShowDividerForHProductCard(designStyle.showDividerForHProductCard)
    setShowDividerForShoppingListItem(designStyle.showDividerForShoppingListItem)
  }.build()

  private fun resolveEcommConfig(ecommConfig: EcommConfiguration): EcommConfiguration {
    return ToggleBuilder().apply {
      // The Elvis chain stops at the first non-null value, so the remote source is not queried
      // when an override exists. Example: an override of "true" as a String fails `as? Boolean`;
      // if the remote then returns false, ecomm is disabled even when the default is true.
      setEcommEnabled(
          overrideCache["ecomm_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("ecomm_enabled") ?: ecommConfig.ecommEnabled)
      // Only ecomm_enabled can be changed at runtime in this section. The card flag and the badge
      // count always come from the default.
      setProductCardV2Enabled(ecommConfig.productCardV2Enabled)
      // These two are always built as null
      setCheckoutUrl(null)
      setAddNewAddressUrl(null)
      setMaxCartBadgeCount(ecommConfig.maxCartBadgeCount)
    }.build()
  }

  /**
   * Called only from resolveProductsConfig. Each of the four icon flags goes through its own
   * override, remote and default chain, so the flags can differ from one another.
   */
  private fun resolveProductFlagIcons(flagIcons: FlagIconConfiguration): FlagIconConfiguration {
    return FourFlagBuilder().apply {
      setProductSaleFlagIconEnabled(
          overrideCache["product_sale_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_sale_flag_icon_enabled") ?: flagIcons.productSaleFlagIconEnabled)
      setProductLoyaltyFlagIconEnabled(
          overrideCache["product_loyalty_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_loyalty_flag_icon_enabled") ?: flagIcons.productLoyaltyFlagIconEnabled)
      setProductCurrencyFlagIconEnabled(
          overrideCache["product_currency_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_currency_flag_icon_enabled") ?: flagIcons.productCurrencyFlagIconEnabled)
      setProductAttributeFlagIconEnabled(
          overrideCache["product_attribute_flag_icon_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("product_attribute_flag_icon_enabled") ?: flagIcons.productAttributeFlagIconEnabled)
    }.build()
  }

  /**
   * Of the six nested sections, rewards, challenges, coupons and rebates read runtime flags.
   * Wallet and deals are copied field by field.
   */
  private fun resolveLoyaltyConfig(loyaltyConfig: LoyaltyConfiguration): LoyaltyConfiguration = PageConfigBuilder().apply {
    setWalletConfig(resolveWalletConfig(loyaltyConfig.walletConfig))
    setRewardsConfiguration(resolveRewardsConfig(loyaltyConfig.rewardsConfiguration))
    setChallengesConfiguration(resolveChallengesConfig(loyaltyConfig.challengesConfiguration))
    setCouponsConfiguration(resolveCouponsConfig(loyaltyConfig.couponsConfiguration))
    setRebatesConfiguration(resolveRebatesConfig(loyaltyConfig.rebatesConfiguration))
    setDealsConfiguration(resolveDealsConfig(loyaltyConfig.dealsConfiguration))
  }.build()

  /**
   * Identity and version fields are copied with no lookup, so they always match the default
   * configuration.
   */
  private fun resolvePackageConfig(packageConfig: PackageConfiguration): PackageConfiguration = MessageConfigBuilder().apply {
    setAppName(packageConfig.appName)
    setAppId(packageConfig.appId)
    setVersionString(packageConfig.versionString)
    setVersionCode(packageConfig.versionCode)
    setInternalBuild(packageConfig.isInternalBuild)
    setAppStoreId(packageConfig.appStoreId)
  }.build()

  /**
   * Called only for the authentication section; both fields are copied from the default.
   */
  private fun resolvePhoneAuthConfig(phoneAuthConfig: PhoneAuthConfiguration): PhoneAuthConfiguration = IndexedBuilder().apply {
    setPhoneAuthType(phoneAuthConfig.phoneAuthType)
    setVerificationCodeLength(phoneAuthConfig.verificationCodeLength)
  }.build()

  private fun resolvePlatformConfig(platformConfig: PlatformConfiguration): PlatformConfiguration = PlatformBuilder().apply {
    setPlatform(platformConfig.platform)
    setOsVersion(platformConfig.osVersion)
  }.build()

  /**
   * Resolves four Boolean flags and one Int at runtime, plus the four icon flags through
   * resolveProductFlagIcons. The menu node id is always the default.
   */
  private fun resolveProductsConfig(productsConfig: ProductsConfiguration): ProductsConfiguration = PolicyConfigBuilder().apply {
    setProductPricingEnabled(
        overrideCache["products_product_pricing_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("products_product_pricing_enabled") ?: productsConfig.productPricingEnabled)
    setQualifyingCouponsEnabled(
        overrideCache["qualifying_coupons_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("qualifying_coupons_enabled")
            ?: productsConfig.qualifyingCouponsEnabled)
    setProductEligibilitiesEnabled(
        overrideCache["product_eligibilities_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("product_eligibilities_enabled")
            ?: productsConfig.productEligibilitiesEnabled)
    setProductCategoryMenuNodeId(productsConfig.productCategoryMenuNodeId)
    // The override must be a boxed Int for the cast to match. Otherwise getInt is asked, and its
    // null result falls back to the default preview size.
    setProductCategoryPreviewSize(
        overrideCache["product_category_preview_size"] as? Int
            ?: remoteConfigSource.getInt("product_category_preview_size")
            ?: productsConfig.productCategoryPreviewSize)
    setFlagIconConfiguration(resolveProductFlagIcons(productsConfig.flagIconConfiguration))
    setProductSearchCategoryBatchingEnabled(
        overrideCache["product_search_category_batched"] as? Boolean
            ?: remoteConfigSource.getBoolean("product_search_category_batched")
            ?: productsConfig.productSearchCategoryBatchingEnabled)
  }.build()

  /**
   * Rebates have two runtime keys: rebates_enabled and a separate
   * rebates_qualifying_products_enabled. The coupons section's qualifying-products flag has no
   * such key.
   */
  private fun resolveRebatesConfig(rebatesConfig: RebatesConfiguration): RebatesConfiguration = RebateBuilder().apply {
    setRebatesEnabled(
        overrideCache["rebates_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rebates_enabled") ?: rebatesConfig.rebatesEnabled)
    // These display settings, the date format and the CTA style are copied unchanged from the
    // default.
    setCashbackBalanceExplainerImageEnabled(rebatesConfig.cashbackBalanceExplainerImageEnabled)
    setExpiryDateFormat(rebatesConfig.expiryDateFormat)
    setShowAndEditPhoneNumber(rebatesConfig.showAndEditPhoneNumber)
    setShowBraleVo(rebatesConfig.showBraleVo)
    setShowCashbackTotal(rebatesConfig.showCashbackTotal)
    setQualifyingProductsEnabled(
        overrideCache["rebates_qualifying_products_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rebates_qualifying_products_enabled")
            ?: rebatesConfig.qualifyingProductsEnabled)
    setRebateCtaStyle(rebatesConfig.rebateCtaStyle)
  }.build()

  /**
   * Only rewards_enabled is resolved at runtime. The history URL, date format and extra-content
   * flag come from the default.
   */
  private fun resolveRewardsConfig(rewardsConfig: RewardsConfiguration): RewardsConfiguration = TokenConfigBuilder().apply {
    setRewardsEnabled(
        overrideCache["rewards_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("rewards_enabled") ?: rewardsConfig.rewardsEnabled)
    setRewardsHistoryUrl(rewardsConfig.rewardsHistoryUrl)
    setRewardsExpiryDateFormat(rewardsConfig.rewardsExpiryDateFormat)
    setShouldShowAdditionalRewardContent(rewardsConfig.shouldShowAdditionalRewardContent)
  }.build()

  /**
   * Only the scan_enabled switch is resolved at runtime. maxReceiptCaptures is copied from the
   * default.
   */
  private fun resolveScanConfig(scanConfig: ScanConfiguration): ScanConfiguration = ScanLimitBuilder().apply {
    setScanEnabled(
        overrideCache["scan_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("scan_enabled") ?: scanConfig.scanEnabled)
    setMaxReceiptCaptures(scanConfig.maxReceiptCaptures)
  }.build()

  /**
   * Each SDK config object is handed to the builder as it stands in the default. No field here
   * reads the override map or the remote source.
   */
  private fun resolveAnalyticsConfig(analyticsConfig: AnalyticsConfiguration): AnalyticsConfiguration = ModuleConfigBuilder().apply {
    setNewRelicConfig(analyticsConfig.newRelicConfig)
    setAmplitudeConfig(analyticsConfig.amplitudeConfig)
    setOneSignalConfig(analyticsConfig.oneSignalConfig)
    setEmbraceConfig(analyticsConfig.embraceConfig)
    setPosthogConfig(analyticsConfig.posthogConfig)
    setBloomreachConfig(analyticsConfig.bloomreachConfig)
    setBloomreachSecondaryConfig(analyticsConfig.bloomreachSecondaryConfig)
    setRequestlyConfig(analyticsConfig.requestlyConfig)
    setAppsFlyerConfig(analyticsConfig.appsFlyerConfig)
  }.build()

  /**
   * Two flags are resolved at runtime under the keys shown, which differ from the property names.
   * The supported search types are always the default.
   */
  private fun resolveSearchConfig(searchConfig: SearchConfiguration): SearchConfiguration = SearchFilterBuilder().apply {
    setSupportSearchTypes(searchConfig.supportSearchTypes)
    setAvailableAtYourStoreFilterIsEnabled(
        overrideCache["search_available_at_store_filter_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("search_available_at_store_filter_enabled") ?: searchConfig.availableAtYourStoreFilterIsEnabled)
    setNextGenSearchEnabled(
        overrideCache["ff_next_gen_search_enabled"] as? Boolean
            ?: remoteConfigSource.getBoolean("ff_next_gen_search_enabled") ?: searchConfig.nextGenSearchEnabled)
  }.build()

  /**
   * URLs and the environment type are copied without lookup, so runtime flags cannot redirect
   * service endpoints through this resolver.
   */
  private fun resolveServiceEnvironmentConfig(serviceEnvironmentConfig: ServiceEnvironmentConfiguration): ServiceEnvironmentConfiguration = TextConfigBuilder().apply {
    setBaseUrl(serviceEnvironmentConfig.baseUrl)
    setAdsBaseUrl(serviceEnvironmentConfig.adsBaseUrl)
    setAnalyticsBaseUrl(serviceEnvironmentConfig.analyticsBaseUrl)
    setType(serviceEnvironmentConfig.type)
    setStaticContentBaseUrl(serviceEnvironmentConfig.staticContentBaseUrl)
  }.build()

  /**
   * Only the shopping list switch can be changed at runtime. Reordering always follows the
   * default.
   */
  private fun resolveShoppingListConfig(shoppingListConfig: ShoppingListConfiguration): ShoppingListConfiguration {
    return PairFlagBuilder().apply {
      setShoppingListEnabled(
          overrideCache["shopping_list_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("shopping_list_enabled") ?: shoppingListConfig.isShoppingListEnabled)
      setReorderEnabled(
          shoppingListConfig.isReorderEnabled)
    }.build()
  }

  /**
   * One Boolean switch and five Int thresholds are each resolved on their own. Example: if the
   * override holds 7 under app_rating_request_delay_days, the delay is 7 and getInt is never
   * called for that key. The other five values may still come from the remote source or the
   * default.
   */
  private fun resolveAppRatingConfig(appRatingConfig: AppRatingConfiguration): AppRatingConfiguration {
    return CounterConfigBuilder().apply {
      setAppRatingEnabled(
          overrideCache["app_rating_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("app_rating_enabled") ?: appRatingConfig.appRatingEnabled)
      setClippedCouponCountForRating(
          overrideCache["app_rating_clipped_coupon_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_clipped_coupon_count") ?: appRatingConfig.clippedCouponCountForRating)
      setRedeemedCouponCountForRating(
          overrideCache["app_rating_redeemed_coupon_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_redeemed_coupon_count") ?: appRatingConfig.redeemedCouponCountForRating)
      setUserSessionCount(
          overrideCache["app_rating_user_session_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_user_session_count") ?: appRatingConfig.userSessionCount)
      setPurchasedRewardCountForRating(
          overrideCache["app_rating_purchased_reward_count"] as? Int
              ?: remoteConfigSource.getInt("app_rating_purchased_reward_count") ?: appRatingConfig.purchasedRewardCountForRating)
      setRequestDelayDays(
          overrideCache["app_rating_request_delay_days"] as? Int
              ?: remoteConfigSource.getInt("app_rating_request_delay_days") ?: appRatingConfig.requestDelayDays)
    }.build()
  }

  /**
   * Carousel page count, mode and the anonymous-account flag are copied. The two nested sections
   * go through resolvePhoneAuthConfig and resolveSsoConfig.
   */
  private fun resolveAuthenticationConfig(authenticationConfig: AuthenticationConfiguration): AuthenticationConfiguration = ScreenSettingsBuilder().apply {
    setForceReloadZalteVo(authenticationConfig.forceReloadZalteVo)
    setAuthenticationMode(authenticationConfig.authenticationMode)
    setPhoneAuthConfiguration(resolvePhoneAuthConfig(authenticationConfig.phoneAuthConfiguration))
    setWelcomeCarouselPageCount(authenticationConfig.welcomeCarouselPageCount)
    setShouldUpdateAccountForAnonymous(authenticationConfig.shouldUpdateAccountForAnonymous)
    setSsoConfiguration(resolveSsoConfig(authenticationConfig.ssoConfiguration))
  }.build()

  /**
   * Used only by resolveWalletConfig; the four card segment configs are copied without lookup.
   */
  private fun resolveCardConfig(cardConfig: CardConfig): CardConfig = SectionConfigBuilder().apply {
    setTopConfig(cardConfig.topConfig)
    setMiddleConfig(cardConfig.middleConfig)
    setBottomConfig(cardConfig.bottomConfig)
    setBackgroundConfig(cardConfig.backgroundConfig)
  }.build()

  /**
   * Only the visibility switch for challenges is resolved at runtime. Progress bar, timer,
   * description, expiry and rewards-link settings always follow the default.
   */
  private fun resolveChallengesConfig(challengesConfig: ChallengesConfiguration): ChallengesConfiguration {
    return FeatureFlagsBuilder().apply {
      setShowChallenges(
          overrideCache["challenges_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("challenges_enabled") ?: challengesConfig.showChallenges)
      setShowProgressBar(
          challengesConfig.showProgressBar)
      setExpiryDateFormat(
          challengesConfig.expiryDateFormat)
      setShowTimer(
          challengesConfig.showTimer)
      setShowDescription(
          challengesConfig.showDescription)
      setShowExpiry(
          challengesConfig.showExpiry)
      setShowRewardsLink(
          challengesConfig.showRewardsLink)
    }.build()
  }

  /**
   * Only coupons_enabled is resolved at runtime; the card styles, search options and date format
   * stay at their defaults.
   */
  private fun resolveCouponsConfig(couponsConfig: CouponsConfiguration): CouponsConfiguration {
    return CouponCardBuilder().apply {
      setCouponsEnabled(
          overrideCache["coupons_enabled"] as? Boolean
              ?: remoteConfigSource.getBoolean("coupons_enabled") ?: couponsConfig.couponsEnabled)
      setShowScanBarcode(
          couponsConfig.showScanBarcode)
      setShowSearchOnCouponCategoryMenu(
          couponsConfig.showSearchOnCouponCategoryMenu)
      setShowSearchOnCouponCategoryList(
          couponsConfig.showSearchOnCouponCategoryList)
      setListCouponCardStyle(
          couponsConfig.listCouponCardStyle)
      setDetailsCouponCardStyle(
          couponsConfig.detailsCouponCardStyle)
      setCouponsExpiryDateFormat(
          couponsConfig.couponsExpiryDateFormat)
      // This flag is copied from the default. Unlike the rebates section, it has no runtime key of
      // its own.
      setQualifyingProductsEnabled(
          couponsConfig.qualifyingProductsEnabled)
    }.build()
  }

  /**
   * Sets only the phone-number setting, which is taken from the default.
   */
  private fun resolveDealsConfig(dealsConfig: DealsConfiguration): DealsConfiguration = FlagBuilder().apply {
    setShowAndEditPhoneNumber(dealsConfig.showAndEditPhoneNumber)
  }.build()

  /**
   * The deeplink list and the logging flag are copied with no runtime lookup.
   */
  private fun resolveDeeplinkConfig(deeplinkConfig: DeeplinkConfiguration): DeeplinkConfiguration = ListBuilder().apply {
    setDeeplinks(deeplinkConfig.deeplinks)
    setLogDeeplinkEvents(deeplinkConfig.logDeeplinkEvents)
  }.build()

  /**
   * Two nested parts go through resolveAnonymousStateConfig and resolveCardConfig. The remaining
   * wallet settings, including the barcode prefix and symbology, are copied from the default.
   */
  private fun resolveWalletConfig(walletConfig: WalletConfig): WalletConfig = ProfileConfigBuilder().apply {
    setAnonymousStateConfig(resolveAnonymousStateConfig(walletConfig.anonymousStateConfig))
    setCardConfig(resolveCardConfig(walletConfig.cardConfig))
    setChallengesListOrientation(walletConfig.challengesListOrientation)
    setExplainerNarrativeCount(walletConfig.explainerNarrativeCount)
    setShowClippedCouponsCarousel(walletConfig.showClippedCouponsCarousel)
    setEnabledBottomNavigationEntries(walletConfig.enabledBottomNavigationEntries)
    setExpiryDateFormat(walletConfig.expiryDateFormat)
    setLoyaltyIdSymbology(walletConfig.loyaltyIdSymbology)
    setShowScanOverlayCTA(walletConfig.showScanOverlayCTA)
    setBottomSegmentStaticImage(walletConfig.bottomSegmentStaticImage)
    setBarcodePrefix(walletConfig.barcodePrefix)
  }.build()

  /**
   * Narrative count and both button option sets are copied from the default.
   */
  private fun resolveAnonymousStateConfig(anonymousStateConfig: AnonymousStateConfig): AnonymousStateConfig = NumberedConfigBuilder().apply {
    setNarrativeCount(anonymousStateConfig.narrativeCount)
    setAnonymousDialogButtonOptions(anonymousStateConfig.anonymousDialogButtonOptions)
    setAnonymousScreenButtonOptions(anonymousStateConfig.anonymousScreenButtonOptions)
  }.build()

  /**
   * The four sections given to the constructor are also set again through their setters, so both
   * paths receive the same objects. Taxonomy, home page, inbox, account settings, order, flyers
   * and nav tiles have no getter of their own here and are reached only through this method.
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
      setPackageConfiguration(packageConfiguration)
      setPlatformConfiguration(platformConfiguration)
      setTenantConfiguration(tenantConfiguration)
      setProductsConfiguration(appConfig.productsConfiguration)
      setScanConfiguration(appConfig.scanConfiguration)
      setAuthenticationConfiguration(appConfig.authenticationConfiguration)
      setDeeplinkConfiguration(appConfig.deeplinkConfiguration)
      setLoyaltyConfiguration(appConfig.loyaltyConfiguration)
      setHomePageConfiguration(appConfig.homePageConfiguration)
      setInboxConfiguration(appConfig.inboxConfiguration)
      setSdkConfiguration(appConfig.sdkConfiguration)
      setTaxonomyConfiguration(taxonomyConfiguration)
      setAccountSettingsConfiguration(appConfig.accountSettingsConfiguration)
      setSearchConfiguration(appConfig.searchConfiguration)
      setOrderConfiguration(appConfig.orderConfiguration)
      setShoppingListConfiguration(appConfig.shoppingListConfiguration)
      setDesignStyle(appConfig.designStyleConfiguration)
      setStoreLocatorConfiguration(appConfig.storeLocatorConfiguration)
      setAppRating(appConfig.appRatingConfiguration)
      setFlyersConfiguration(appConfig.flyersConfiguration)
      setNavTilesMenuConfiguration(appConfig.navTilesMenuConfiguration)
      setEcomm(appConfig.ecommConfiguration)
    }.build()
  }

  /**
   * Five of the six values are Strings, looked up with as? String and getString. use_firebase_ui
   * is the one Boolean and uses getBoolean. Example: an override stored under oidc_scopes as a
   * List fails the String cast, so the remote string, or else the default, is used.
   */
  private fun resolveSsoConfig(ssoConfig: SsoConfiguration): SsoConfiguration {
    return StringFieldsBuilder().apply {
      setGoogleClientId(
          (overrideCache["google_client_id"] as? String)
              ?: remoteConfigSource.getString("google_client_id") ?: ssoConfig.googleClientId)
      setOidcProviderId(
          (overrideCache["oidc_provider_id"] as? String)
              ?: remoteConfigSource.getString("oidc_provider_id") ?: ssoConfig.oidcProviderId)
      setOidcPolicyId(
          (overrideCache["oidc_policy_id"] as? String)
              ?: remoteConfigSource.getString("oidc_policy_id") ?: ssoConfig.oidcPolicyId)
      setOidcScopesString(
          (overrideCache["oidc_scopes"] as? String)
              ?: remoteConfigSource.getString("oidc_scopes") ?: ssoConfig.oidcScopesString)
      // The override must be a Boolean here, even though the neighbouring SSO keys all hold
      // Strings.
      setUseFirebaseUI(
          (overrideCache["use_firebase_ui"] as? Boolean)
              ?: remoteConfigSource.getBoolean("use_firebase_ui") ?: ssoConfig.useFirebaseUI)
      setUseAsDefaultSsoString(
          (overrideCache["use_as_default_sso"] as? String)
              ?: remoteConfigSource.getString("use_as_default_sso") ?: ssoConfig.useAsDefaultSsoString)
    }.build()
  }

  /**
   * Zoom level and the initial map coordinates are copied from the default, with no runtime
   * lookup.
   */
  private fun resolveStoreLocatorConfig(storeLocatorConfig: StoreLocatorConfiguration): StoreLocatorConfiguration = MetricBuilder().apply {
    setShowStoreNameInSearchResults(storeLocatorConfig.showStoreNameInSearchResults)
    setDefaultZoom(storeLocatorConfig.defaultZoom)
    setDefaultMapInitLatitude(storeLocatorConfig.defaultMapInitLatitude)
    setDefaultMapInitialLongitude(storeLocatorConfig.defaultMapInitialLongitude)
  }.build()

  /**
   * Site id, banner id and service environment are copied as they stand in the default tenant
   * section.
   */
  private fun resolveTenantConfig(tenantConfig: TenantConfiguration): TenantConfiguration {
    return ServiceEndpointBuilder().apply {
      setSiteId(tenantConfig.siteId)
      setBannerId(tenantConfig.bannerId)
      setServiceEnvironment(tenantConfig.serviceEnvironment)
    }.build()
  }
}

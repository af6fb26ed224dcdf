/*
 * Defines the named Koin qualifiers the app uses to tell apart several bindings of the same type,
 * such as dispatchers, navigation routers, handlers and requesters. Each qualifier is a
 * StringQualifier whose text is its identity in Koin, so a definition and a lookup match when
 * their qualifiers have equal text. Callers can read the public fields directly or, for a subset
 * of them, use the static getters, and both paths yield the same object. Nothing here registers or
 * resolves bindings itself.
 */
package app.di9;

import org.koin.core.qualifier.StringQualifier;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one shared StringQualifier per name. Every field is created once when the class loads, and each getter
 * returns that same instance on every call.
 */
public final class Qualifiers {
    /**
     * Koin compares StringQualifier values by their text, so this string, not the field name,
     * identifies the binding. Renaming the field changes nothing at runtime, while editing the
     * text changes the key that every use of this field carries.
     */
    @NotNull
    public static final StringQualifier httpClientKxsJsonQualifier = new StringQualifier("httpClientKxsJson");
    /**
     * The dispatcher texts do not follow one pattern: viewModel and ui use the bare name, while
     * background, io and analytics append the word Qualifier, so a text cannot be derived from its
     * field name.
     */
    @NotNull
    public static final StringQualifier viewModelDispatcherQualifier = new StringQualifier("viewModelDispatcher");
    @NotNull
    public static final StringQualifier uiDispatcherQualifier = new StringQualifier("uiDispatcher");
    @NotNull
    public static final StringQualifier backgroundDispatcherQualifier = new StringQualifier("backgroundDispatcherQualifier");
    @NotNull
    public static final StringQualifier ioDispatcherQualifier = new StringQualifier("ioDispatcherQualifier");
    @NotNull
    public static final StringQualifier analyticsDispatcherQualifier = new StringQualifier("analyticsDispatcherQualifier");
    /**
     * From here on the texts start with a capital, for example Clearables. Matching is on the
     * exact text, so case matters and Clearables would not equal clearables.
     */
    @NotNull
    public static final StringQualifier clearablesQualifier = new StringQualifier("Clearables");
    /**
     * Each router entry gets its own text, and all texts in this class are distinct. Two
     * StringQualifier objects with equal text are equal in Koin, so reusing a text would make two
     * names refer to one key.
     */
    @NotNull
    public static final StringQualifier authNavigationRouterQualifier = new StringQualifier("AuthNavigationRouter");
    @NotNull
    public static final StringQualifier accountOnboardingNavigationRouterQualifier = new StringQualifier("AccountOnboardingNavigationRouter");
    @NotNull
    public static final StringQualifier brandLandingPageNavigationRouterQualifier = new StringQualifier("BrandLandingPageNavigationRouter");
    @NotNull
    public static final StringQualifier deleteAccountNavigationRouterQualifier = new StringQualifier("DeleteAccountNavigationRouter");
    @NotNull
    public static final StringQualifier splashNavigationRouterQualifier = new StringQualifier("SplashNavigationRouter");
    /**
     * Koin keys a binding by its type together with its qualifier, and this text carries no type,
     * so one qualifier can sit on bindings of different types. This entry, like the handler and
     * requester entries further down, is not a router.
     */
    @NotNull
    public static final StringQualifier authorizedFlowStartEventQualifier = new StringQualifier("AuthorizedFlowStartEvent");
    @NotNull
    public static final StringQualifier homeDealsNavigationRouterQualifier = new StringQualifier("HomeDealsNavigationRouter");
    @NotNull
    public static final StringQualifier homeNavigationRouterQualifier = new StringQualifier("HomeNavigationRouter");
    @NotNull
    public static final StringQualifier ageVerificationNavigationRouterQualifier = new StringQualifier("AgeVerificationNavigationRouter");
    @NotNull
    public static final StringQualifier restrictedDealsNavigationRouterQualifier = new StringQualifier("RestrictedDealsNavigationRouter");
    @NotNull
    public static final StringQualifier signUpNavigationRouterQualifier = new StringQualifier("SignUpNavigationRouter");
    @NotNull
    public static final StringQualifier storeLocatorNavigationRouterQualifier = new StringQualifier("StoreLocatorNavigationRouter");
    @NotNull
    public static final StringQualifier walletNavigationRouterQualifier = new StringQualifier("WalletNavigationRouter");
    @NotNull
    public static final StringQualifier cashbackNavigationRouterQualifier = new StringQualifier("CashbackNavigationRouter");
    @NotNull
    public static final StringQualifier componentLibNavigationRouterQualifier = new StringQualifier("ComponentLibNavigationRouter");
    @NotNull
    public static final StringQualifier productsNavigationRouterQualifier = new StringQualifier("ProductsNavigationRouter");
    @NotNull
    public static final StringQualifier challengesNavigationRouterQualifier = new StringQualifier("ChallengesNavigationRouter");
    @NotNull
    public static final StringQualifier navigationContextHandlersQualifier = new StringQualifier("NavigationContextHandlers");
    @NotNull
    public static final StringQualifier deeplinkHandlerQualifier = new StringQualifier("DeeplinkHandler");
    @NotNull
    public static final StringQualifier scanNavigationRouterQualifier = new StringQualifier("ScanNavigationRouter");
    @NotNull
    public static final StringQualifier cameraNavigationRouterQualifier = new StringQualifier("CameraNavigationRouter");
    @NotNull
    public static final StringQualifier adsNavigationRouterQualifier = new StringQualifier("AdsNavigationRouter");
    @NotNull
    public static final StringQualifier accountSettingsNavigationRouterQualifier = new StringQualifier("AccountSettingsNavigationRouter");
    @NotNull
    public static final StringQualifier couponsNavigationRouterQualifier = new StringQualifier("CouponsNavigationRouter");
    @NotNull
    public static final StringQualifier flyersNavigationRouterQualifier = new StringQualifier("FlyersNavigationRouter");
    @NotNull
    public static final StringQualifier flyerFullscreenNavigationRouterQualifier = new StringQualifier("FlyerFullscreenNavigationRouter");
    @NotNull
    public static final StringQualifier rewardsNavigationRouterQualifier = new StringQualifier("RewardsNavigationRouter");
    @NotNull
    public static final StringQualifier updateZalteVoNavigationRouterQualifier = new StringQualifier("UpdateZalteVoNavigationRouter");
    /**
     * These three shopping list and cart texts end in Qualifier, unlike the neighbouring router
     * texts, so looking up CartNavigationRouter by literal text would not match. Using the field
     * avoids that.
     */
    @NotNull
    public static final StringQualifier shoppingListNavigationRouterQualifier = new StringQualifier("ShoppingListNavigationRouterQualifier");
    @NotNull
    public static final StringQualifier cartNavigationRouterQualifier = new StringQualifier("CartNavigationRouterQualifier");
    @NotNull
    public static final StringQualifier cartFullScreenNavigationRouterQualifier = new StringQualifier("CartFullScreenNavigationRouterQualifier");
    @NotNull
    public static final StringQualifier inboxNavigationRouterQualifier = new StringQualifier("InboxNavigationRouter");
    @NotNull
    public static final StringQualifier tenantLoginNavigationRouterQualifier = new StringQualifier("TenantLoginNavigationRouter");
    /**
     * This context handler sits among the routers but is a separate key from
     * TenantLoginNavigationRouter above; the two texts differ only in their last word.
     */
    @NotNull
    public static final StringQualifier tenantLoginNavigationContextHandlerQualifier = new StringQualifier("TenantLoginNavigationContextHandler");
    @NotNull
    public static final StringQualifier configNavigationRouterQualifier = new StringQualifier("ConfigNavigationRouter");
    @NotNull
    public static final StringQualifier zalteVoAuthorizedRequesterQualifier = new StringQualifier("ZalteVoAuthorizedRequester");
    @NotNull
    public static final StringQualifier userContextRequesterQualifier = new StringQualifier("UserContextRequester");
    /**
     * Like the cart entries above, this text ends in Qualifier. Adding another qualifier needs
     * only a unique text, since nothing here iterates over the fields.
     */
    @NotNull
    public static final StringQualifier cartCheckoutQualifier = new StringQualifier("CartCheckoutQualifier");

    /**
     * Getters exist for only a subset of the fields. Each returns the public field as it is, so
     * code may use either form, and a new field works without a getter.
     */
    @NotNull
    public static final StringQualifier getAdsNavigationRouterQualifier() {
        return adsNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getAgeVerificationNavigationRouterQualifier() {
        return ageVerificationNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getAnalyticsDispatcherQualifier() {
        return analyticsDispatcherQualifier;
    }

    @NotNull
    public static final StringQualifier getAuthorizedFlowStartEventQualifier() {
        return authorizedFlowStartEventQualifier;
    }

    /**
     * The getters run alphabetically except for this one, which is placed after the Authorized
     * entry; their order has no effect on behaviour.
     */
    @NotNull
    public static final StringQualifier getZalteVoAuthorizedRequesterQualifier() {
        return zalteVoAuthorizedRequesterQualifier;
    }

    @NotNull
    public static final StringQualifier getBackgroundDispatcherQualifier() {
        return backgroundDispatcherQualifier;
    }

    @NotNull
    public static final StringQualifier getCashbackNavigationRouterQualifier() {
        return cashbackNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getChallengesNavigationRouterQualifier() {
        return challengesNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getClearablesQualifier() {
        return clearablesQualifier;
    }

    @NotNull
    public static final StringQualifier getCouponsNavigationRouterQualifier() {
        return couponsNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getDeeplinkHandlerQualifier() {
        return deeplinkHandlerQualifier;
    }

    @NotNull
    public static final StringQualifier getHomeDealsNavigationRouterQualifier() {
        return homeDealsNavigationRouterQualifier;
    }

    /**
     * Returns the qualifier with text httpClientKxsJson, the only lowercase-first key outside the
     * dispatcher group.
     */
    @NotNull
    public static final StringQualifier getHttpClientKxsJsonQualifier() {
        return httpClientKxsJsonQualifier;
    }

    @NotNull
    public static final StringQualifier getIoDispatcherQualifier() {
        return ioDispatcherQualifier;
    }

    @NotNull
    public static final StringQualifier getNavigationContextHandlersQualifier() {
        return navigationContextHandlersQualifier;
    }

    @NotNull
    public static final StringQualifier getProductsNavigationRouterQualifier() {
        return productsNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getRestrictedDealsNavigationRouterQualifier() {
        return restrictedDealsNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getRewardsNavigationRouterQualifier() {
        return rewardsNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getStoreLocatorNavigationRouterQualifier() {
        return storeLocatorNavigationRouterQualifier;
    }

    @NotNull
    public static final StringQualifier getUiDispatcherQualifier() {
        return uiDispatcherQualifier;
    }

    @NotNull
    public static final StringQualifier getUserContextRequesterQualifier() {
        return userContextRequesterQualifier;
    }

    @NotNull
    public static final StringQualifier getViewModelDispatcherQualifier() {
        return viewModelDispatcherQualifier;
    }

    @NotNull
    public static final StringQualifier getWalletNavigationRouterQualifier() {
        return walletNavigationRouterQualifier;
    }
}

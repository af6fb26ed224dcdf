package app.di9;

import hh0.c_2;

import org.jetbrains.annotations.NotNull;

/**
 * Holds one shared c_2 per name. Every field is created once when the class loads, and each getter
 * returns that same instance on every call.
 */
public final class Qualifiers {
    /**
     * Dispatcher-related entries. Note that the strings do not always match the field names, e.g.
     * backgroundDispatcherQualifier is built from "backgroundDispatcherQualifier" while
     * uiDispatcherQualifier is built from "uiDispatcher".
     */
    @NotNull
    private static final c_2 httpClientKxsJsonQualifier = new c_2("httpClientKxsJson");
    @NotNull
    private static final c_2 viewModelDispatcherQualifier = new c_2("viewModelDispatcher");
    @NotNull
    private static final c_2 uiDispatcherQualifier = new c_2("uiDispatcher");
    @NotNull
    private static final c_2 backgroundDispatcherQualifier = new c_2("backgroundDispatcherQualifier");
    @NotNull
    private static final c_2 ioDispatcherQualifier = new c_2("ioDispatcherQualifier");
    @NotNull
    private static final c_2 analyticsDispatcherQualifier = new c_2("analyticsDispatcherQualifier");
    /**
     * The string is the only argument, so two fields built from equal strings would hold equal
     * arguments. Keep each string distinct.
     */
    @NotNull
    private static final c_2 clearablesQualifier = new c_2("Clearables");
    /**
     * Navigation router entries. Only some of these fields have a public getter; the rest can be
     * read only inside this class.
     */
    @NotNull
    private static final c_2 authNavigationRouterQualifier = new c_2("AuthNavigationRouter");
    @NotNull
    private static final c_2 accountOnboardingNavigationRouterQualifier = new c_2("AccountOnboardingNavigationRouter");
    @NotNull
    private static final c_2 brandLandingPageNavigationRouterQualifier = new c_2("BrandLandingPageNavigationRouter");
    @NotNull
    private static final c_2 deleteAccountNavigationRouterQualifier = new c_2("DeleteAccountNavigationRouter");
    @NotNull
    private static final c_2 splashNavigationRouterQualifier = new c_2("SplashNavigationRouter");
    @NotNull
    private static final c_2 authorizedFlowStartEventQualifier = new c_2("AuthorizedFlowStartEvent");
    @NotNull
    private static final c_2 homeDealsNavigationRouterQualifier = new c_2("HomeDealsNavigationRouter");
    @NotNull
    private static final c_2 homeNavigationRouterQualifier = new c_2("HomeNavigationRouter");
    @NotNull
    private static final c_2 ageVerificationNavigationRouterQualifier = new c_2("AgeVerificationNavigationRouter");
    @NotNull
    private static final c_2 restrictedDealsNavigationRouterQualifier = new c_2("RestrictedDealsNavigationRouter");
    @NotNull
    private static final c_2 signUpNavigationRouterQualifier = new c_2("SignUpNavigationRouter");
    @NotNull
    private static final c_2 storeLocatorNavigationRouterQualifier = new c_2("StoreLocatorNavigationRouter");
    @NotNull
    private static final c_2 walletNavigationRouterQualifier = new c_2("WalletNavigationRouter");
    @NotNull
    private static final c_2 cashbackNavigationRouterQualifier = new c_2("CashbackNavigationRouter");
    @NotNull
    private static final c_2 componentLibNavigationRouterQualifier = new c_2("ComponentLibNavigationRouter");
    @NotNull
    private static final c_2 productsNavigationRouterQualifier = new c_2("ProductsNavigationRouter");
    @NotNull
    private static final c_2 challengesNavigationRouterQualifier = new c_2("ChallengesNavigationRouter");
    @NotNull
    private static final c_2 navigationContextHandlersQualifier = new c_2("NavigationContextHandlers");
    @NotNull
    private static final c_2 deeplinkHandlerQualifier = new c_2("DeeplinkHandler");
    @NotNull
    private static final c_2 scanNavigationRouterQualifier = new c_2("ScanNavigationRouter");
    @NotNull
    private static final c_2 cameraNavigationRouterQualifier = new c_2("CameraNavigationRouter");
    @NotNull
    private static final c_2 adsNavigationRouterQualifier = new c_2("AdsNavigationRouter");
    @NotNull
    private static final c_2 accountSettingsNavigationRouterQualifier = new c_2("AccountSettingsNavigationRouter");
    @NotNull
    private static final c_2 couponsNavigationRouterQualifier = new c_2("CouponsNavigationRouter");
    @NotNull
    private static final c_2 flyersNavigationRouterQualifier = new c_2("FlyersNavigationRouter");
    @NotNull
    private static final c_2 flyerFullscreenNavigationRouterQualifier = new c_2("FlyerFullscreenNavigationRouter");
    @NotNull
    private static final c_2 rewardsNavigationRouterQualifier = new c_2("RewardsNavigationRouter");
    @NotNull
    private static final c_2 updateZalteVoNavigationRouterQualifier = new c_2("UpdateZalteVoNavigationRouter");
    /**
     * From here the strings carry a "Qualifier" suffix that the similar router entries above lack.
     * Keep the exact text when renaming a field.
     */
    @NotNull
    private static final c_2 shoppingListNavigationRouterQualifier = new c_2("ShoppingListNavigationRouterQualifier");
    @NotNull
    private static final c_2 cartNavigationRouterQualifier = new c_2("CartNavigationRouterQualifier");
    @NotNull
    private static final c_2 cartFullScreenNavigationRouterQualifier = new c_2("CartFullScreenNavigationRouterQualifier");
    @NotNull
    private static final c_2 inboxNavigationRouterQualifier = new c_2("InboxNavigationRouter");
    @NotNull
    private static final c_2 tenantLoginNavigationRouterQualifier = new c_2("TenantLoginNavigationRouter");
    @NotNull
    private static final c_2 tenantLoginNavigationContextHandlerQualifier = new c_2("TenantLoginNavigationContextHandler");
    @NotNull
    private static final c_2 configNavigationRouterQualifier = new c_2("ConfigNavigationRouter");
    /**
     * Requester and checkout entries follow the same pattern: one fixed string per field.
     */
    @NotNull
    private static final c_2 zalteVoAuthorizedRequesterQualifier = new c_2("ZalteVoAuthorizedRequester");
    @NotNull
    private static final c_2 userContextRequesterQualifier = new c_2("UserContextRequester");
    @NotNull
    private static final c_2 cartCheckoutQualifier = new c_2("CartCheckoutQualifier");

    /**
     * Getters are listed alphabetically, not in field order. They take no arguments and always
     * return the stored field.
     */
    @NotNull
    public static final c_2 getAdsNavigationRouterQualifier() {
        return adsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getAgeVerificationNavigationRouterQualifier() {
        return ageVerificationNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getAnalyticsDispatcherQualifier() {
        return analyticsDispatcherQualifier;
    }

    @NotNull
    public static final c_2 getAuthorizedFlowStartEventQualifier() {
        return authorizedFlowStartEventQualifier;
    }

    @NotNull
    public static final c_2 getZalteVoAuthorizedRequesterQualifier() {
        return zalteVoAuthorizedRequesterQualifier;
    }

    @NotNull
    public static final c_2 getBackgroundDispatcherQualifier() {
        return backgroundDispatcherQualifier;
    }

    @NotNull
    public static final c_2 getCashbackNavigationRouterQualifier() {
        return cashbackNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getChallengesNavigationRouterQualifier() {
        return challengesNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getClearablesQualifier() {
        return clearablesQualifier;
    }

    @NotNull
    public static final c_2 getCouponsNavigationRouterQualifier() {
        return couponsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getDeeplinkHandlerQualifier() {
        return deeplinkHandlerQualifier;
    }

    @NotNull
    public static final c_2 getHomeDealsNavigationRouterQualifier() {
        return homeDealsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getHttpClientKxsJsonQualifier() {
        return httpClientKxsJsonQualifier;
    }

    @NotNull
    public static final c_2 getIoDispatcherQualifier() {
        return ioDispatcherQualifier;
    }

    @NotNull
    public static final c_2 getNavigationContextHandlersQualifier() {
        return navigationContextHandlersQualifier;
    }

    @NotNull
    public static final c_2 getProductsNavigationRouterQualifier() {
        return productsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getRestrictedDealsNavigationRouterQualifier() {
        return restrictedDealsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getRewardsNavigationRouterQualifier() {
        return rewardsNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getStoreLocatorNavigationRouterQualifier() {
        return storeLocatorNavigationRouterQualifier;
    }

    @NotNull
    public static final c_2 getUiDispatcherQualifier() {
        return uiDispatcherQualifier;
    }

    @NotNull
    public static final c_2 getUserContextRequesterQualifier() {
        return userContextRequesterQualifier;
    }

    @NotNull
    public static final c_2 getViewModelDispatcherQualifier() {
        return viewModelDispatcherQualifier;
    }

    @NotNull
    public static final c_2 getWalletNavigationRouterQualifier() {
        return walletNavigationRouterQualifier;
    }
}

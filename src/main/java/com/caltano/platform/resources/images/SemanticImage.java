package com.caltano.platform.resources.images;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Constant order sets each ordinal and the entries order; append new images at the end if ordinals
 * matter to callers.
 */
public enum SemanticImage {
    HSABadge,
    FSABadge,
    /** Used in snap auth to display snap badge on banner image. */
    SnapBadge,
    ShareYourLocation,
    SetYourStore,
    ClipNoCoupons,
    RedeemedNoCoupons,
    BrowseNoRewards,
    AddedNoRewards,
    RedeemedNoRewards,
    /** Displayed when image asset from network is invalid or missing. */
    SwiftlyProductImage,
    SwiftlyRewardImage,
    SwiftlyCouponImage,
    PlasticSurface,
    PlasticSurfaceLeft,
    PlasticSurfaceRight,
    WalletExplainerBanner,
    /**
     * WalletExplainerNarrative1 through 15 are separate constants; the number is part of the name,
     * so a sixteenth needs a new constant.
     */
    WalletExplainerNarrative1,
    WalletExplainerNarrative2,
    WalletExplainerNarrative3,
    WalletExplainerNarrative4,
    WalletExplainerNarrative5,
    WalletExplainerNarrative6,
    WalletExplainerNarrative7,
    WalletExplainerNarrative8,
    WalletExplainerNarrative9,
    WalletExplainerNarrative10,
    WalletExplainerNarrative11,
    WalletExplainerNarrative12,
    WalletExplainerNarrative13,
    WalletExplainerNarrative14,
    WalletExplainerNarrative15,
    WalletAnonymousBanner,
    /**
     * WalletAnonymousNarrative1 through 15 mirror the explainer series one for one; keep both
     * series the same length when extending.
     */
    WalletAnonymousNarrative1,
    WalletAnonymousNarrative2,
    WalletAnonymousNarrative3,
    WalletAnonymousNarrative4,
    WalletAnonymousNarrative5,
    WalletAnonymousNarrative6,
    WalletAnonymousNarrative7,
    WalletAnonymousNarrative8,
    WalletAnonymousNarrative9,
    WalletAnonymousNarrative10,
    WalletAnonymousNarrative11,
    WalletAnonymousNarrative12,
    WalletAnonymousNarrative13,
    WalletAnonymousNarrative14,
    WalletAnonymousNarrative15,
    CashbackBalanceExplainer,
    BrandLogoLight,
    BrandLogoDark,
    CardBannerUpToThreshold,
    CardBannerOverThreshold,
    ImageZoom,
    LoyaltyCardBannerLeading,
    LoyaltyCardBannerTrailing,

    OrderPickupBanner,
    /** Catering banner for pickup order. */
    OrderPickupCateringBanner,
    /** Bakery as Desserts banner for pickup order. */
    OrderPickupBakeryDessertsBanner,
    /** Flowers & Gifts banner for pickup order. */
    OrderPickupFlowersGiftsBanner,

    OrderDeliveryBanner,
    /** Catering banner for delivery order. */
    OrderDeliveryCateringBanner,
    /** Bakery as Desserts banner for delivery order. */
    OrderDeliveryBakeryDessertsBanner,
    /** Flowers & Gifts banner for delivery order. */
    OrderDeliveryFlowersGiftsBanner,

    OrderGroceryDeliveryBanner,
    OrderGroceryDeliveryShiptBanner,
    OrderGroceryDeliveryDoorDashBanner,
    Warning65,
    /**
     * WelcomePage1 through 10 are distinct constants, not an index; a page count derived from
     * these names is ten.
     */
    WelcomePage1,
    WelcomePage2,
    WelcomePage3,
    WelcomePage4,
    WelcomePage5,
    WelcomePage6,
    WelcomePage7,
    WelcomePage8,
    WelcomePage9,
    WelcomePage10,
    /**
     * Only three onboarding narratives exist, unlike the fifteen in each wallet series.
     */
    ShoppingListOnboardingNarrative1,
    ShoppingListOnboardingNarrative2,
    ShoppingListOnboardingNarrative3;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<SemanticImage> getEntries() {
        return $ENTRIES;
    }
}

package com.caltano.platform.framework.log

/** The screens the platform reports in analytics; Unknown when none is known. */
enum class ScreenName {
    Unknown,
    LoyaltyHome,
    LoyaltyRewardCenter,
    LoyaltyRewardDetail,
    LoyaltyAddedRewards,
    LoyaltyRedeemedRewards,
    DealsHome,
    ProductCategory,
    ProductCategoryMenu,
    ProductCategoryDetails,
    ProductDetail,
    SearchResults,
    CouponCategoryMenu,
    CouponCategoryDetails,
    CouponDetail,
    CouponsClipped,
    CouponsRedeemed,
    ChallengeList,
    CashBackDetail,
    ProductScan,
    ChallengeDetail,
    CashbackBalance,
    CashbackEmail,
}

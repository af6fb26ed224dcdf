/*
 * Maps each screen constant to a route string returned by getValue; getEntries gives all constants
 * in declaration order as one list built when the class loads.
 */
package com.caltano.platform.framework.config.routinglink;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum ScreenRoute {
    ACCOUNT("account"),
    /**
     * Parts in braces, such as {internalName}, are stored as written, so getValue returns the
     * template unfilled.
     */
    BRAND_LANDING_PAGE("home/brandlandingpage/{internalName}"),
    CASHBACK_CASHOUT("loyalty/cashbackcashout"),
    CASHBACK_DETAIL_PAGE("home/cashback/cashbackdetailpage/{offerId}"),
    CHALLENGE_DETAIL_PAGE("home/challenge/challengedetailpage/{challengeId}"),
    CHALLENGE_LIST("home/challenge"),
    CLIPPED_COUPONS("loyalty/offer/clipped"),
    COUPON_CATEGORY("home/offer/category/{categoryId}"),
    COUPON_DETAILS("home/offer/detail/{offerId}"),
    FLIPP_FLYER_DETAILS("home/store/{storeId}/flyer/{flyerId}"),
    /**
     * This route repeats the FLIPP_FLYER_DETAILS path and adds flyerPage and couponId, giving four
     * brace parts in all.
     */
    FLYER_TAP_COUPON(
        "home/store/{storeId}/flyer/{flyerId}/flyerpage/{flyerPage}/coupon/{couponId}"
    ),
    FLYER_TAP_PRODUCT(
        "home/store/{storeId}/flyer/{flyerId}/flyerpage/{flyerPage}/product/{productId}"
    ),
    IMAGE_FLYER_DETAILS("home/flyer/{flyerId}"),
    INBOX("home/inbox"),
    HOME("home"),
    OFFER_ALL("home/offer/category"),
    PRODUCT_CATEGORY("home/product/category/{categoryId}"),
    PRODUCT_DETAIL("home/product/detail/{productId}"),
    PRODUCT_SCAN("productscan"),
    PROFILE("account/profile"),
    REDEEMED_COUPONS("loyalty/offer/redeemed"),
    /**
     * This is the only value with a query string, so its brace part follows a question mark rather
     * than a slash.
     */
    SEARCH("search?q={keyword}"),
    SHOPPING_LIST("shoppinglist"),
    STORE_LOCATOR("home/store"),
    STORE_LOCATOR_DETAILS("home/store/{storeId}"),
    REWARD_CENTER("loyalty/reward"),
    REWARD_DETAIL("loyalty/reward/detail/{rewardId}"),
    REWARDS_MARKETPLACE("loyalty/rewardsmarketplace"),
    WALLET("loyalty"),
    WEEKLY_FLYER("home/flyer");

    /**
     * values() clones its array on every call, so building the list once lets getEntries return
     * the same list each time.
     */
    private static final EnumEntries<ScreenRoute> $ENTRIES = EnumEntriesKt.enumEntries(values());
    @NotNull
    private final String value;

    ScreenRoute(String value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ScreenRoute> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return value;
    }
}

/*
 * Lists the thirty-one screens a deep link can name, with the same names as ApplinkScreen in a
 * different order. FLYER_TAP_PRODUCT and FLYER_TAP_COUPON sit at ordinals 5 and 6 here but 8 and 9
 * there, so the two enums line up only by name.
 */
package com.caltano.platform.framework.config;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

public enum DeeplinkScreen {
    HOME,
    BRAND_LANDING_PAGE,
    WALLET,
    COUPON_CATEGORY,
    COUPON_DETAILS,
    FLYER_TAP_PRODUCT,
    FLYER_TAP_COUPON,
    IMAGE_FLYER_DETAILS,
    FLIPP_FLYER_DETAILS,
    WEEKLY_FLYER,
    CLIPPED_COUPONS,
    CHALLENGE_DETAIL_PAGE,
    CHALLENGE_LIST,
    REDEEMED_COUPONS,
    SHOPPING_LIST,
    PRODUCT_DETAIL,
    PRODUCT_CATEGORY,
    PRODUCT_SCAN,
    INBOX,
    SEARCH,
    ACCOUNT,
    PROFILE,
    STORE_LOCATOR,
    STORE_LOCATOR_DETAILS,
    OFFER_ALL,
    REWARD_CENTER,
    REWARD_DETAIL,
    REWARDS_MARKETPLACE,
    CASHBACK_CASHOUT,
    CASHBACK_DETAIL_PAGE,
    NOTIFICATION_SETTINGS;

    @NotNull
    private static final EnumEntries<DeeplinkScreen> entries = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<DeeplinkScreen> getEntries() {
        return entries;
    }
}

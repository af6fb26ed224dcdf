/*
 * Converts a price-spread ad response into the app's sponsored-ad model. Java callers reach the
 * function through the class name WsPriceSpreadAdsKt.
 */
@file:JvmName("WsPriceSpreadAdsKt")

package com.solbetor.mobile.common.entities.responses.v2

import com.solbetor.mobile.common.entities.BadgeAdModalModel
import com.solbetor.mobile.common.entities.Source
import com.solbetor.mobile.common.entities.SponsoredAdModel

fun WsPriceSpreadAds.toSponsoredAdModal(): SponsoredAdModel? {
    // Caption and image URL are the only required fields. If either is null, the ad is dropped and
    // null is returned; the !! conversions below rely on this check.
    return if (sponsoredAdCaption == null || sponsoredAdImageUrl == null) {
        null
    } else {
        // The image URL goes to both the ad and its modal, and the modal's source is set to the
        // PRICE_SPREAD constant's name.
        SponsoredAdModel(
            sponsoredAdCaption!!,
            sponsoredAdImageUrl!!,
            BadgeAdModalModel(
                modalTitle,
                description,
                sponsoredAdImageUrl!!,
                modalImageUrl,
                callToAction,
                modalCTAUrl,
                null,
                modalImpressionTrackingUrls,
                campaignId,
                source = Source.PRICE_SPREAD.name
            )
        )
    }
}

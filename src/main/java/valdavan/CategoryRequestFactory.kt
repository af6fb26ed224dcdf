/*
 * Three extensions turn a single ad into analytics events, copying placement id, ad id and source
 * name from adData, resolving the impression id through AdImpressionIds, and storing the platform
 * by its name.
 */
package valdavan

import analytics.events.AdClickEvent
import analytics.events.AdsViewEvent
import analytics.events.ImpressionEvent
import ads2.SwiftlyAd
import com.caltano.platform.framework.config.Platform

/**
 * Builds an AdsViewEvent; brandLandingPageId fills ncId and the environment string is passed
 * through unchanged.
 */
internal fun SwiftlyAd.Single.toCategoryRequest(
    brandLandingPageId: String,
    categoryId: String,
    environment: String,
    platform: Platform
) =
    AdsViewEvent(
        categoryId = categoryId,
        placementId = adData.placementId,
        adImpressionId = AdImpressionIds.resolve(this),
        adId = adData.adId,
        platform = platform.name,
        source = adData.source.name,
        environment = environment,
        ncId = brandLandingPageId
    )

/**
 * Builds an AdClickEvent; unlike the other two it takes no environment, and its ncId may be null.
 */
internal fun SwiftlyAd.Single.toBrandCategoryRequest(
    categoryId: String,
    platform: Platform,
    brandLandingPageId: String?
) = AdClickEvent(
    categoryId = categoryId,
    placementId = adData.placementId,
    adImpressionId = AdImpressionIds.resolve(this),
    adId = adData.adId,
    platform = platform.name,
    source = adData.source.name,
    ncId = brandLandingPageId
)

/**
 * Builds an ImpressionEvent from the same fields as the view event.
 */
internal fun SwiftlyAd.Single.toBrandLandingRequest(
    brandLandingPageId: String,
    categoryId: String,
    environment: String,
    platform: Platform
) = ImpressionEvent(
    categoryId = categoryId,
    placementId = adData.placementId,
    adImpressionId = AdImpressionIds.resolve(this),
    adId = adData.adId,
    platform = platform.name,
    source = adData.source.name,
    environment = environment,
    ncId = brandLandingPageId
)

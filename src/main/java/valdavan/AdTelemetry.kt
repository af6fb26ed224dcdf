/*
 * Builds analytics events and slot view states for ad placements, where a placement is a single
 * ad, a carousel of singles, or empty. find locates one single by id, toAdPlacementName picks the
 * placement's name, and the create functions copy a single's category, instance id, ad id, source,
 * app and environment into impression, view, click and received events. toAdPlacementViewState
 * turns the placement into what the slot draws, matching images and viewed marks to ads by ad id.
 */
package valdavan

import ads2.SwiftlyAd
import ads3.IdentifiableImageSource
import analytics.events.AdClickEvent
import analytics.events.AdsReceivedEvent
import analytics.events.AdsViewEvent
import analytics.events.Impression
import com.caltano.platform.objects.KmpList
import com.caltano.platform.presentation.ads.AdsArguments
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.componentCore.SwiftlyAdViewState
import kmp.toKmpList

/** Finds an ad of a placement (itself, or one of a carousel's) by its id. */
object ValdaVan {
    /**
     * A single matches only when its own id equals adId; a carousel gives its first ad with that
     * id; no match gives null.
     */
    fun find(adPlacements: SwiftlyAd, adId: String): SwiftlyAd.Single? = when (adPlacements) {
        is SwiftlyAd.Single -> adPlacements.takeIf { it.adData.adId == adId }
        is SwiftlyAd.Carousel -> adPlacements.ads.find { it.adData.adId == adId }
        // An empty placement holds no ad, so nothing is found.
        SwiftlyAd.Empty -> null
    }
}

/** The placement an ad slot shows: the requested one, or that of the ad it was given. */
internal fun AdsArguments.toAdPlacementName(): String = when (this) {
    is AdsArguments.Request -> adPlacementId.name
    is AdsArguments.Ad -> when (val ad = adPlacement) {
        is SwiftlyAd.Single -> ad.adData.placementId
        is SwiftlyAd.Carousel -> ad.placementId
        // An empty placement given as an ad carries no placement id, so the name is empty text.
        SwiftlyAd.Empty -> ""
    }
}

/**
 * The category is read from the telemetry dimension pairs under "categoryId"; if that key repeats,
 * toMap keeps the last pair, and a missing key gives empty text.
 */
private fun SwiftlyAd.Single.categoryId() = adData.telemetryDimensions.list.toMap()["categoryId"].orEmpty()

/**
 * An empty brandLandingPageId is sent as null; the viewed event below does the same.
 */
internal fun createAdImpressionEvent(ad: SwiftlyAd.Single, brandLandingPageId: String, placementName: String, environment: String, appId: String) =
    Impression(ad.categoryId(), placementName, ad.adData.adInstanceId, ad.adData.adId, appId, ad.adData.adSource.name, environment, brandLandingPageId.ifEmpty { null })

internal fun createAdViewedEvent(ad: SwiftlyAd.Single, brandLandingPageId: String, placementName: String, environment: String, appId: String) =
    AdsViewEvent(ad.categoryId(), placementName, ad.adData.adInstanceId, ad.adData.adId, appId, ad.adData.adSource.name, environment, brandLandingPageId.ifEmpty { null })

/**
 * The click event takes the landing page id unchanged and carries no environment.
 */
internal fun createAdClickedEvent(ad: SwiftlyAd.Single, placementName: String, appId: String, brandLandingPageId: String?) =
    AdClickEvent(ad.categoryId(), placementName, ad.adData.adInstanceId, ad.adData.adId, appId, ad.adData.adSource.name, brandLandingPageId)

/** A received placement: one ad, or a carousel counted by its ads under the carousel's own ids. */
internal fun createAdReceivedEvent(ad: SwiftlyAd, placementName: String, placementId: String, environment: String, brandLandingPageId: String?) = when (ad) {
    is SwiftlyAd.Carousel -> AdsReceivedEvent(ad.ads.firstOrNull()?.categoryId().orEmpty(), placementName, ad.ads.list.size, ad.adInstanceId, ad.adId, environment, brandLandingPageId)
    is SwiftlyAd.Single -> AdsReceivedEvent(ad.categoryId(), placementName, 1, ad.adData.adInstanceId, ad.adData.adId, environment, brandLandingPageId)
    // An empty placement reports zero ads, with empty category and ad id, and carries placementId
    // in the instance id position.
    SwiftlyAd.Empty -> AdsReceivedEvent("", placementName, 0, placementId, "", environment, brandLandingPageId)
}

/** What the slot shows: nothing for an empty placement, else its ad(s) with their loaded images and viewed marks. */
internal fun toAdPlacementViewState(
    ad: SwiftlyAd,
    imageSources: KmpList<IdentifiableImageSource>,
    adsViewed: Map<String, Boolean>,
    trackAdClick: (String) -> Unit,
    trackAdImpression: (String, Boolean) -> Unit,
): SwiftlyAdPlacementViewState? {
    // Each ad's image is the first source with the same id, or null; isViewed is true only when
    // the map holds true for that id, so an absent id counts as not viewed.
    fun SwiftlyAd.Single.viewState() = SwiftlyAdViewState(
        id = adData.adId,
        url = adData.url,
        image = imageSources.find { it.id == adData.adId }?.imageSource,
        isViewed = adsViewed[adData.adId] == true,
    )
    // Single and carousel states share the same click and impression callbacks; the carousel's
    // state id is the carousel's own adId.
    return when (ad) {
        is SwiftlyAd.Single -> SwiftlyAdPlacementViewState.Single(id = ad.adData.adId, ad = ad.viewState(), onClick = trackAdClick, onViewEvent = trackAdImpression)
        is SwiftlyAd.Carousel -> SwiftlyAdPlacementViewState.Multiple(id = ad.adId, ads = ad.ads.map { it.viewState() }.toKmpList(), onClick = trackAdClick, onViewEvent = trackAdImpression)
        // No view state means the slot shows nothing.
        SwiftlyAd.Empty -> null
    }
}

/*
 * Turns an ad server response into SwiftlyAd models: a single ad, a carousel, or Empty. Ads are
 * split by whether their placementId contains a colon. The last colon-free ad acts as the
 * placement, and its ad.type decides how the colon ads are combined. mapOutput yields one result,
 * while mapOutputToList can expand a MapCollection placement into one result per colon ad. Each ad
 * is converted through toModel, which fills missing optional fields with empty strings and picks
 * one image URL.
 */
package app.ads

import ads2.SwiftlyAd
import ads2.SwiftlyAdData
import com.caltano.platform.data.ads.models.SwiftlyAdPlacementType
import com.caltano.platform.domain.ads.models.RandomizationStyle
import com.caltano.platform.domain.ads.models.SwiftlyAdActionType
import com.caltano.platform.domain.ads.models.SwiftlyAdSource
import com.caltano.platform.swiftlyservice.ads.model.AdActionType
import com.caltano.platform.swiftlyservice.ads.model.AdServeOutput
import com.caltano.platform.swiftlyservice.ads.model.AdServerAd
import com.caltano.platform.swiftlyservice.ads.model.SwiftlyImageDensityUrl
import kmp.ListFactory
import kmp.MapFactory
import java.util.ArrayList

// Prefers the "ThreeX" density; otherwise falls back to the last entry of the URL-descending order.
private fun pickDensityUrl(densities: List<SwiftlyImageDensityUrl>): String? {
    // URLs are compared as strings in descending order, so the fallback is the smallest URL; for
    // example "b/x" and "a/x" with no ThreeX entry yield "a/x".
    val sorted = densities.sortedWith { a, b -> compareValues(b.url, a.url) }
    return sorted.firstOrNull { it.density == "ThreeX" }?.url ?: sorted.lastOrNull()?.url
}

/**
 * The ad.type string must equal an enum constant name exactly, case included; any other value
 * becomes Unknown, which mapAdsForPlacement turns into Empty.
 */
private fun AdServerAd.placementTypeOf(): SwiftlyAdPlacementType =
    SwiftlyAdPlacementType.values().firstOrNull { it.name == this.ad.type }
        ?: SwiftlyAdPlacementType.Unknown

/**
 * Input order is kept within each list, which matters because every caller picks the last element.
 */
private fun List<AdServerAd>.partitionByPlacement(): Pair<List<AdServerAd>, List<AdServerAd>> {
    val containsColon = ArrayList<AdServerAd>()
    val doesNotContainColon = ArrayList<AdServerAd>()
    
    for (ad in this) {
        if (ad.placementId.contains(":")) {
            containsColon.add(ad)
        } else {
            doesNotContainColon.add(ad)
        }
    }
    
    return Pair(containsColon, doesNotContainColon)
}

private fun AdServerAd.toModel(): SwiftlyAd.Single {
    // Missing optional fields become empty strings rather than null, while aid and aiid are passed
    // through as given.
    val adSource    = this.adSource?.value ?: ""
    val altText     = this.ad.image?.altText ?: ""
    val imageUrl    = this.ad.image?.densities?.let(::pickDensityUrl) ?: ""
    val actionType  = this.ad.image?.action?.action?.toActionType() ?: SwiftlyAdActionType.NONE
    val actionName  = this.ad.image?.action?.name ?: ""
    val actionTarget= this.ad.image?.action?.target ?: ""
    val aid         = this.ad.aid
    val aiid        = this.ad.aiid
    // The placement id wins, and the ad's pid is used only when placementId is empty.
    val adId        = placementId.ifEmpty { this.ad.pid }
    val aspectRatio = this.ad.aspectRatio ?: ""
    // The source enum is always XANDR, whatever the adSource string says.
    val adSourceEnum= SwiftlyAdSource.XANDR
    
    // If telemetry dimensions repeat a key, associate keeps the last value.
    val dimensions = MapFactory.fromMap(
        this.ad.adTelemetry.dimensions.associate { it.key to it.value }.toMap(),
    )
    
    return SwiftlyAd.Single(
        SwiftlyAdData(
            adSource, altText, imageUrl, actionType,
            actionName, actionTarget, aid, aiid, adId,
            aspectRatio, adSourceEnum, dimensions
        )
    )
}

/**
 * The when has no else branch, so a new AdActionType constant needs a branch here before this
 * compiles.
 */
private fun AdActionType.toActionType() = when (this) {
    AdActionType.NONE -> SwiftlyAdActionType.NONE
    AdActionType.NAVIGATE_URL -> SwiftlyAdActionType.NAVIGATE_URL
    AdActionType.NAVIGATE_DEEP -> SwiftlyAdActionType.NAVIGATE_DEEP
}

/**
 * Duration, randomization and aspect ratio are fixed values, and the ids and telemetry come from
 * the placement ad rather than from the children.
 */
private fun AdServerAd.toCarouselModel(children: List<SwiftlyAd.Single>): SwiftlyAd.Carousel {
    val childrenList = ListFactory.fromList(children)
    return SwiftlyAd.Carousel(
        ads                    = childrenList,
        randomizationStyle     = RandomizationStyle.FIXED,
        displayDurationMs      = 5000,
        adId                   = this.ad.aid,
        adInstanceId           = this.ad.aiid,
        placementId            = this.placementId,
        aspectRatio            = 2.0f,
        telemetryDimensions    = MapFactory.fromMap(
            this.ad.adTelemetry.dimensions.associate { it.key to it.value }.toMap(),
        ),
    )
}

/**
 * For example, placementIds ["p1", "p1:a", "p1:b"] give p1 as the placement with two children. If
 * only colon ads exist, just the last one is returned and the rest are dropped.
 */
fun AdServeOutput.mapOutput(): SwiftlyAd {
    val (withColon, withoutColon) = this.ads.partitionByPlacement()
    
    return when {
        withoutColon.isNotEmpty() -> 
            withoutColon.last().mapAdsForPlacement(withColon)
        withColon.isNotEmpty() -> 
            withColon.last().toModel()
        else -> SwiftlyAd.Empty
    }
}

/**
 * With exactly one child, a carousel collection returns that child alone rather than a one-item
 * carousel. With no children it returns Empty. A RoundedImageAd ignores allAds and maps itself.
 */
private fun AdServerAd.mapAdsForPlacement(allAds: List<AdServerAd> = emptyList()): SwiftlyAd {
    return when {
        this.placementTypeOf() == SwiftlyAdPlacementType.CarouselCollection && allAds.size == 1 ->
            allAds.last().toModel()
        this.placementTypeOf() == SwiftlyAdPlacementType.CarouselCollection && allAds.size > 1 -> {
            val models = allAds.map { it.toModel() }
            this.toCarouselModel(models)
        }
        this.placementTypeOf() == SwiftlyAdPlacementType.RoundedImageAd -> 
            this.toModel()
        else -> SwiftlyAd.Empty
    }
}

private fun List<AdServerAd>.mapAds(): SwiftlyAd {
    val (withColon, withoutColon) = this.partitionByPlacement()
    
    return when {
        withoutColon.isNotEmpty() -> 
            withoutColon.last().mapAdsForPlacement(withColon)
        withColon.isNotEmpty() -> 
            withColon.last().toModel()
        else -> SwiftlyAd.Empty
    }
}

/**
 * Each MapCollection child is mapped with no children of its own, so only children typed
 * RoundedImageAd give an ad and the others become Empty entries.
 */
private fun AdServerAd.mapMapCollection(allAdsInPlacement: List<AdServerAd>): List<SwiftlyAd> {
    return when {
        this.placementTypeOf() == SwiftlyAdPlacementType.MapCollection && 
        allAdsInPlacement.isNotEmpty() ->
            allAdsInPlacement.map { ad -> ad.mapAdsForPlacement() }
        
        else -> listOf(this.mapAdsForPlacement(allAdsInPlacement))
    }
}

/**
 * The result has more than one element only when the placement is a MapCollection with at least
 * two colon ads; otherwise it holds exactly one element.
 */
fun AdServeOutput.mapOutputToList(): List<SwiftlyAd> {
  val (withColon, withoutColon) = this.ads.partitionByPlacement()
  
  return when {
    withoutColon.isNotEmpty() && withColon.isNotEmpty() -> 
      withoutColon.last().mapMapCollection(withColon)
    
    else -> listOf(this.ads.mapAds())
  }
}

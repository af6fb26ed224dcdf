package app.contextholder

import ads.ScreenDataSource
import ads2.SwiftlyAd
import app.ads.mapOutput
import app.config.ConfigProvider
import cashback.remote.parse
import com.caltano.platform.framework.log.ScreenName
import com.caltano.platform.swiftlyservice.ads.api.DefaultApi
import com.caltano.platform.swiftlyservice.ads.model.AdServeOutput
import failure.Failure
import outcome.Outcome

/**
 * The ad service's placements (written from the ads module and the ad repository): a placement on a screen at the
 * tenant's site, one request per category (`ca`), each answer keyed "placement:category" as the ad interactor's
 * multiplexer looks it up.
 */
class ScreenDataSourceImpl(
    private val configProvider: ConfigProvider,
    private val api: DefaultApi,
) : ScreenDataSource {
    private val siteId get() = configProvider.tenantConfig.siteId

    override suspend fun fetchScreenData(tag: String, screenName: ScreenName, placementIds: List<String>): Outcome<Map<String, SwiftlyAd>, Failure> {
        val ads = LinkedHashMap<String, SwiftlyAd>()
        for (categoryId in placementIds) {
            val ad = trackScreen(tag, screenName, categoryId, null)
            ads["$tag:$categoryId"] = ad.data ?: return Outcome.Failure(ad.error ?: Failure.Unknown)
        }
        return Outcome.Success(ads)
    }

    override suspend fun trackScreen(reportingName: String, screenName: ScreenName, screenAdKey: String?, propertyId: String?): Outcome<SwiftlyAd, Failure> {
        val ad = api.adsV2SiteIdScreenNamePlacementIdGet(reportingName, screenName.name, siteId, ca = screenAdKey, search = propertyId).parse<AdServeOutput>()
        return ad.data?.let { Outcome.Success(it.mapOutput()) } ?: Outcome.Failure(ad.error ?: Failure.Unknown)
    }
}

package app.contextholder

import ads.ScreenDataSource
import ads.ScreenRepository
import ads2.SwiftlyAd
import com.caltano.platform.framework.log.ScreenName
import failure.Failure
import outcome.Outcome

/**
 * The ad interactor's repository (written from the ads module): a screen's placements as the ad service answers them
 * (a placement already fetched for the same screen and key is answered again unless forced).
 */
class ScreenRepositoryImpl(private val dataSource: ScreenDataSource) : ScreenRepository {
    private val tracked = HashMap<Triple<String, ScreenName, String?>, SwiftlyAd>()

    override suspend fun fetchScreenData(tag: String, screenName: ScreenName, placementIds: List<String>): Outcome<Map<String, SwiftlyAd>, Failure> =
        dataSource.fetchScreenData(tag, screenName, placementIds) as Outcome<Map<String, SwiftlyAd>, Failure>

    override suspend fun trackScreen(tag: String, screenName: ScreenName, placementId: String?, conpartition: String?, forceRefresh: Boolean): Outcome<SwiftlyAd, Failure> {
        val key = Triple(tag, screenName, placementId)
        tracked[key]?.takeIf { !forceRefresh }?.let { return Outcome.Success(it) }
        val ad = dataSource.trackScreen(tag, screenName, placementId, conpartition) as Outcome<SwiftlyAd, Failure>
        ad.data?.let { tracked[key] = it }
        return ad
    }
}

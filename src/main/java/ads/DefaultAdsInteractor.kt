/*
 * Serves ad placements for screens, and any failure is turned into a successful empty ad. Event
 * requests go through a batcher. Its fetch function sends a merged multi-category request to the
 * repository, and the multiplexer splits the resulting map back into per-caller outcomes. Screen
 * requests skip the batcher and call the repository directly, with timing logs around the call.
 */
package ads

import ads2.SwiftlyAd as AdPlacement
import app.batcher.CountedKey
import app.batcher.DataFetchBatcher
import app.util2.Logging
import app.util2.SystemTimeProvider
import com.caltano.platform.framework.log.ScreenName
import failure.Failure
import interactor.BaseInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import outcome.flatMapError

class DefaultAdsInteractor(
    private val adsRepository: ScreenRepository,
    coroutineDispatcher: CoroutineDispatcher,
    systemTimeProvider: SystemTimeProvider,
    adsBatchRequestMultiplexer: AdsBatchRequestMultiplexer,
) : BaseInteractor(coroutineDispatcher), ScreenEventTracker {
    /**
     * The fetch lambda receives an already merged AdsRequestArguments and makes one repository
     * call that carries all its category IDs.
     */
    private val dataFetchBatcher: DataFetchBatcher<AdsRequestArguments, Outcome<Map<String, AdPlacement>, Failure>, AdRequestArguments, Outcome<AdPlacement, Failure>> =
        DataFetchBatcher(
            coroutineDispatcher,
            systemTimeProvider,
            { adsRequestArguments ->
                adsRepository.fetchScreenData(
                    adsRequestArguments.placementId,
                    adsRequestArguments.screenName,
                    adsRequestArguments.categoryIds
                )
            },
            adsBatchRequestMultiplexer
        )

    // Any failure is replaced by a successful empty ad.
    private suspend fun doDefaultOnError(outcome: Outcome<AdPlacement, Failure>): Outcome<AdPlacement, Failure> =
        outcome.flatMapError {
            Outcome.Success(AdPlacement.Empty)
        }

    override suspend fun trackEvent(placementId: String, screenName: ScreenName, categoryId: String, countedKey: CountedKey): Outcome<AdPlacement, Failure> = withContext(dispatcher()) {
        // Each caller passes only its own categoryId, and countedKey goes along with it to the
        // batcher. The batcher's result is typed as this caller's single placement outcome.
        val outcome = dataFetchBatcher.fetchData(AdRequestArguments(placementId, screenName, categoryId), countedKey)
        doDefaultOnError(outcome)
    }


    override suspend fun trackScreen(
        placementId: String,
        screenName: ScreenName,
        categoryId: String?,
        extra: String?,
    ): Outcome<AdPlacement, Failure> = withContext(dispatcher()) {
        Logging.logger.v(tag = "Timing") {
            "Fetching ad $placementId by $screenName"
        }
        // Not batched: categoryId and extra may be null here, and the trailing false is passed to
        // the repository unchanged.
        val outcome = adsRepository.trackScreen(placementId, screenName, categoryId, extra, false)
        // Because failures were already turned into empty-ad successes, the completion log also
        // covers failed fetches.
        doDefaultOnError(outcome).doOnSuccess {
            Logging.logger.v(tag = "Timing") {
                "Fetching ad $placementId by $screenName done"
            }
        }
    }
}

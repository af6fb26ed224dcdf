package com.caltano.platform.presentation.ads

import analytics.events.AdRequestEvent
import com.caltano.platform.feature.ads.ui.navigation.AdActionType
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.util.AppLifecycle
import ads.ScreenEventTracker
import ads2.SwiftlyAd
import ads3.AdImpressor
import app.ads.events.AdEvent.DidSelectAd
import ads3.AdsModelState
import ads3.AdsViewModel
import ads3.AdsViewState
import valdavan.createAdClickedEvent
import valdavan.createAdImpressionEvent
import valdavan.createAdReceivedEvent
import valdavan.createAdViewedEvent
import valdavan.toAdActionType
import valdavan.toAdPlacementName
import valdavan.toAdPlacementViewState
import app.ads.events.AdEvent as AdsNavigationEvent
import app.batch.IdentifiableURLString
import kmp.kmpListOf
import kmp.toKmpList
import app.events.ViewModelDependencies
import com.caltano.platform.framework.config.ServiceEnvironment
import outcome.Outcome
import app.util2.AppLifecycleMonitor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

/**
 * ViewModel that handles displaying an ad. Besides loading the ad, it posts intents for the ad lifecycle
 * (request, data received, images received, click, impression and view) and logs the matching telemetry.
 *
 * @property singleThreadDispatcher - [CoroutineDispatcher] a single thread dispatcher
 * @property viewModelDependencies - [ViewModelDependencies] the view model's dependencies
 * @property adsInteractor - [ScreenEventTracker] used to fetch the ads for a placement
 * @property adImpressor - [AdImpressor] used to load the ad images and report impressions
 * @property appLifecycleMonitor - [AppLifecycleMonitor] for App lifecycle event monitoring
 */
internal class DefaultAdsViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val adsInteractor: ScreenEventTracker,
    private val adImpressor: AdImpressor,
    private val appLifecycleMonitor: AppLifecycleMonitor
) : BaseSwiftlyMviModel<AdsModelState, AdsArguments, AdEvent, AdsViewState, AdsNavigationEvent>(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = AdsInitialModelState,
    viewModelDependencies = viewModelDependencies
), AdsViewModel {

    private var foreground = true
    private var impressionJobs = mutableMapOf<String, Job?>()

    override fun onAttached(args: AdsArguments) {
        super.onAttached(args)

        // This label is attached to ad telemetry events.
        val environment = if (viewModelDependencies.appConfigurationProvider.serviceEnvironmentConfig.type != ServiceEnvironment.PROD.name) {
            "TEST"
        } else {
            "LIVE"
        }

        // Store the arguments and the environment passed to telemetry calls.
        updateState {
            it.copy(
                adsArguments = args,
                environment = environment
            )
        }

        // Monitor app lifecycle so that we can determine if we need fetching data or not.
        monitorAppLifecycle()
    }

    override val dataLoadIdentifier: String get() = "DataLoad:Ads"

    /**
     * @return true if no refresh is pending after the app returned to the foreground
     */
    override val isInitialLoadRequested: Boolean get() = isNotLoading()

    /**
     * @return true if no refresh is pending after the app returned to the foreground
     */
    private fun isNotLoading() = currentState.shouldRefreshAfterForeground.not()

    private fun monitorAppLifecycle() {
        launch {
            appLifecycleMonitor.lifecycle.collect {
                // Going to the background marks a refresh as pending. Returning to the foreground
                // only resets the flag, and onActive does the reload.
                if (it == AppLifecycle.FOREGROUND && !foreground) {
                    foreground = true
                } else if (it == AppLifecycle.BACKGROUND) {
                    foreground = false
                    updateState {
                        it.copy(
                            shouldRefreshAfterForeground = true
                        )
                    }
                }
            }
        }
    }

    /**
     * Post an intent indicating the ad was clicked
     *
     * @param adId - [String] the ad identifier
     */
    private fun onAdClicked(adId: String) {
        sendIntent(AdEvent.OnAdClicked(adId))
    }

    /**
     * Post an intent indicating the ad was impressed
     *
     * @param adId - [String] the ad identifier
     */
    private fun onAdImpressed(adId: String) {
        sendIntent(AdEvent.OnAdRendered(adId))
    }

    /**
     * Post an intent indicating an ad was requested for placement + category
     *
     * @param placementId - [String] the ad placement identifier
     * @param categoryId - [String] the category identifier
     */
    private fun dispatchAdRequest(placementId: String, categoryId: String?) {
        sendIntent(AdEvent.OnAdRequested(placementId, categoryId))
    }

    /**
     * Method that triggers when the ad becomes visible or not visible
     *
     * @param id - [String] the ad identifier
     * @param visible - [Boolean] whether the ad is visible or not
     */
    private fun onAdViewed(id: String, visible: Boolean) {
        // Once an id has an entry, only a hide while its job is still pending acts: it cancels the
        // job, drops the entry and clears the id from adsViewed. After the job has finished, its
        // entry stays, so later visibility changes for that id do nothing until onCleared.
        if (impressionJobs.containsKey(id)) {
            val currentJob = impressionJobs[id]
            // Cancel job if the ad is no longer visible
            if (!visible && currentJob != null && currentJob.isActive) {
                currentJob.cancel()
                impressionJobs.remove(id)
                updateState {
                    it.copy(
                        adsViewed = it.adsViewed - id
                    )
                }
            }
        } else if (visible) {
            // A job starts only for a visible id with no entry, so each ad is reported as viewed
            // at most once. Hiding an ad without an entry is ignored.
            impressionJobs[id] = launch {
                // The view is recorded once the ad has stayed visible for a second
                delay(ONE_SECOND)
                sendIntent(AdEvent.OnAdView(id))
                updateState {
                    it.copy(
                        adsViewed = it.adsViewed + (id to true)
                    )
                }
            }
        }
    }

    /**
     * Method that will load the required ad images
     * @param ad - [SwiftlyAd] to load
     */
    private suspend fun loadAdImages(ad: SwiftlyAd) {
        val imageSources = when (ad) {
            is SwiftlyAd.Single -> kmpListOf(IdentifiableURLString(ad.adData.adId, ad.adData.url))
            is SwiftlyAd.Carousel -> ad.ads.map { IdentifiableURLString(it.adData.adId, it.adData.url) }.toKmpList()
            // An empty ad still goes through loadImages, with no sources.
            SwiftlyAd.Empty -> kmpListOf<IdentifiableURLString>()
        }
        val outcome = adImpressor.fetchImages(imageSources, ::onAdImpressed)

        // Store the loaded image sources
        outcome.doOnSuccess {
            updateState { state -> state.copy(adImageSources = it) }
            sendIntent(AdEvent.OnAdReceived)
        }
    }

    /**
     * Loads the ad data based on the provided [AdsArguments].
     *
     * @param forceRefresh - [Boolean] whether to force refresh the data or not
     * @return [Outcome] containing the [SwiftlyAd] on success or the failure on error
     */
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> {
        // Throws IllegalArgumentException if this runs before initialize has stored the arguments.
        val outcome = when (val arg = requireNotNull(currentState.adsArguments)) {
            is AdsArguments.Ad -> {
                // The ad is supplied directly, so no request telemetry or tracking call is made.
                Outcome.Success(arg.adPlacement)
            }

            is AdsArguments.Request -> {
                dispatchAdRequest(
                    placementId = arg.adPlacementId.name,
                    categoryId = arg.adCategoryId
                )
                // Track the screen when no shared strategy is provided, otherwise track the event with that strategy
                if (arg.sharedStrategy == null) {
                    adsInteractor.trackScreen(arg.adPlacementId.name, arg.adScreenName, arg.adCategoryId, currentState.adSearchTerm)
                } else {
                    adsInteractor.trackEvent(arg.adPlacementId.name, arg.adScreenName, arg.adCategoryId.orEmpty(), arg.sharedStrategy)
                }
            }
        }.doOnSuccess {
            // Storing the placement before posting matters: OnAdDataReceived reads it from state
            // to load images, which then posts OnAdReceived.
            updateState { state -> state.copy(swiftlyAdPlacement = it as SwiftlyAd) }
            sendIntent(AdEvent.OnAdDataReceived)
        }.doOnError {
            updateState { state ->
                state.copy(
                    commonState = state.commonState.copy(
                        error = it as? failure.Failure
                    )
                )
            }
        }

        return outcome
    }

    override suspend fun handleIntent(
        currentState: AdsModelState,
        intent: AdEvent
    ) {
        when (intent) {
            AdEvent.OnAdDataReceived -> loadAdImages(currentState.swiftlyAdPlacement)

            is AdEvent.OnAdRendered -> {
                val ad = currentState.findAdPlacement(intent.adId)
                if (ad != null) {
                    viewModelDependencies.logger.logEvent(
                        createAdImpressionEvent(
                            ad,
                            currentState.adsArguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId").orEmpty(),
                            currentState.adsArguments?.toAdPlacementName() ?: "",
                            currentState.environment,
                            viewModelDependencies.appConfigurationProvider.packageConfig.appId
                        )
                    )
                }
            }

            is AdEvent.OnAdClicked -> {
                val ad = currentState.findAdPlacement(intent.adId)
                if (ad != null) {
                    viewModelDependencies.logger.logEvent(
                        createAdClickedEvent(
                            ad,
                            currentState.adsArguments?.toAdPlacementName() ?: "",
                            viewModelDependencies.appConfigurationProvider.packageConfig.appId,
                            currentState.adsArguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                        )
                    )
                    val adData = ad.adData
                    // Ads with no action type only log the click and do not navigate.
                    if (adData.actionType.toAdActionType() != AdActionType.NONE) {
                        sendExternalEvent(
                            DidSelectAd(
                                adActionName = adData.actionName,
                                adActionTarget = adData.actionTarget,
                                adActionType = adData.actionType.toAdActionType()
                            )
                        )
                    }
                }
            }

            AdEvent.OnAdReceived -> {
                val ad = currentState.swiftlyAdPlacement
                // Received telemetry is only logged for a non-empty ad loaded from a request. Ads
                // passed in directly are never reported as received.
                if ((ad is SwiftlyAd.Single || ad is SwiftlyAd.Carousel) &&
                    currentState.adsArguments is AdsArguments.Request
                ) {
                    viewModelDependencies.logger.logEvent(
                        createAdReceivedEvent(
                            ad,
                            currentState.adsArguments.toAdPlacementName(),
                            currentState.adsArguments.adPlacementId.name,
                            currentState.environment,
                            currentState.adsArguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                        )
                    )
                }
            }

            is AdEvent.OnAdSearched -> {
                updateState { it.copy(adSearchTerm = intent.adSearchTerm) }
                // A search term change keeps the arguments and reloads without forcing a refresh.
                createDataLoader(false)
            }

            is AdEvent.OnAdRequested -> {
                viewModelDependencies.logger.logEvent(
                    AdRequestEvent(
                        intent.categoryId ?: "",
                        intent.placementId,
                        currentState.environment,
                        currentState.adsArguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                    )
                )
            }

            is AdEvent.OnAdRefreshed -> {
                // New arguments reset the search term and force a reload.
                updateState { it.copy(adsArguments = intent.adsArguments, adSearchTerm = null) }
                createDataLoader(true)
            }

            is AdEvent.OnAdView -> {
                val ad = currentState.findAdPlacement(intent.adId)
                if (ad != null) {
                    viewModelDependencies.logger.logEvent(
                        createAdViewedEvent(
                            ad,
                            currentState.adsArguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId").orEmpty(),
                            currentState.adsArguments?.toAdPlacementName() ?: "",
                            currentState.environment,
                            viewModelDependencies.appConfigurationProvider.packageConfig.appId
                        )
                    )
                }
            }
        }
    }

    /**
     * Convert the different substates into a single view state.
     *
     * @param currentState - [AdsModelState]
     * @return [AdsViewState]
     */
    override fun createViewState(currentState: AdsModelState): AdsViewState {
        return AdsViewState(
            swiftlyAdPlacementViewState = if (currentState.commonState.dataLoadState is LoadState.Loading) {
                    SwiftlyAdPlacementViewState.Skeleton
                } else {
                    toAdPlacementViewState(
                        ad = currentState.swiftlyAdPlacement,
                        imageSources = currentState.adImageSources,
                        adsViewed = currentState.adsViewed,
                        trackAdClick = ::onAdClicked,
                        trackAdImpression = ::onAdViewed
                    )
                },
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, viewModelDependencies.stringProvider),
        )
    }

    override fun onActive() {
        super.onActive()
        // The reload is launched before the flag is cleared, so the flag is already false when
        // reloadData runs.
        if (currentState.shouldRefreshAfterForeground) {
            launch {
                reloadData()
            }
            updateState { it.copy(shouldRefreshAfterForeground = false) }
        }
    }

    override fun clear() {
        // Cancelling pending timers stops OnAdView from being posted after the model is cleared.
        impressionJobs.values.forEach { it?.cancel() }
        impressionJobs.clear()
        updateState {
            it.copy(
                adsViewed = emptyMap()
            )
        }
        super.clear()
    }

    companion object {
        private val ONE_SECOND = 1.seconds
    }

}

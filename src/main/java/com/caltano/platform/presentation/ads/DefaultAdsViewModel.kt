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
import adsnavigation.AdsNavigationEvent
import app.batch.IdentifiableUrlString
import kmp.kmpListOf
import kmp.toKmpList
import dependencies.ViewModelDependencies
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
    dispatcher = singleThreadDispatcher,
    initialModelState = AdsInitialModelState,
    dependencies = viewModelDependencies
), AdsViewModel {

    private var foreground = true
    private var impressionJobs = mutableMapOf<String, Job?>()

    override fun initialize(args: AdsArguments) {
        super.initialize(args)

        // This label is attached to ad telemetry events.
        val environment = if (viewModelDependencies.appConfigurationProvider.environment.isTestEnvironment) {
            "TEST"
        } else {
            "LIVE"
        }

        // Store the arguments and the environment passed to telemetry calls.
        updateState {
            copy(
                arguments = args,
                environment = environment
            )
        }

        // Monitor app lifecycle so that we can determine if we need fetching data or not.
        monitorAppLifecycle()
    }

    override fun getDataLoadIdentifier(): String = "DataLoad:Ads"

    /**
     * @return true if no refresh is pending after the app returned to the foreground
     */
    override fun isInitialLoadRequested(): Boolean = isNotLoading()

    /**
     * @return true if no refresh is pending after the app returned to the foreground
     */
    private fun isNotLoading() = state.shouldRefreshAfterForeground.not()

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
                        copy(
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
        postEvent(AdEvent.OnAdClicked(adId))
    }

    /**
     * Post an intent indicating the ad was impressed
     *
     * @param adId - [String] the ad identifier
     */
    private fun onAdImpressed(adId: String) {
        postEvent(AdEvent.OnAdRendered(adId))
    }

    /**
     * Post an intent indicating an ad was requested for placement + category
     *
     * @param placementId - [String] the ad placement identifier
     * @param categoryId - [String] the category identifier
     */
    private fun dispatchAdRequest(placementId: String, categoryId: String?) {
        postEvent(AdEvent.OnAdRequested(placementId, categoryId))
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
                    copy(
                        adsViewed = adsViewed - id
                    )
                }
            }
        } else if (visible) {
            // A job starts only for a visible id with no entry, so each ad is reported as viewed
            // at most once. Hiding an ad without an entry is ignored.
            impressionJobs[id] = launchJob {
                // The view is recorded once the ad has stayed visible for a second
                delay(ONE_SECOND)
                postEvent(AdEvent.OnAdView(id))
                updateState {
                    copy(
                        adsViewed = adsViewed + (id to true)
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
            is SwiftlyAd.Single -> kmpListOf(IdentifiableUrlString(ad.adData.adId, ad.adData.url))
            is SwiftlyAd.Carousel -> ad.ads.map { IdentifiableUrlString(it.adData.adId, it.adData.url) }.toKmpList()
            // An empty ad still goes through loadImages, with no sources.
            SwiftlyAd.Empty -> kmpListOf<IdentifiableUrlString>()
        }
        val outcome = adImpressor.loadImages(
            sources = imageSources,
            impressionReporter = ::onAdImpressed
        )

        // Store the loaded image sources
        outcome.doOnSuccess {
            runWithStateUpdate({ copy(adImageSources = it) }) {
                postEvent(AdEvent.OnAdReceived)
            }
        }
    }

    /**
     * Loads the ad data based on the provided [AdsArguments].
     *
     * @param forceRefresh - [Boolean] whether to force refresh the data or not
     * @return [Outcome] containing the [SwiftlyAd] on success or the failure on error
     */
    override suspend fun loadData(forceRefresh: Boolean): Outcome<*, *> {
        // Throws IllegalArgumentException if this runs before initialize has stored the arguments.
        val outcome = when (val arg = requireNotNull(state.arguments)) {
            is AdsArguments.Ad -> {
                // The ad is supplied directly, so no request telemetry or tracking call is made.
                Outcome.Success(arg.adPlacement)
            }

            is AdsArguments.Request -> {
                dispatchAdRequest(
                    placementId = arg.placement.name,
                    categoryId = arg.categoryId
                )
                // Track the screen when no shared strategy is provided, otherwise track the event with that strategy
                if (arg.sharedStrategy == null) {
                    adsInteractor.trackScreen(
                        source = arg.placement.name,
                        screen = arg.screenName,
                        categoryId = arg.categoryId,
                        term = state.adSearchTerm
                    )
                } else {
                    adsInteractor.trackEvent(
                        source = arg.placement.name,
                        screen = arg.screenName,
                        categoryId = arg.categoryId.orEmpty(),
                        strategy = arg.sharedStrategy
                    )
                }
            }
        }.doOnSuccess {
            // Storing the placement before posting matters: OnAdDataReceived reads it from state
            // to load images, which then posts OnAdReceived.
            runWithStateUpdate({ copy(swiftlyAdPlacement = it) }) {
                postEvent(AdEvent.OnAdDataReceived)
            }
        }.doOnError {
            updateState {
                copy(
                    commonState = commonState.copy(
                        error = it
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
                val ad = currentState.findAd(intent.adId)
                if (ad != null) {
                    viewModelDependencies.telemetryLogger.logEvent(
                        createAdImpressionEvent(
                            ad,
                            state.arguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId").orEmpty(),
                            currentState.arguments?.toAdPlacementName() ?: "",
                            currentState.environment,
                            viewModelDependencies.appConfigurationProvider.appInfo.appId
                        )
                    )
                }
            }

            is AdEvent.OnAdClicked -> {
                val ad = currentState.findAd(intent.adId)
                if (ad != null) {
                    viewModelDependencies.telemetryLogger.logEvent(
                        createAdClickedEvent(
                            ad,
                            currentState.arguments?.toAdPlacementName() ?: "",
                            viewModelDependencies.appConfigurationProvider.appInfo.appId,
                            state.arguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                        )
                    )
                    val adData = ad.adData
                    // Ads with no action type only log the click and do not navigate.
                    if (adData.actionType.toAdActionType() != AdActionType.NONE) {
                        navigate(
                            AdsNavigationEvent.HandleAdAction(
                                adData.actionValue,
                                adData.actionLabel,
                                adData.actionType.toAdActionType()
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
                    currentState.arguments is AdsArguments.Request
                ) {
                    viewModelDependencies.telemetryLogger.logEvent(
                        createAdReceivedEvent(
                            ad,
                            currentState.arguments.toAdPlacementName(),
                            currentState.arguments.placement.name,
                            currentState.environment,
                            state.arguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                        )
                    )
                }
            }

            is AdEvent.UpdateSearchTerm -> {
                runWithStateUpdate({ copy(adSearchTerm = intent.searchTerm) }) {
                    // A search term change keeps the arguments and reloads without forcing a
                    // refresh.
                    loadData(false)
                }
            }

            is AdEvent.OnAdRequested -> {
                viewModelDependencies.telemetryLogger.logEvent(
                    AdRequestEvent(
                        intent.categoryId ?: "",
                        intent.placementId,
                        currentState.environment,
                        state.arguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId")
                    )
                )
            }

            is AdEvent.UpdateArguments -> {
                // New arguments reset the search term and force a reload.
                runWithStateUpdate({ copy(arguments = intent.arguments, adSearchTerm = null) }) {
                    loadData(true)
                }
            }

            is AdEvent.OnAdView -> {
                val ad = currentState.findAd(intent.adId)
                if (ad != null) {
                    viewModelDependencies.telemetryLogger.logEvent(
                        createAdViewedEvent(
                            ad,
                            currentState.arguments?.screenAttributes?.list?.toMap()?.get("brandLandingPageId").orEmpty(),
                            currentState.arguments?.toAdPlacementName() ?: "",
                            currentState.environment,
                            viewModelDependencies.appConfigurationProvider.appInfo.appId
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
    override fun toUiState(currentState: AdsModelState): AdsViewState {
        return AdsViewState(
            swiftlyAdPlacement = if (currentState.commonState.dataLoadState is LoadState.Loading) {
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
            commonState = CommonViewStateFactory.createCommonViewState(
                model = this,
                currentState = currentState,
                stringProvider = viewModelDependencies.stringProvider
            ),
        )
    }

    override fun onActive() {
        super.onActive()
        // The reload is launched before the flag is cleared, so the flag is already false when
        // reloadData runs.
        if (state.shouldRefreshAfterForeground) {
            launch {
                reloadData()
            }
            updateState { copy(shouldRefreshAfterForeground = false) }
        }
    }

    override fun onCleared() {
        // Cancelling pending timers stops OnAdView from being posted after the model is cleared.
        impressionJobs.values.forEach { it?.cancel() }
        impressionJobs.clear()
        updateState {
            copy(
                adsViewed = emptyMap()
            )
        }
    }

    companion object {
        private val ONE_SECOND = 1.seconds
    }

}

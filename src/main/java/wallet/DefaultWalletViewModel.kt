package wallet

import loyalty.AccountError
import analytics.events.CashbackBalanceTap
import analytics.events.ChallengeActionAttempt
import analytics.events.ChallengeActionFailure
import analytics.events.ChallengeTap
import auth.ZalteVoSource
import barcode.SymbologyFormatter
import domain.loyalty.wallet.CatalogLoader
import app.challenges.ChallengeApi
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.feature.webview.presentation.WebViewHeaderType
import com.caltano.platform.framework.config.LoyaltyIdSymbology
import com.caltano.platform.framework.config.WalletChallengesListOrientation
import com.caltano.platform.framework.mvi.BaseMviViewModel
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonType
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVCouponCardViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.ui.componentCore.loyalty.BarcodeSymbology
import app.config.BannerAction
import app.config.CardConfig
import app.config.WalletConfig
import app.events.ViewModelDependencies
import errors.Failure
import app.util2.LoyaltyMapper
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import loyalty.LoyaltyCardViewState
import loyalty.ScanOverlayViewState
import outcome.Outcome
import app.loyalty.Reward
import rewards.AccountRepository
import tracking.challengeAnalyticsType

public class DefaultWalletViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val challengesInteractor: ChallengeApi,
    private val walletInteractor: CatalogLoader,
    private val rewardsInteractor: AccountRepository,
    private val swiftlyNumberFormatter: LoyaltyMapper,
    private val zalteVoInteractor: ZalteVoSource,
) : BaseMviViewModel<
        WalletModelState,
        ExternalEvent,
        RewardsUserAction,
        WalletViewState,
        RewardsResultEvent,
    >(
    singleThreadDispatcher = singleThreadDispatcher,
    initialModelState = WalletInitialStateProvider(
        viewModelDependencies.appConfigurationProvider.appConfig,
        zalteVoInteractor.currentAccount(),
    ),
    viewModelDependencies = viewModelDependencies,
), WifiFeature {

    private var errorAlertJob: Job? = null

    override fun onActive() {
        super.onActive()
        launchCoroutine {
            // collectLatest cancels the handling of an older account update as soon as a newer one
            // arrives, so state always ends on the latest account.
            zalteVoInteractor.accountUpdates().collectLatest { account ->
                dispatchState { state -> state.copy(zalteVo = account) }
            }
        }
        launchCoroutine {
            // Every rewards update is turned into a carousel result event rather than stored in
            // the model state.
            rewardsInteractor.rewardsUpdates().collectLatest { rewardsState ->
                renderRewardsCarousel(rewardsState.loadState, rewardsState.rewards, rewardsState.failure)
            }
        }
        launchCoroutine {
            // Challenge updates replace the whole challenge list held in state.
            challengesInteractor.challengesUpdates().collectLatest { challenges ->
                dispatchState { state -> state.copy(challenges = challenges) }
            }
        }
    }

    override fun onCleared() {
        // Hides any visible alert. With the reference set to null, the next error starts a new
        // dismiss timer instead of reusing the old job.
        dispatchState { state -> state.copy(isShowGenericErrorAlert = false) }
        errorAlertJob = null
    }

    override fun isInitialLoadRequested(): Boolean = true
    override fun getDataLoadIdentifier(): String = WalletFetchCoroutine

    override fun buildViewState(currentState: WalletModelState): WalletViewState {
        return WalletViewState(
            topBarViewState = if (currentState.isAnonymousShopper()) {
                // Only anonymous shoppers see the help icon in the top bar. For everyone else the
                // bar shows the logo alone.
                SwiftlyTopBarViewState.WithLogo(
                    trailingContent = kmpListOf(
                        TopBarTrailingContent.Icon(
                            icon = SemanticIcon.Help,
                            onClick = { dispatchEvent(RewardsUserAction.OnTopBarHelpClicked) },
                        ),
                    ),
                )
            } else {
                SwiftlyTopBarViewState.WithLogo(trailingContent = null)
            },
            alertViewState = if (currentState.isShowGenericErrorAlert) {
                viewModelDependencies.stringProvider.let { strings ->
                    ToastAlertViewState.Error(
                        title = strings(Strings.common_error),
                        subtitle = strings(Strings.common_error_subtitle),
                        buttonViewState = null,
                    )
                }
            } else {
                null
            },
            bottomNavViewState = if (currentState.isAnonymousShopper()) {
                // Anonymous shoppers get no bottom navigation. Everyone else gets one built from
                // the wallet config.
                HomeState.Hidden
            } else {
                WalletMappers.bottomNavigation(
                    config = getWalletData().bottomNavigation,
                    stringProvider = viewModelDependencies.stringProvider,
                )
            },
            rewardsViewState = if (currentState.isWalletLoading) {
                // While the wallet loads, the loading placeholder follows the card layout:
                // LoadingDefault when the middle config is None, LoadingLarge otherwise.
                toRewardsLoadState(getWalletData().cardConfig)
            } else {
                LoadState2.Loaded(
                    WalletMappers.loyaltyCard(
                        viewModelState = currentState,
                        stringProvider = viewModelDependencies.stringProvider,
                        swiftlyNumberFormatter = swiftlyNumberFormatter,
                        onChallengeSelected = { onChallengeSelected(it) },
                        onBodyRewardSelected = { onRewardSelected(it) },
                        onButtonSelected = { onRetryClicked() },
                        onChallengeClaimed = { onRewardRedeemed(it) },
                    ),
                )
            },
            isWalletLoading = currentState.isWalletLoading,
            rewardsCarouselViewState = SwiftlyHorizontalListViewState.Coupons(
                isVisible = true,
                headerViewState = SwiftlyHeadlineViewState.Skeleton(),
                onViewAllClick = null,
                itemsViewState = List(10) {
                    // This builds ten placeholder cards with distinct keys, skeleton_coupon_0
                    // through skeleton_coupon_9, and each one uses the coupon card style from
                    // config.
                    SwiftlyVCouponCardViewState.Skeleton(
                        "skeleton_coupon_$it",
                        durationDisplay = WalletMappers.couponCardStyle(
                            viewModelDependencies.appConfigurationProvider.appConfig.couponsConfig,
                        ),
                    )
                }.toKmpList(),
            ),
            verticalListViewState = if (
                getWalletData().challengesListOrientation == WalletChallengesListOrientation.Vertical
            ) {
                WalletMappers.verticalChallengesList(
                    viewModelState = currentState,
                    stringProvider = viewModelDependencies.stringProvider,
                    onChallengeSelected = { onChallengeSelected(it) },
                    onButtonSelected = { onRetryClicked() },
                    onChallengeClaimed = { onRewardRedeemed(it) },
                )
            } else {
                null
            },
            horizontalListViewState = if (
                getWalletData().challengesListOrientation == WalletChallengesListOrientation.Horizontal
            ) {
                WalletMappers.horizontalChallengesList(
                    viewModelState = currentState,
                    stringProvider = viewModelDependencies.stringProvider,
                    onChallengeSelected = { onChallengeSelected(it) },
                    onButtonSelected = { onRetryClicked() },
                    onChallengeClaimed = { onRewardRedeemed(it) },
                )
            } else {
                null
            },
            staticImagesViewState = WalletMappers.staticImagesList(
                imagesList = getWalletData().staticImages.getList(),
                stringProvider = viewModelDependencies.stringProvider,
                viewModel = this,
            ),
            barcodeViewState = SwiftlyBottomSheetViewState(
                contentKey = "1",
                titleText = viewModelDependencies.stringProvider(Strings.loyalty_card_barcode_bottom_sheet_title),
                closeButtonViewState = SwiftlyCloseButtonViewState(
                    type = SwiftlyCloseButtonType.OnLight,
                    onClick = { dispatchState { state -> state.copy(isBarcodeExpanded = false) } },
                ),
                onCancelClicked = { dispatchState { state -> state.copy(isBarcodeExpanded = false) } },
            ).takeIf { currentState.isBarcodeExpanded },
            emptyStateImage = SemanticImage.BrandLogoLight,
            isBarcodeExpanded = currentState.isBarcodeExpanded,
            emptyStateViewState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Warning,
                iconTint = SemanticColor.AdditionalFail,
                titleText = null,
                subtitleText = viewModelDependencies.stringProvider(Strings.loyalty_card_barcode_empty_sheet_title),
            ),
            emptyStateText = viewModelDependencies.stringProvider(Strings.loyalty_card_barcode_empty_sheet_title),
            barcode = when (getWalletData().loyaltyIdSymbology) {
                // UPC-A ids are passed through the symbology formatter
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> SymbologyFormatter.format(
                    SymbologyFormatter.parse(getWalletData().loyaltyIdPrefix + currentState.loyaltyId),
                ) ?: ""
                else -> getWalletData().loyaltyIdPrefix + currentState.loyaltyId
            },
            loyaltyId = currentState.loyaltyId,
            barcodeSymbology = when (getWalletData().loyaltyIdSymbology) {
                // This when is used as an expression without an else branch, so every
                // LoyaltyIdSymbology value must be mapped here. Both spellings of each symbology
                // map to the same barcode type.
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> BarcodeSymbology.UPC_A
                LoyaltyIdSymbology.PDF_417, LoyaltyIdSymbology.Pdf417 -> BarcodeSymbology.PDF_417
                LoyaltyIdSymbology.Code128, LoyaltyIdSymbology.CODE_128 -> BarcodeSymbology.CODE_128
            },
            showBanner = getWalletData().banner is BannerAction.Remote,
            bannerViewState = buildBannerViewState(),
            showScanCardButton = getWalletData().isScanCardEnabled && currentState.isAnonymousShopper() &&
                currentState.commonState.loadState !in listOf(LoadState.Initialized, LoadState.Loading(false)),
            scanCardOverlay = ScanOverlayViewState(
                button = SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        icon = SwiftlyButtonIcon(
                            semanticIcon = SemanticIcon.Scan,
                            orientation = SwiftlyIconOrientation.Leading,
                        ),
                        text = viewModelDependencies.stringProvider(
                            Strings.wallet_scan_card_button_text,
                        ),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Active,
                    height = SwiftlyButtonHeight.Tall,
                    width = SwiftlyButtonWidth.Hug,
                ),
                onButtonClick = { onScanCardClicked() },
            ),
            showLoginCard = getWalletData().showLoginCard && currentState.commonState.loadState !is LoadState.Failed,
            loginCardViewState = currentState.takeIf {
                // The login card is built only when login is enabled in the auth config. Otherwise
                // the card's view state is null.
                viewModelDependencies.appConfigurationProvider.appConfig.authConfig.isLoginEnabled
            }?.let {
                WalletMappers.loginCard(
                    providers = viewModelDependencies,
                    viewModelState = it,
                    onButtonSelected = { onOpenWalletClicked() },
                )
            },
            commonViewState = createCommonViewState(this, currentState, viewModelDependencies.stringProvider),
        )
    }

    override suspend fun loadData(reset: Boolean): Outcome<*, *> = coroutineScope {
        // Data loaders only run for anonymous shoppers
        if (!viewModelState.isAnonymousShopper()) {
            Outcome.Success(Unit)
        } else {
            val walletFetch = async { walletInteractor.loadWallet() }

            // This local shadows the property and is null when challenges are disabled in config,
            // so no challenges fetch is started.
            val challengesInteractor = challengesInteractor.takeIf {
                viewModelDependencies.appConfigurationProvider.appConfig.challengesConfig.isEnabled
            }
            val challengesFetch = challengesInteractor?.let { async { it.fetchChallenges(reset) } }

            // The wallet result alone decides the outcome of the load. A challenges failure
            // becomes null through getOrNull and never fails it.
            val walletFetchOutcome = walletFetch.await()
            val challengesFetchOutcome = challengesFetch?.await()?.getOrNull()

            walletFetchOutcome
                .mapSuccess {
                    // Challenges are written only when the wallet load succeeds. When challenges
                    // are disabled or their fetch failed, this writes null over any list already
                    // held.
                    dispatchState { state -> state.copy(challenges = challengesFetchOutcome) }
                }
                .filterFailure {
                    // The error alert appears only for loads run with reset set. Other failed
                    // loads return the failure without an alert.
                    if (reset) showGenericErrorAlert()
                }
        }
    }

    private fun renderRewardsCarousel(
        loadState: LoadState,
        rewards: List<Reward>? = null,
        failure: Failure? = null,
    ) {
        val title = viewModelDependencies.stringProvider(Strings.rewards_carousel_title)
        when (loadState) {
            // Initialized emits nothing, so the carousel keeps whatever the view state already
            // holds.
            LoadState.Initialized -> Unit // IGNORE
            LoadState.Loaded -> {
                // A Loaded state must carry a rewards list. If it does not, require throws
                // IllegalArgumentException.
                require(rewards != null)

                dispatchResult(
                    RewardsResultEvent.DidLoadRewards(
                        headerViewState = SwiftlyHeadlineViewState.ViewAll(title = title),
                        rewards = rewards.toKmpList(),
                    ),
                )
            }

            LoadState.Failed -> {
                // A Failed state must carry a failure. If it does not, require throws
                // IllegalArgumentException.
                require(failure != null)

                dispatchResult(
                    RewardsResultEvent.DidFailLoadingRewards(
                        headerViewState = SwiftlyHeadlineViewState.ViewAll(title = title),
                        failure = failure,
                    ),
                )
            }

            is LoadState.Loading -> {
                // Refreshing loads keep the carousel that is already shown. Only a non-refreshing
                // load switches the header to a skeleton.
                if (!loadState.isRefreshing) {
                    dispatchResult(
                        RewardsResultEvent.DidStartLoadingWalletData(
                            headerViewState = SwiftlyHeadlineViewState.Skeleton(),
                        ),
                    )
                }
            }
        }
    }

    private fun getWalletData(): WalletConfig = viewModelDependencies.appConfigurationProvider.appConfig.walletConfig

    override suspend fun handleIntent(currentState: WalletModelState, intent: RewardsUserAction) {
        when (intent) {
            is RewardsUserAction.OnCashBackClicked -> {
                viewModelDependencies.analyticsTracker.track(CashbackBalanceTap())
                dispatchResult(RewardsResultEvent.DidClickCashBack)
            }

            is RewardsUserAction.OnTopBarHelpClicked -> dispatchResult(RewardsResultEvent.DidClickTopAppBarHelp)
            is RewardsUserAction.OnChallengeViewAllClicked -> dispatchResult(RewardsResultEvent.DidClickViewAllChallenges)
            is RewardsUserAction.OnClippedCouponsClicked -> dispatchResult(RewardsResultEvent.DidClickClippedCoupons)
            is RewardsUserAction.OnRedeemedCouponsClicked -> dispatchResult(RewardsResultEvent.DidClickRedeemedCoupons)
            is RewardsUserAction.OnRedeemedRewardsClicked -> dispatchResult(RewardsResultEvent.DidClickRedeemedRewards)
            is RewardsUserAction.OnRewardsHistoryClicked -> dispatchResult(RewardsResultEvent.DidClickRewardsHistory)
            is RewardsUserAction.OnBarcodeExpandClicked -> dispatchState { state -> state.copy(isBarcodeExpanded = true) }
            is RewardsUserAction.OnBottomNavigationExternalUrlClicked ->
                dispatchResult(RewardsResultEvent.ShowBottomNavigationExternalUrl(intent.url, intent.title))

            is RewardsUserAction.OnStaticImageClicked -> dispatchResult(
                RewardsResultEvent.DidClickStaticImage(
                    intent.url,
                    viewModelDependencies.stringProvider(Strings.wallet_static_image_webview_title),
                    WebViewHeaderType.X_SWIFTLY_TOKEN,
                ),
            )

            is RewardsUserAction.OnChallengeClicked -> {
                // The navigation result is sent before the lookup, so it fires even when the id is
                // not in the current list. The tap is tracked only when the challenge is found.
                dispatchResult(RewardsResultEvent.DidClickChallenge(intent.id))
                val challenge = currentState.challenges?.firstOrNull { it.id == intent.id } ?: return
                viewModelDependencies.analyticsTracker.track(
                    ChallengeTap(challenge.id, challengeType = challengeAnalyticsType(challenge.challengeType)),
                )
            }

            is RewardsUserAction.OnAddedRewardsClicked -> dispatchResult(RewardsResultEvent.DidClickAddedRewards)
            is RewardsUserAction.OnActivateChallengeClicked -> {
                // Taps are dropped for an id that is not in the current list, for a challenge that
                // is not Available, and for one whose activation is already in flight.
                val challenge = currentState.challenges?.firstOrNull { it.id == intent.id } ?: return
                val challengeId = challenge.id
                if (challenge.status != ChallengeStatus.Available) return
                if (currentState.activatingChallengeIds.contains(challengeId)) return

                viewModelDependencies.analyticsTracker.track(
                    ChallengeActionAttempt(challengeId, challengeType = challengeAnalyticsType(challenge.challengeType)),
                )
                // The id is added before the request, so a second tap during the call hits the
                // in-flight check above and sends no duplicate request.
                dispatchState { state -> state.copy(activatingChallengeIds = state.activatingChallengeIds + challengeId) }
                challengesInteractor.activateChallenge(challengeId)
                    .mapSuccess {
                        // The id is removed on success and on failure alike, so the challenge
                        // never stays marked as activating.
                        dispatchState { state ->
                            state.copy(activatingChallengeIds = state.activatingChallengeIds - challengeId)
                        }
                    }
                    .filterFailure { error ->
                        dispatchState { state ->
                            state.copy(activatingChallengeIds = state.activatingChallengeIds - challengeId)
                        }
                        // The challenge title goes in as the event source and the challenge id as
                        // the error source.
                        sendAnalyticsEvent(error, challenge.title, challengeId)
                        showGenericErrorAlert()
                    }
            }
        }
    }

    private fun sendAnalyticsEvent(error: AccountError, challengeName: String, errorSource: String) {
        // MissingProfileInfo and Unauthorized are both reported as Failure.Generic. Only Other
        // carries its own failure into analytics.
        val failure = when (error) {
            AccountError.MissingProfileInfo -> Failure.Generic
            AccountError.Unauthorized -> Failure.Generic
            is AccountError.Other -> error.asFailure()
        }
        val event = ChallengeActionFailure(
            actionAttempt = failure.toAnalyticsAction(),
            source = challengeName,
            errorSource = errorSource,
        )
        viewModelDependencies.analyticsTracker.track(event)
    }

    /**
     * Picks the loading placeholder size. A card with no middle section gets the default size and
     * any other card gets the large one.
     */
    private fun toRewardsLoadState(wd: CardConfig): LoadState2<LoyaltyCardViewState> =
        if (wd.middleConfig == CardConfig.MiddleConfig.None) {
            LoadState2.LoadingDefault
        } else {
            LoadState2.LoadingLarge
        }

    // Hides the generic error alert after a delay
    private fun startDelayedErrorAlertDismiss() {
        // Starts a timer only when none is running, so repeated calls do not stack several delayed
        // dismissals.
        if (errorAlertJob?.isActive != true) {
            errorAlertJob = launchCoroutine {
                if (errorAlertJob != null) {
                    // The alert stays visible for 4,000 ms, then is hidden and the job reference
                    // is dropped so a later error can start a new timer.
                    delay(4_000)
                    dispatchState { state -> state.copy(isShowGenericErrorAlert = false) }
                    errorAlertJob = null
                }
            }
        }
    }

    private suspend fun showGenericErrorAlert() {
        dispatchState { state -> state.copy(isShowGenericErrorAlert = true) }
        // Cancelling and awaiting the running dismiss timer first leaves it inactive, so the next
        // call always starts a fresh 4-second countdown from the latest error rather than letting
        // an earlier timer hide this alert early.
        errorAlertJob?.cancelAndJoin()
        startDelayedErrorAlertDismiss()
    }

    private fun onChallengeSelected(id: String) {
        dispatchEvent(RewardsUserAction.OnChallengeClicked(id))
    }

    private fun onRewardRedeemed(id: String) {
        dispatchEvent(RewardsUserAction.OnActivateChallengeClicked(id))
    }

    private fun onRetryClicked() {
        dispatchEvent(RewardsUserAction.OnRedeemedCouponsClicked)
    }

    private fun onRewardSelected(id: String) {
        dispatchEvent(RewardsUserAction.OnCashBackClicked)
    }

    private fun onRefreshRequested() {
        dispatchEvent(RewardsUserAction.OnBarcodeExpandClicked)
    }

    private fun onScanCardClicked() {
        dispatchEvent(RewardsUserAction.OnRedeemedRewardsClicked)
    }

    private fun onOpenWalletClicked() {
        dispatchEvent(RewardsUserAction.OnChallengeViewAllClicked)
    }

    private fun onDismissClicked() {
        dispatchEvent(RewardsUserAction.OnAddedRewardsClicked)
    }

    private fun createRetryCallback(): (String) -> Unit {
        return {
            // A tap opens the remote banner's action URL. Banners that are not Remote fall back to
            // the common_empty string resource.
            val actionUrl = (getWalletData().banner as? BannerAction.Remote)
                ?.actionUrl
                ?: viewModelDependencies.stringProvider.invoke(Strings.common_empty)
            dispatchEvent(RewardsUserAction.OnStaticImageClicked(actionUrl))
        }
    }

    /**
     * The banner view state is always built. Whether it is shown is decided separately by checking
     * whether the banner is a Remote action.
     */
    private fun buildBannerViewState(): SwiftlyFullWidthImageViewState {
        val action = getWalletData().banner as? BannerAction.Remote
        // The image URL is the environment's image base URL joined to the banner's image path. For
        // example, a base of "img/" and a path of "a.png" give "img/a.png".
        val url = action?.let {
            viewModelDependencies.appConfigurationProvider.environment.imageBaseUrl + it.imagePath
        } ?: viewModelDependencies.stringProvider.invoke(Strings.common_empty)

        return SwiftlyFullWidthImageViewState(
            imageSource = SwiftlyImageSource.Remote(url = url, type = SwiftlyImageSource.ImageType.Generic),
            imageBackground = SwiftlyImageBackground.Clear,
            onClick = createRetryCallback(),
        )
    }

    companion object {
        /**
         * The identifier returned by getDataLoadIdentifier for this view model's data load.
         */
        private const val WalletFetchCoroutine = "DataLoad:Wallet"
    }
}

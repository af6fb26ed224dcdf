/*
 * Drives the loyalty wallet screen as an MVI view model: the model state is a WalletModelState,
 * every tap becomes a RewardsUserAction, and createViewState rebuilds the whole WalletViewState
 * from that state plus the wallet configuration on each call. While the model is active, three
 * flow collectors pass account, rewards summary and challenge status changes to helper steps,
 * which write back through viewModelState, dispatchState and the other internal functions.
 * createDataLoader fetches wallet and challenge data at the same time and reports carousel results
 * outward as RewardsResultEvent values. handleIntent turns each action into an external event, an
 * analytics log or a state change, and challenge activation and the timed error toast share the
 * challengesActivatingIds, showGenericErrorAlert and errorAlertJob state.
 */
package wallet

import loyalty.AccountError
import analytics.events.CashbackBalanceTap
import analytics.events.ChallengeActionAttempt
import analytics.events.ChallengeActionFailure
import analytics.events.ChallengeTap
import auth.ZalteVoSource
import barcode.UpcaFormatter
import domain.loyalty.wallet.CatalogLoader
import app.challenges.ChallengeApi
import com.caltano.platform.domain.loyalty.models.challenges.ChallengeStatus
import com.caltano.platform.feature.webview.presentation.WebViewHeaderType
import com.caltano.platform.framework.config.LoyaltyIdSymbology
import com.caltano.platform.framework.config.WalletChallengesListOrientation
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel as BaseMviViewModel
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
import app.util2.NumberFormatter as LoyaltyMapper
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import app.loyalty2.SwiftlyLoyaltyCardViewState as LoyaltyCardViewState
import app.loyalty2.SwiftlyScanOverlayViewState as ScanOverlayViewState
import outcome.Outcome
import app.loyalty.Reward
import rewards.AccountRepository
import app.events.ExternalEvent
import app.events.ViewIntent
import flags.ChallengeFlagMapper

/**
 * The initial state comes from WalletInitialStateProvider, built from the loyalty configuration
 * and the account held at construction time, so a state exists before any flow emits. The
 * single-thread dispatcher is handed to the base class unchanged, and the class also takes on
 * CouponsViewModelFactoryImpl.
 */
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
        NoArguments,
        RewardsUserAction,
        WalletViewState,
        RewardsResultEvent,
    >(
    singleThreadDispatcher = singleThreadDispatcher,
    modelStateFactory = WalletInitialStateProvider(
        viewModelDependencies.appConfigurationProvider.loyaltyConfig,
        zalteVoInteractor.account,
    ),
    viewModelDependencies = viewModelDependencies,
), CouponsViewModelFactoryImpl {

    /**
     * Reference to the pending auto-dismiss of the error toast. When it is null or no longer
     * active, no dismissal counts as scheduled, and startDelayedErrorAlertDismiss will launch a
     * new one.
     */
    private var errorAlertJob: Job? = null

    /**
     * Each of the three collectors below uses collectLatest, so a new emission cancels the
     * handling of that flow's previous value if it is still running. The flows do not wait on each
     * other, and their updates can interleave.
     */
    override fun onActive() {
        super.onActive()
        launch {
            // A null account is skipped, so whatever account was last applied stays in state until
            // a non-null one arrives.
            zalteVoInteractor.authenticatedAccountFlow.collectLatest { account ->
                if (account != null) WalletStateUpdateCoroutine(this@DefaultWalletViewModel, account)
            }
        }
        // As with the account flow, a null summary is skipped rather than clearing the card.
        launch {
            // The shopper's rewards summary (points, added rewards) fills the card as it changes.
            rewardsInteractor.observeRewardsSummary().collectLatest { summary ->
                if (summary != null) RewardsProfileUpdateCoroutine(this@DefaultWalletViewModel, summary)
            }
        }
        launch {
            // Challenge status updates replace the whole status map held in state.
            challengesInteractor.challengeStatuses().collectLatest { statuses ->
                ChallengeStatusUpdateCoroutine(this@DefaultWalletViewModel, statuses)
            }
        }
    }

    /**
     * After the base cleanup, the toast flag is reset and the job reference is dropped. A later
     * activation therefore starts with no toast showing, and startDelayedErrorAlertDismiss is free
     * to schedule a new dismissal.
     */
    override fun clear() {
        super.clear()
        updateState { state -> state.copy(showGenericErrorAlert = false) }
        errorAlertJob = null
    }

    override val isInitialLoadRequested: Boolean = true
    /**
     * The base class uses this key to identify the wallet data load; it is the
     * WalletFetchCoroutine constant in the companion object.
     */
    override val dataLoadIdentifier: String = WalletFetchCoroutine

    /**
     * Nothing is cached between calls, so every state change rebuilds every section, including the
     * ten skeleton coupons and the bottom sheet. The tap lambdas built here route into
     * handleAction or updateState, and the navigation rows receive the view model itself. Whether
     * the bottom sheet exists depends only on showBarcodeBottomSheet, and both its close button
     * and its dismiss request set that flag back to false.
     */
    override fun createViewState(currentState: WalletModelState): WalletViewState {
        return WalletViewState(
            topBarViewState = if (currentState.isAnonymousShopper) {
                // When isAnonymousShopper is true the top bar gets a help icon that sends
                // OnTopBarHelpClicked; otherwise it shows the logo alone.
                SwiftlyTopBarViewState.WithLogo(
                    trailingContent = kmpListOf(
                        TopBarTrailingContent.Icon(
                            icon = SemanticIcon.Help,
                            onTap = { handleAction(RewardsUserAction.OnTopBarHelpClicked) },
                        ),
                    ),
                )
            } else {
                SwiftlyTopBarViewState.WithLogo(trailingContent = null)
            },
            toastAlertViewState = if (currentState.showGenericErrorAlert) {
                // The toast appears only while showGenericErrorAlert is set;
                // showGenericErrorAlert() turns it on and the delayed dismiss turns it off.
                viewModelDependencies.stringProvider.let { strings ->
                    ToastAlertViewState.Error(
                        title = strings.getString(Strings.common_error),
                        subtitle = strings.getString(Strings.common_error_subtitle),
                        trailingIcon = null,
                    )
                }
            } else {
                null
            },
            anonymousState = if (currentState.isAnonymousShopper) {
                // The explainer is hidden when isAnonymousShopper is true, and is built from the
                // wallet's anonymousStateConfig in every other case.
                HomeState.Hidden
            } else {
                getWalletData().anonymousStateConfig.toAnonymousExplainer(
                    stringProvider = viewModelDependencies.stringProvider,
                )
            },
            loyaltyCardState = if (currentState.isWalletLoading) {
                // While the wallet loads, the card is a skeleton whose size is chosen by
                // toRewardsLoadState from the card configuration. Once loading ends, the real card
                // is built with tap handlers for clipped coupons, added rewards, redeemed rewards
                // and barcode expansion.
                toRewardsLoadState(getWalletData().cardConfig)
            } else {
                LoadState2.Loaded(
                    currentState.toLoyaltyCardViewState(
                        stringProvider = viewModelDependencies.stringProvider,
                        swiftlyNumberFormatter = swiftlyNumberFormatter,
                        onClippedCouponsClicked = { handleAction(RewardsUserAction.OnClippedCouponsClicked) },
                        onAddedRewardsClicked = { handleAction(RewardsUserAction.OnAddedRewardsClicked) },
                        onRedeemedRewardsClicked = { handleAction(RewardsUserAction.OnRedeemedRewardsClicked) },
                        onBarcodeExpandClicked = { handleAction(RewardsUserAction.OnBarcodeExpandClicked) },
                    ),
                )
            },
            showClippedCouponsListSkeleton = currentState.isWalletLoading,
            clippedCouponsListSkeleton = SwiftlyHorizontalListViewState.Coupons(
                isSkeleton = true,
                headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
                adPlacementViewState = null,
                couponViewStates = List(10) {
                    // Each placeholder gets its own id, skeleton_coupon_0 through
                    // skeleton_coupon_9, and uses the configured coupon card style.
                    SwiftlyVCouponCardViewState.Skeleton(
                        "skeleton_coupon_$it",
                        style = viewModelDependencies.appConfigurationProvider.loyaltyConfig.couponsConfiguration.toVCouponCardStyle(),
                    )
                }.toKmpList<SwiftlyVCouponCardViewState>(),
            ),
            challengesVerticalListViewState = if (
                getWalletData().challengesListOrientation == WalletChallengesListOrientation.Vertical
            ) {
                // The two orientation checks compare against different constants, so at most one
                // of the vertical and horizontal challenge lists is non-null. Card taps open the
                // challenge, and card buttons try to activate it.
                currentState.toChallengeVerticalList(
                    stringProvider = viewModelDependencies.stringProvider,
                    tapAction = { onChallengeSelected(it) },
                    buttonAction = { onRewardRedeemed(it) },
                    viewAllAction = { handleAction(RewardsUserAction.OnChallengeViewAllClicked) },
                )
            } else {
                null
            },
            challengesHorizontalListViewState = if (
                getWalletData().challengesListOrientation == WalletChallengesListOrientation.Horizontal
            ) {
                // This is the horizontal counterpart of the list above and is wired to the same
                // three actions.
                currentState.toChallengeHorizontalList(
                    stringProvider = viewModelDependencies.stringProvider,
                    tapAction = { onChallengeSelected(it) },
                    buttonAction = { onRewardRedeemed(it) },
                    viewAllAction = { handleAction(RewardsUserAction.OnChallengeViewAllClicked) },
                )
            } else {
                null
            },
            navigationMenuState = getWalletData().enabledBottomNavigationEntries.list.toNavigationRows(
                stringProvider = viewModelDependencies.stringProvider,
                viewModel = this,
            ),
            barcodeBottomSheetState = SwiftlyBottomSheetViewState(
                id = "1",
                title = viewModelDependencies.stringProvider.getString(Strings.loyalty_card_barcode_bottom_sheet_title),
                closeButton = SwiftlyCloseButtonViewState(
                    buttonType = SwiftlyCloseButtonType.OnLight,
                    clickAction = { updateState { state -> state.copy(showBarcodeBottomSheet = false) } },
                ),
                onDismissRequest = { updateState { state -> state.copy(showBarcodeBottomSheet = false) } },
            ).takeIf { currentState.showBarcodeBottomSheet },
            retailerImage = SemanticImage.BrandLogoLight,
            isBarcodeBottomSheetActive = currentState.showBarcodeBottomSheet,
            barcodeSheetEmptyState = SwiftlyEmptyStateViewState(
                icon = SemanticIcon.Warning,
                iconColor = SemanticColor.AdditionalFail,
                title = null,
                text = viewModelDependencies.stringProvider.getString(Strings.loyalty_card_barcode_empty_sheet_title),
            ),
            emptyStateText = viewModelDependencies.stringProvider.getString(Strings.loyalty_card_barcode_empty_sheet_title),
            barcodeDataWithPrefix = when (getWalletData().loyaltyIdSymbology) {
                // UPC-A ids are passed through the symbology formatter
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> UpcaFormatter.validate(
                    UpcaFormatter.normalize(getWalletData().barcodePrefix + currentState.shopperFirstName),
                ) ?: ""
                else -> getWalletData().barcodePrefix + currentState.shopperFirstName
            },
            barcodeDataWithoutPrefix = currentState.shopperFirstName,
            symbology = when (getWalletData().loyaltyIdSymbology) {
                // For UPC-A, the barcode data is the prefix plus shopperFirstName, passed through
                // UpcaFormatter normalize and validate, and an empty string is used when
                // validation returns null. Other symbologies use the plain concatenation. This
                // when has no else branch, so Kotlin requires these six constants to cover
                // LoyaltyIdSymbology, and any new constant must be mapped here.
                LoyaltyIdSymbology.UPCA, LoyaltyIdSymbology.Upca -> BarcodeSymbology.UPC_A
                LoyaltyIdSymbology.PDF_417, LoyaltyIdSymbology.Pdf417 -> BarcodeSymbology.PDF_417
                LoyaltyIdSymbology.Code128, LoyaltyIdSymbology.CODE_128 -> BarcodeSymbology.CODE_128
            },
            showStaticImage = getWalletData().bottomSegmentStaticImage is BannerAction.Remote,
            staticImageViewState = buildBannerViewState(),
            showScanOverlayCTA = getWalletData().showScanOverlayCTA && currentState.isAnonymousShopper &&
                currentState.commonState.dataLoadState !in listOf(LoadState.Initialized, LoadState.Loading(false)),
            scanOverlayViewState = ScanOverlayViewState(
                buttonState = SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.IconWithText(
                        icon = SwiftlyButtonIcon(
                            icon = SemanticIcon.Scan,
                            orientation = SwiftlyIconOrientation.Leading,
                        ),
                        text = viewModelDependencies.stringProvider.getString(
                            Strings.wallet_scan_card_button_text,
                        ),
                    ),
                    style = SwiftlyButtonStyle.Primary,
                    state = SwiftlyButtonState.Active,
                    height = SwiftlyButtonHeight.Tall,
                    width = SwiftlyButtonWidth.Hug,
                ),
                onAction = { onScanCardClicked() },
            ),
            showClippedCouponsCarousel = getWalletData().showClippedCouponsCarousel && currentState.commonState.dataLoadState !is LoadState.Failed,
            cashBackRowViewState = currentState.takeIf {
                // The cashback row is built only when the rebates configuration enables the
                // cashback total; otherwise takeIf yields null and the row is left out.
                viewModelDependencies.appConfigurationProvider.loyaltyConfig.rebatesConfiguration.showCashbackTotal
            }?.let {
                it.toCashbackRow(
                    viewModelDependencies = viewModelDependencies,
                    onCashbackClicked = { handleAction(RewardsUserAction.OnCashBackClicked) },
                )
            },
            commonViewState = createCommonViewState(currentState, viewModelDependencies.stringProvider),
        )
    }

    /**
     * When isAnonymousShopper is false, the loader returns success at once and fetches nothing.
     * Otherwise the wallet and challenge requests run together inside this coroutineScope. An
     * exception thrown by either one cancels the other, and the scope returns only after both
     * finish.
     */
    override suspend fun createDataLoader(reset: Boolean): Outcome<*, *> = coroutineScope {
        // Data loaders only run for anonymous shoppers
        if (!currentState.isAnonymousShopper) {
            Outcome.Success(Unit)
        } else {
            // The wallet request starts first and runs while the challenge request is being set
            // up.
            val walletFetch = async { walletInteractor.load(true) }

            // This local value shadows the constructor property. It is null when the configuration
            // turns challenges off, which skips the fetch and later stores null challenges.
            val challengesInteractor = challengesInteractor.takeIf {
                viewModelDependencies.appConfigurationProvider.loyaltyConfig.challengesConfiguration.showChallenges
            }
            val challengesFetch = challengesInteractor?.let { async { it.getWalletChallenges(reset) } }

            val walletFetchOutcome = walletFetch.await()
            // Only the data carried by the challenge outcome is kept, so the wallet outcome alone
            // decides success or failure below.
            val challengesFetchOutcome = challengesFetch?.await()?.data

            // Wallet info and challenge data are written together in one state update, and only
            // when the wallet fetch succeeds. A wallet failure therefore leaves any earlier
            // challenges in state while the carousel reports the failure.
            walletFetchOutcome
                .doOnSuccess { walletInfo ->
                    updateState { state -> state.copy(walletInfo = walletInfo, challenges = challengesFetchOutcome) }
                    renderRewardsCarousel(LoadState.Loaded, walletInfo.rewards)
                }
                .doOnError { failure ->
                    renderRewardsCarousel(LoadState.Failed, failure = failure)
                    // The toast is raised only when reset is true; a failure on any other load
                    // reports the carousel failure without showing an alert.
                    if (reset) showGenericErrorAlert()
                }
        }
    }

    /**
     * Sends at most one RewardsResultEvent per call. Callers must pass rewards with Loaded and a
     * failure with Failed, or require throws IllegalArgumentException. In this class it is only
     * called with Loaded or Failed, from createDataLoader.
     */
    private fun renderRewardsCarousel(
        loadState: LoadState,
        rewards: List<Reward>? = null,
        failure: Failure? = null,
    ) {
        val title = viewModelDependencies.stringProvider.getString(Strings.rewards_carousel_title)
        when (loadState) {
            // Nothing has started loading yet, so no event is sent.
            LoadState.Initialized -> Unit // IGNORE
            LoadState.Loaded -> {
                require(rewards != null)

                sendExternalEvent(
                    RewardsResultEvent.DidLoadRewards(
                        headlineViewState = SwiftlyHeadlineViewState.ViewAll(title = title),
                        rewards = rewards.toKmpList(),
                    ),
                )
            }

            LoadState.Failed -> {
                require(failure != null)

                sendExternalEvent(
                    RewardsResultEvent.DidFailLoadingRewards(
                        headlineViewState = SwiftlyHeadlineViewState.ViewAll(title = title),
                        error = failure,
                    ),
                )
            }

            is LoadState.Loading -> {
                // A refreshing load sends no skeleton event, so only a first or non-refreshing
                // load asks the carousel to show a skeleton headline.
                if (!loadState.isRefreshing) {
                    sendExternalEvent(
                        RewardsResultEvent.DidStartLoadingWalletData(
                            headlineViewState = SwiftlyHeadlineViewState.Skeleton(),
                        ),
                    )
                }
            }
        }
    }

    /**
     * The configuration is read again on every call instead of being stored, so each
     * createViewState pass uses the current wallet settings.
     */
    private fun getWalletData(): WalletConfig = viewModelDependencies.appConfigurationProvider.loyaltyConfig.walletConfig

    /**
     * Every action in this class enters here, including those from the private on* helpers, and is
     * handed to the base class's sendIntent. handleIntent is where each action is acted on.
     */
    override fun handleAction(action: RewardsUserAction) = sendIntent(action)

    // What the wallet's state steps beside it (`*Coroutine`) call.
    internal val viewModelState: WalletModelState get() = currentState

    /**
     * Lets the helper steps apply a reducer written as an extension on the state without going
     * through updateState themselves.
     */
    internal fun dispatchState(reducer: WalletModelState.() -> WalletModelState) = updateState { it.reducer() }

    internal fun dispatchScreenState(loadState: LoadState) = updateDataLoadState(loadState)

    /**
     * The follow-up runs only after updateState returns, so anything it does comes after the
     * transition has been submitted.
     */
    internal suspend fun dispatchStateTransition(
        transition: WalletModelState.() -> WalletModelState,
        afterStateTransition: suspend () -> Unit,
    ) {
        updateState { it.transition() }
        afterStateTransition()
    }

    /**
     * Most actions map one to one onto an outgoing event. Only cashback, barcode expansion,
     * challenge taps and challenge activation also log analytics, change state or call the
     * network.
     */
    override suspend fun handleIntent(currentState: WalletModelState, intent: RewardsUserAction) {
        when (intent) {
            is RewardsUserAction.OnCashBackClicked -> {
                viewModelDependencies.logger.log(CashbackBalanceTap())
                sendExternalEvent(RewardsResultEvent.DidClickCashBack)
            }

            is RewardsUserAction.OnTopBarHelpClicked -> sendExternalEvent(RewardsResultEvent.DidClickTopAppBarHelp)
            is RewardsUserAction.OnChallengeViewAllClicked -> sendExternalEvent(RewardsResultEvent.DidClickViewAllChallenges)
            is RewardsUserAction.OnClippedCouponsClicked -> sendExternalEvent(RewardsResultEvent.DidClickClippedCoupons)
            is RewardsUserAction.OnRedeemedCouponsClicked -> sendExternalEvent(RewardsResultEvent.DidClickRedeemedCoupons)
            is RewardsUserAction.OnRedeemedRewardsClicked -> sendExternalEvent(RewardsResultEvent.DidClickRedeemedRewards)
            is RewardsUserAction.OnRewardsHistoryClicked -> sendExternalEvent(RewardsResultEvent.DidClickRewardsHistory)
            is RewardsUserAction.OnBarcodeExpandClicked -> updateState { state -> state.copy(showBarcodeBottomSheet = true) }
            is RewardsUserAction.OnBottomNavigationExternalUrlClicked ->
                sendExternalEvent(RewardsResultEvent.ShowBottomNavigationExternalUrl(intent.url, intent.title))

            is RewardsUserAction.OnStaticImageClicked -> sendExternalEvent(
                RewardsResultEvent.DidClickStaticImage(
                    intent.actionUrl,
                    viewModelDependencies.stringProvider.getString(Strings.wallet_static_image_webview_title),
                    WebViewHeaderType.X_SWIFTLY_TOKEN,
                ),
            )

            is RewardsUserAction.OnChallengeClicked -> {
                // The event goes out before the lookup, so it is sent even when the id is not
                // among the loaded challenges. Only the analytics log needs a match, and without
                // one the handler returns early.
                sendExternalEvent(RewardsResultEvent.DidClickChallenge(intent.id))
                val challenge = currentState.challenges?.firstOrNull { it.challengeId == intent.id } ?: return
                viewModelDependencies.logger.log(
                    ChallengeTap(challenge.challengeId, flagType = ChallengeFlagMapper.map(challenge.flag)),
                )
            }

            is RewardsUserAction.OnAddedRewardsClicked -> sendExternalEvent(RewardsResultEvent.DidClickAddedRewards)
            is RewardsUserAction.OnActivateChallengeClicked -> {
                // Activation goes ahead only if the challenge is loaded, still Available, and not
                // already in challengesActivatingIds. That last check stops a second tap from
                // sending another request while the first is in flight.
                val challenge = currentState.challenges?.firstOrNull { it.challengeId == intent.id } ?: return
                val challengeId = challenge.challengeId
                if (challenge.status != ChallengeStatus.Available) return
                if (currentState.challengesActivatingIds.contains(challengeId)) return

                viewModelDependencies.logger.log(
                    ChallengeActionAttempt(challengeId, flagType = ChallengeFlagMapper.map(challenge.flag)),
                )
                // The id is marked before the network call so the in-flight guard holds for the
                // whole request. Both the success and the error branch remove the id again.
                // Example: tapping twice on challenge c1 sends one request, and c1 leaves the set
                // when that request finishes.
                updateState { state -> state.copy(challengesActivatingIds = state.challengesActivatingIds + challengeId) }
                challengesInteractor.activateChallenge(challengeId)
                    .doOnSuccess {
                        updateState { state ->
                            state.copy(challengesActivatingIds = state.challengesActivatingIds - challengeId)
                        }
                    }
                    .doOnError { error ->
                        updateState { state ->
                            state.copy(challengesActivatingIds = state.challengesActivatingIds - challengeId)
                        }
                        // By this point the id has been removed, so the user can tap again. The
                        // failure is then logged and the shared error toast shown.
                        sendAnalyticsEvent(error, challenge.displayName, challengeId)
                        showGenericErrorAlert()
                    }
            }
        }
    }

    /**
     * Maps the account error to a Failure whose message becomes the analytics reason;
     * MissingProfileInfo and Unauthorized both collapse to the generic failure. The third argument
     * is sent as the event's challengeId, and the only caller passes the challenge id there.
     */
    private fun sendAnalyticsEvent(error: AccountError, challengeName: String, errorSource: String) {
        val failure = when (error) {
            AccountError.MissingProfileInfo -> failure.Failure.Generic
            AccountError.Unauthorized -> failure.Failure.Generic
            is AccountError.Other -> error.error
        }
        val event = ChallengeActionFailure(
            reason = failure.message(),
            challengeId = errorSource,
        )
        viewModelDependencies.logger.log(event)
    }

    /**
     * A card whose middle configuration is MiddleConfig.None loads with the default skeleton; any
     * other middle configuration gets the large skeleton.
     */
    private fun toRewardsLoadState(wd: CardConfig): LoadState2<LoyaltyCardViewState> =
        if (wd.middleConfig == CardConfig.MiddleConfig.None) {
            LoadState2.LoadingDefault
        } else {
            LoadState2.LoadingLarge
        }

    // Hides the generic error alert after a delay
    private fun startDelayedErrorAlertDismiss() {
        // A new dismissal starts only when no job is active. After the delay of 4,000
        // milliseconds, the job clears the toast flag and resets the field to null so the next
        // error can schedule again.
        if (errorAlertJob?.isActive != true) {
            errorAlertJob = launch {
                if (errorAlertJob != null) {
                    delay(4_000)
                    updateState { state -> state.copy(showGenericErrorAlert = false) }
                    errorAlertJob = null
                }
            }
        }
    }

    /**
     * Sets the flag, then cancels any pending dismissal and waits for it to finish before
     * scheduling a fresh one, so each new error restarts the window. Example: errors at 0 s and 3
     * s keep the toast visible until about 7 s instead of 4 s.
     */
    private suspend fun showGenericErrorAlert() {
        updateState { state -> state.copy(showGenericErrorAlert = true) }
        errorAlertJob?.cancelAndJoin()
        startDelayedErrorAlertDismiss()
    }

    private fun onChallengeSelected(id: String) {
        handleAction(RewardsUserAction.OnChallengeClicked(id))
    }

    /**
     * The challenge card button routes here, so the guards in the OnActivateChallengeClicked
     * branch apply to it.
     */
    private fun onRewardRedeemed(id: String) {
        handleAction(RewardsUserAction.OnActivateChallengeClicked(id))
    }

    private fun onRetryClicked() {
        handleAction(RewardsUserAction.OnRedeemedCouponsClicked)
    }

    private fun onRewardSelected(id: String) {
        handleAction(RewardsUserAction.OnCashBackClicked)
    }

    private fun onRefreshRequested() {
        handleAction(RewardsUserAction.OnBarcodeExpandClicked)
    }

    /**
     * The scan overlay button routes here and is handled as OnRedeemedRewardsClicked, which sends
     * DidClickRedeemedRewards.
     */
    private fun onScanCardClicked() {
        handleAction(RewardsUserAction.OnRedeemedRewardsClicked)
    }

    private fun onOpenWalletClicked() {
        handleAction(RewardsUserAction.OnChallengeViewAllClicked)
    }

    private fun onDismissClicked() {
        handleAction(RewardsUserAction.OnAddedRewardsClicked)
    }

    /**
     * The banner's configuration is read when the banner is tapped, not when the callback is
     * built. A banner that is not BannerAction.Remote sends the common_empty string as its action
     * URL.
     */
    private fun createRetryCallback(): (String) -> Unit {
        return {
            val actionUrl = (getWalletData().bottomSegmentStaticImage as? BannerAction.Remote)
                ?.actionUrl
                ?: viewModelDependencies.stringProvider.getString(Strings.common_empty)
            handleAction(RewardsUserAction.OnStaticImageClicked(actionUrl))
        }
    }

    /**
     * Only a BannerAction.Remote banner gets a real image URL, made by appending its imageUrl to
     * the static content base URL; otherwise the common_empty string is used. createViewState
     * shows the image only in the Remote case.
     */
    private fun buildBannerViewState(): SwiftlyFullWidthImageViewState {
        val action = getWalletData().bottomSegmentStaticImage as? BannerAction.Remote
        val url = action?.let {
            viewModelDependencies.appConfigurationProvider.serviceEnvironmentConfig.staticContentBaseUrl + it.imageUrl
        } ?: viewModelDependencies.stringProvider.getString(Strings.common_empty)

        return SwiftlyFullWidthImageViewState(
            imageSource = SwiftlyImageSource.Remote(urlString = url, imageType = SwiftlyImageSource.ImageType.Generic),
            background = SwiftlyImageBackground.Clear,
            onClick = createRetryCallback(),
        )
    }

    companion object {
        /**
         * This key is exposed as dataLoadIdentifier for the base class's wallet data load.
         */
        private const val WalletFetchCoroutine = "DataLoad:Wallet"
    }
}

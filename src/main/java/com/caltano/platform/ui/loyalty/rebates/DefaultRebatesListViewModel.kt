/*
 * Runs a rebates list screen, shown as a grid or a carousel, that loads rebates by id, by state,
 * or by location, lets the shopper clip them and passes navigation actions outward as external
 * events. onAttached seeds the model state from the arguments once and subscribes to streamed
 * rebate states and account changes. activate then starts a fetch suited to the current load state
 * and relays ad events from the child. View-state callbacks send screen intents back into
 * handleIntent, which updates state, refetches or emits external events, while createViewState
 * maps each model state to the view state.
 */
package com.caltano.platform.ui.loyalty.rebates

import com.caltano.platform.domain.loyalty.models.rebates.RebateState
import com.caltano.platform.framework.config.RebateCtaConfiguration
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.framework.mvi.CommonScreenViewState
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadResult
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.color.SemanticColor
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.SwiftlyEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import analytics.events.CashbackClipFailure
import app.ads.events.AdEvent
import app.events.ViewModel as ChildViewModel
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.Arguments as ViewModelArguments
import app.events.ViewModelDependencies
import analytics.events.CashbackClipAttempt
import analytics.events.CashbackView
import app.rebates.model.Rebate
import composite.CompositeViewModel
import outcome.Outcome
import failure.Failure
import loyalty.rebates.RebateClient
import auth.ZalteVoSource
import phone.FeatureFlags as PhoneNumberClient
import loyalty.AccountError
import mappers.toCouponCardViewState
import couponcard.toVCouponCardStyle
import app.config.LoyaltyConfiguration
import ads3.AdsViewModel
import rebateslist.RebatesListInitialState
import loyalty.progress.RebatesListModelState
import loyalty.progress.ProgressTracker as RebatesListViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop

/**
 * Composite view model that starts with no children; an AdsViewModel child is added in onAttached,
 * and only when the display mode is Carousel with ads arguments.
 */
internal class DefaultRebatesListViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val rebatesInteractor: RebateClient,
    private val zalteVoInteractor: ZalteVoSource,
    private val phoneInteractor: PhoneNumberClient,
) : CompositeViewModel<RebatesListModelState, RebatesListArguments, RebateScreenEvent, RebatesListViewState, RebatesListExternalEvent>(
    childViewModels = emptyList(),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = RebatesListInitialState,
),
    RebatesListViewModel {
    companion object

    /**
     * Set to true when a fetch succeeds, and nothing in this class sets it back;
     * isLoadTrackingEnabled reports it, so load tracking is off until the first success.
     */
    private var loaded = false

    // The shopper's id is the interactor's to find (it asks the account source), so the list passes none.
    private val shopperId: String? = null
    /**
     * Job of the latest fetch; fetchData cancels it before launching the next, so only the newest
     * request keeps running.
     */
    private var fetchJob: Job? = null
    /**
     * Holds the load id from generateLoadId for the most recent fetch, not a store id from the
     * arguments; the next fetchData finishes that tracking session as Cancelled.
     */
    private var pendingStoreId: String? = null

    override fun activate() {
        // Initialized or Failed start a normal load. Loaded reloads as a forced refresh because
        // isInitialLoadRequested is always true here. Any other load state starts nothing.
        when (currentState.commonState.dataLoadState) {
            is LoadState.Failed, LoadState.Initialized -> fetchData(isFromPullToRefresh = false)
            LoadState.Loaded -> if (isInitialLoadRequested) fetchData(isFromPullToRefresh = true)
            else -> Unit
        }

        // The child is looked up once per activate, so with no ads child nothing is collected;
        // each ad event goes through onChildEvent.
        launch {
            findCarouselChild()?.externalEvents?.collectLatest { event ->
                onChildEvent(event)
            }
        }

        super.activate()
    }

    override val dataLoadIdentifier: String
        get() = "DataLoad:RebatesList"

    override val isInitialLoadRequested: Boolean
        get() = true

    override val isLoadTrackingEnabled: Boolean
        get() = loaded

    /**
     * OnRefresh always forces a refresh fetch. Back becomes a DidPressBack event, and any other
     * view intent falls through to the base class.
     */
    override suspend fun processExternalEvent(event: ViewIntent) {
        when (event) {
            is ViewIntent.OnRefresh -> {
                fetchData(isFromPullToRefresh = true)
            }
            is ViewIntent.OnBackPressed -> {
                sendExternalEvent(CommonExternalEvent.DidPressBack())
            }
            else -> super.processExternalEvent(event)
        }
    }

    /**
     * Only ad selection is relayed, rewrapped as this list's own DidSelectAd with the same action
     * fields; other child events are dropped.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is AdEvent.DidSelectAd -> {
                sendExternalEvent(
                    RebatesListExternalEvent.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )
                )
            }
        }
    }

    override fun createChildArgs(
        child: ChildViewModel<ViewModelArguments, *, *, *>,
        args: RebatesListArguments
    ): ViewModelArguments {
        // AdsViewModel is the only child this class adds, and it is added only in Carousel mode
        // with ads arguments, so its arguments are read from that mode.
        if (child !is AdsViewModel) throw IllegalArgumentException("Unknown child $child")
        return (args.dataDisplayMode as? RebatesListDataDisplayMode.Carousel)?.adsArguments!!
    }

    override suspend fun handleIntent(state: RebatesListModelState, intent: RebateScreenEvent) {
        when (intent) {

            is RebateScreenEvent.ViewAllClicked -> {
                // Carries the current fetch mode and custom headline with the event.
                sendExternalEvent(RebatesListExternalEvent.DidClickViewAll(state.dataFetchMode, state.customHeadlineTitle))
            }
            is RebateScreenEvent.RebateClicked -> {
                // A click on an id that is not in the loaded rebates, or when none are loaded, is
                // ignored.
                val rebateId = state.rebates?.firstOrNull { it.id == intent.rebateId }?.id
                    ?: return

                sendExternalEvent(RebatesListExternalEvent.DidClickRebate(rebateId))
            }
            is RebateScreenEvent.ClipRebateClicked -> {
                clipRebate(state, intent)
            }
            is RebateScreenEvent.SelectedCategoryChanged -> {
                // Reselecting the same category does nothing. The state update comes before
                // fetchData because the ByState request reads its brand from
                // currentState.categoryId.
                if (state.categoryId == intent.categoryId) return

                updateState(ShowDataStateUpdate(intent))
                fetchData(isFromPullToRefresh = false)
            }
            is RebateScreenEvent.PhoneNumberDialogCtaPressed -> {
                // The outcome is not used here; success and failure show up only through the state
                // changes made in handlePhoneNumberUpdated.
                handlePhoneNumberUpdated(intent.phoneNumber)
            }
            is RebateScreenEvent.EmptyStateButtonClicked -> {
                sendExternalEvent(RebatesListExternalEvent.DidClickEmptyStateButton)
            }
            is RebateScreenEvent.PhoneNumberDialogDismissed -> {
                updateState { it.copy(showPhoneRequiredDialog = false) }
            }
            is RebateScreenEvent.LogInDialogDismissed -> {
                updateState(ClearAlertState)
            }
            is RebateScreenEvent.SignInDialogActionClicked -> {
                // The alert state is cleared before the sign-in event goes out, and the sign-up
                // branch below works the same way.
                updateState(ClearAlertState)
                sendExternalEvent(RebatesListExternalEvent.DidClickSignIn)
            }
            is RebateScreenEvent.SignUpDialogActionClicked -> {
                updateState(ClearAlertState)
                sendExternalEvent(RebatesListExternalEvent.DidClickSignUp)
            }
            is RebateScreenEvent.DataFetchModeRebateIdsChanged -> {
                // Applies only in ByIds mode. An equal id collection is a no-op. Otherwise the new
                // ids are stored first, since fetchData reads dataFetchMode from currentState.
                val byIds = state.dataFetchMode as? RebatesListDataFetchMode.ByIds ?: return
                if (byIds.rebateIds == intent.rebatesIds) {
                    return
                }
                updateState(UpdateFetchModeByIds(byIds, intent))
                fetchData(isFromPullToRefresh = false)
            }
            is RebateScreenEvent.RebateViewed -> {
                // Logged each time the view reports the rebate as seen; no state changes.
                viewModelDependencies.logger.logEvent(CashbackView(rebateId = intent.rebateId))
            }
        }
    }

    override fun createViewState(currentState: RebatesListModelState): RebatesListViewState {
        // With rebates turned off in config, a fixed Loaded view state with no lists, dialogs or
        // toast is returned whatever the model state is; fetchData also stops early in that case.
        if (!getRebateConfig().rebatesConfiguration.rebatesEnabled) return RebatesListViewState(
            commonViewState = CommonViewState(
                dataLoadState = LoadState.Loaded
            ),
            areRebatesDisabled = true,
            verticalListViewState = null,
            horizontalListViewState = null,
            showPhoneNumberRequiredDialog = false,
            phoneNumberDialogViewState = null,
            showPhoneUpdateSuccess = false,
            phoneUpdateSuccessViewState = null,
            logInDialogViewState = null,
        )

        val stringProvider = viewModelDependencies.stringProvider
        // One card style, computed from the coupons config, is shared by every card and by both
        // list view states.
        val style = getRebateConfig().couponsConfiguration.toVCouponCardStyle()

        // Still loading until a final load state is reached and rebates are present
        val isLoading = !listOf(LoadState.Loaded, LoadState.Failed).contains(currentState.commonState.dataLoadState) ||
            currentState.rebates == null
        // Each card merges the streamed state: an entry in rebatesStateById wins over the fetched
        // state. For example, a rebate fetched as Available with rebatesStateById[id] = Clipped
        // renders as Clipped. The clipping and failed flags come from the id sets that clipRebate
        // maintains. With no rebates loaded, the card list is empty.
        val rebates = currentState.rebates?.map { rebate ->
            val isClipping = currentState.claimingLoadingRebateIds.contains(rebate.id)
            val hasFailed = currentState.claimingErrorRebateIds.contains(rebate.id)
            val rebateState = currentState.rebatesStateById[rebate.id] ?: rebate.state
            rebate.copy(state = rebateState).toCouponCardViewState(
                viewModelDependencies.stringProvider,
                style,
                isClipping,
                hasFailed,
                ::onRebateClicked,
                ::onClipRebate,
            )
        } ?: emptyList()

        // The sign-in sheet is built from showLogInDialog and the anonymous dialog button options.
        // Its dismiss and action callbacks send the matching screen intents.
        val sheetState = createSignInDialog(
            showDialog = currentState.showLogInDialog,
            anonymousDialogButtonOptions = getRebateConfig().walletConfig.anonymousStateConfig.anonymousDialogButtonOptions,
            stringProvider = stringProvider,
            onLoginDialogDismissed = { sendIntent(RebateScreenEvent.LogInDialogDismissed) },
            onSignUpDialogActionClicked = ::onSignUpDialogAction,
            onSignInDialogActionClicked = ::onSignInDialogAction,
        )
        // Grid and carousel view states are both built from the same cards and loading flag. The
        // CTA button is hidden when the configured CTA style is ClipOnly.
        return RebatesListViewState(
            commonViewState = createCommonViewState(currentState, stringProvider),
            commonScreenViewState = CommonScreenViewState(
                topBarViewState = SwiftlyTopBarViewState.Simple(
                    title = navTitleFor(currentState.dataFetchMode),
                    backButton = true,
                    onBackButtonClick = ::onBackPressed,
                ),
                pullToRefreshEnabled = true
            ),
            verticalListViewState = createGridViewState(currentState, isLoading, style, rebates, stringProvider),
            horizontalListViewState = createCarouselViewState(
                currentState,
                stringProvider,
                rebates,
                isLoading,
                style,
                ::onViewAllClicked,
                ::onEmptyListAction,
            ),
            showPhoneNumberRequiredDialog = currentState.showPhoneRequiredDialog,
            phoneNumberDialogViewState = currentState.createPhoneInputDialog(stringProvider, ::onPhoneNumberDialogDismissed),
            showPhoneUpdateSuccess = currentState.showPhoneUpdateSuccess,
            phoneUpdateSuccessViewState =
            ToastAlertViewState.Success(
                title = stringProvider.getString(Strings.challenge_phone_number_updated_success_title),
            ),
            hideCtaButton = getRebateConfig().rebatesConfiguration.rebateCtaStyle == RebateCtaConfiguration.ClipOnly,
            logInDialogViewState = sheetState,
        )
    }

    override fun onAttached(args: RebatesListArguments) {
        super.onAttached(args)

        launch {
            // This subscription and the account one below are started on every attach, before the
            // wereArgsInitialised check. Each emitted map of rebate states is applied to the model
            // state.
            rebatesInteractor.rebateStates.collectLatest { rebateStates ->
                updateState(ApplyRebatesMap(rebateStates))
            }
        }

        launch {
            // Only account changes after the current value trigger a reload
            zalteVoInteractor.accountFlow
                .drop(1)
                .collectLatest {
                    fetchData(isFromPullToRefresh = false)
                }
        }

        // Arguments seed the state only on the first attach. A later attach keeps the existing
        // state and does not add the ads child again.
        if (currentState.wereArgsInitialised) return

        // storeId is set only for StoreID arguments and is null for every other argument type;
        // ByState fetches pass it through.
        val storeId = (args as? RebatesListArguments.StoreID)?.storeId
        // The grid empty state from the arguments is kept when present; otherwise emptyStateFor
        // may supply a default. categoryId starts from the ByState mode's category, so a first
        // fetch is already filtered by it.
        updateState {
            it.copy(
                wereArgsInitialised = true,
                storeId = storeId,
                dataFetchMode = args.dataFetchMode,
                dataDisplayMode = args.dataDisplayMode,
                emptyStateConfig = args.emptyStateConfig.copy(
                    gridEmptyStateViewState = emptyStateFor(args.emptyStateConfig.gridEmptyStateViewState, args.dataFetchMode),
                ),
                customHeadlineTitle = args.headlineTitle,
                categoryId = (args.dataFetchMode as? RebatesListDataFetchMode.ByState)?.categoryId,
                screenAttributes = args.screenAttributes?.list?.toMap() ?: emptyMap(),
            )
        }

        (args.dataDisplayMode as? RebatesListDataDisplayMode.Carousel)
            ?.adsArguments
            ?.let { childArguments ->
                addChild(viewModelDependencies.viewModelProvider.get<AdsViewModel>(), childArguments)
            }
    }

    /**
     * Clips one loaded rebate: it checks eligibility, logs the attempt, marks the id as loading,
     * calls the client, and then updates state and logs according to the outcome.
     */
    private suspend fun clipRebate(
        state: RebatesListModelState, intent: RebateScreenEvent.ClipRebateClicked
    ) {
        val rebate = state.rebates?.firstOrNull { it.id == intent.rebateId }
            ?: return

        val rebateId = rebate.id
        // This reads the state from the fetched list, not the streamed override in `rebatesStateById`.
        // Only Available rebates can be clipped.
        if (rebate.state != RebateState.Available) return
        // The in-flight check reads currentState, not the state passed in with the intent.
        if (currentState.claimingLoadingRebateIds.contains(rebateId)) return

        viewModelDependencies.logger.logEvent(
            CashbackClipAttempt(
                cashbackId = intent.rebateId,
                brandLandingPageId = currentState.screenAttributes["brandLandingPageId"]
            ),
        )

        // The id is added before the call and removed on both success and error, so the spinner
        // and the repeat-tap guard always clear; a failed clip marks the card failed.
        updateState(ApplySearchFilter(rebateId))

        // On success only the loading id is removed. The card's shown state still comes from
        // rebatesStateById or the fetched list.
        rebatesInteractor.clipRebate(rebateId)
            .doOnSuccess { updateState(RemoveClipRebate(rebateId)) }
            .doOnError { error ->
                val failure = when (error) {
                    // A missing phone number (loyalty id) asks for it when a clip is all the rebate offers.
                    AccountError.MissingProfileInfo -> {
                        // ResetClipFlag is applied only for the ClipOnly CTA style. In both cases
                        // the failure is logged as Generic.
                        if (getRebateConfig().rebatesConfiguration.rebateCtaStyle == RebateCtaConfiguration.ClipOnly) {
                            updateState(ResetClipFlag)
                        }
                        Failure.Generic
                    }
                    AccountError.Unauthorized -> {
                        // An unauthorized clip records the rebate id in state and also tells the
                        // host through AuthorizationRequired; it is then logged as Generic.
                        updateState(AuthorizationRequiredUpdate(rebateId))
                        sendExternalEvent(RebatesListExternalEvent.AuthorizationRequired)
                        Failure.Generic
                    }
                    is AccountError.Other -> error.error
                }
                // The failure reason comes from the mapped failure, so only AccountError.Other
                // logs its own error's message. brandLandingPageId is read from the passed state
                // here, whereas the attempt log above reads it from currentState.
                viewModelDependencies.logger.logEvent(
                    CashbackClipFailure(
                        cashbackId = intent.rebateId,
                        errorReason = failure.message(),
                        brandLandingPageId = state.screenAttributes["brandLandingPageId"],
                    ),
                )
                updateState(ClipRebateUpdate(rebateId))
            }
    }

    /**
     * Not suspending: each call closes the previous tracking session as Cancelled, cancels the
     * previous job and launches a new one, so quick refreshes or filter changes leave only the
     * latest request running.
     */
    private fun fetchData(isFromPullToRefresh: Boolean) {
        pendingStoreId?.let { finishScreenLoadTracking(it, LoadResult.Cancelled) }
        fetchJob?.cancel()
        fetchJob = launch {
            // With the feature off, nothing is fetched or tracked; `createViewState` already shows
            // an empty Loaded screen in that case.
            if (!getRebateConfig().rebatesConfiguration.rebatesEnabled) return@launch
            // With no fetch mode in state, nothing loads and no loading state is set.
            val dataFetchMode = currentState.dataFetchMode ?: return@launch

            // `isRefreshing` follows the caller, so only pull-to-refresh loads show the refresh
            // indicator (and keep the rebates shown meanwhile).
            updateState(LoadingStateUpdate(isFromPullToRefresh))

            // Carousel mode caps ByState requests at 10 rebates, while grids request with no
            // limit.
            val isCarousel = currentState.dataDisplayMode is RebatesListDataDisplayMode.Carousel
            // A fresh load id is made for each fetch. It is stored before tracking starts, so a
            // later fetchData can cancel this session.
            val storeId = generateLoadId()
            pendingStoreId = storeId

            startScreenLoadTracking(storeId)

            fetchRebates(
                fetchMode = dataFetchMode,
                isCarousel = isCarousel,
                shopperId = shopperId,
                isFromPullToRefresh = isFromPullToRefresh
            )
                .doOnSuccess { rebates ->
                    loaded = true
                    // Success stores the rebates and finishes tracking as Loaded; failure stores
                    // the failure and finishes tracking as Failed.
                    updateState(LoadedRebatesUpdate(rebates))
                    finishScreenLoadTracking(storeId, LoadResult.Loaded)
                }
                .doOnError { failure ->
                    updateState(FetchDataFailedUpdate(failure))
                    finishScreenLoadTracking(storeId, LoadResult.Failed)
                }
        }
    }

    private suspend fun fetchRebates(
        fetchMode: RebatesListDataFetchMode,
        isCarousel: Boolean,
        shopperId: String?,
        isFromPullToRefresh: Boolean
    ): Outcome<List<Rebate>, Failure> {
        // ByIds with an empty id set succeeds with an empty list without calling the client.
        // ByState maps the list filter to rebate states. For example, an unfiltered carousel asks
        // for [Available, Clipped] with limit 10, the current category as brand and forceUpdate
        // set only on pull-to-refresh.
        return when (fetchMode) {
            is RebatesListDataFetchMode.ByIds -> {
                if (fetchMode.rebateIds.isNotEmpty()) {
                    rebatesInteractor.getRebatesByIds(fetchMode.rebateIds.toList())
                } else Outcome.Success(listOf())
            }
            is RebatesListDataFetchMode.ProductQualifying -> throw NotImplementedError("ProductQualifying not available in backport version of client-platform")
            is RebatesListDataFetchMode.ByState -> {
                rebatesInteractor.getRebates(
                    states = when (fetchMode.state) {
                        null -> listOf(RebateState.Available, RebateState.Clipped)
                        RebatesListState.UNCLAIMED -> listOf(RebateState.Available)
                        RebatesListState.CLAIMED -> listOf(RebateState.Clipped)
                        RebatesListState.REDEEMED -> listOf(RebateState.Redeemed)
                    },
                    brand = currentState.categoryId,
                    limit = if (isCarousel) 10 else null,
                    storeId = currentState.storeId,
                    forceUpdate = isFromPullToRefresh
                )
            }
            is RebatesListDataFetchMode.ByLatLong -> {
                // Location mode passes only the converted coordinates, with no limit, store, brand
                // or force flag.
                rebatesInteractor.getRebatesByLatLong(
                    latitude = fetchMode.lat.toDouble(),
                    longitude = fetchMode.long.toDouble()
                )
            }
        }
    }

    /**
     * Returns the first AdsViewModel among the children, or null when none was added.
     */
    private fun findCarouselChild() = getChildren().filterIsInstance<AdsViewModel>().firstOrNull()

    /**
     * Called on every use rather than cached, so view states and fetches read the config as it is
     * at that moment.
     */
    private fun getRebateConfig(): LoyaltyConfiguration = viewModelDependencies.appConfigurationProvider.loyaltyConfig

    /**
     * Only CLAIMED and REDEEMED ByState lists get a nav title. Every other mode and a null mode
     * give an empty string.
     */
    private fun navTitleFor(fetchMode: RebatesListDataFetchMode?): String {
        return when (fetchMode) {
            is RebatesListDataFetchMode.ByState -> {
                when (fetchMode.state) {
                    RebatesListState.CLAIMED -> viewModelDependencies.stringProvider.getString(Strings.rebate_list_claimed_nav_title)
                    RebatesListState.REDEEMED -> viewModelDependencies.stringProvider.getString(Strings.rebate_list_redeemed_nav_title)
                    RebatesListState.UNCLAIMED -> ""
                    null -> ""
                }
            }
            is RebatesListDataFetchMode.ByIds -> ""
            is RebatesListDataFetchMode.ProductQualifying -> ""
            is RebatesListDataFetchMode.ByLatLong -> ""
            null -> ""
        }
    }

    private fun emptyStateFor(
        emptyState: SwiftlyEmptyStateViewState?,
        fetchMode: RebatesListDataFetchMode?
    ): SwiftlyEmptyStateViewState? {
        // A provided empty state always wins. Without one, only CLAIMED and REDEEMED ByState lists
        // get a default, with the clip or redeemed icon and matching strings. For example,
        // ByState(UNCLAIMED) with no provided state gives null.
        if (emptyState != null) return emptyState
        return when (fetchMode) {
            is RebatesListDataFetchMode.ByState -> {
                when (fetchMode.state) {
                    RebatesListState.UNCLAIMED -> null
                    RebatesListState.CLAIMED -> SwiftlyEmptyStateViewState(
                        icon = SemanticIcon.Clip,
                        iconColor = SemanticColor.TextInputError,
                        title = viewModelDependencies.stringProvider.getString(Strings.clipped_coupons_emptystate_title),
                        text = viewModelDependencies.stringProvider.getString(Strings.clipped_coupons_emptystate_description),
                    )
                    RebatesListState.REDEEMED -> SwiftlyEmptyStateViewState(
                        icon = SemanticIcon.RedeemedCoupons,
                        iconColor = SemanticColor.TextInputError,
                        title = viewModelDependencies.stringProvider.getString(Strings.redeemed_coupons_emptystate_title),
                        text = viewModelDependencies.stringProvider.getString(Strings.redeemed_coupons_emptystate_description),
                    )
                    null -> null
                }
            }
            is RebatesListDataFetchMode.ByIds -> null
            is RebatesListDataFetchMode.ProductQualifying -> null
            is RebatesListDataFetchMode.ByLatLong -> null
            null -> null
        }
    }

    /** Callbacks wired into the view states; each forwards the user action as an intent. */
    private fun onBackPressed() {
        // Back goes through `sendViewIntent` as a `ViewIntent`, so it is handled in
        // `processExternalEvent`. The other callbacks send screen intents to `handleIntent`.
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    private fun onClipRebate(rebateId: String) {
        sendIntent(RebateScreenEvent.ClipRebateClicked(rebateId))
    }

    private fun onEmptyListAction() {
        sendIntent(RebateScreenEvent.EmptyStateButtonClicked)
    }

    private fun onPhoneNumberDialogDismissed() {
        sendIntent(RebateScreenEvent.PhoneNumberDialogDismissed)
    }

    private fun onRebateClicked(rebateId: String) {
        sendIntent(RebateScreenEvent.RebateClicked(rebateId = rebateId))
    }

    private fun onSignInDialogAction() {
        sendIntent(RebateScreenEvent.SignInDialogActionClicked)
    }

    private fun onSignUpDialogAction() {
        sendIntent(RebateScreenEvent.SignUpDialogActionClicked)
    }

    private fun onViewAllClicked() {
        sendIntent(RebateScreenEvent.ViewAllClicked)
    }

    /**
     * Success closes the phone dialog, shows the success toast and clears the invalid flag.
     * Failure keeps the typed number with the invalid flag set, and leaves showPhoneRequiredDialog
     * unchanged, so the dialog stays open.
     */
    private suspend fun handlePhoneNumberUpdated(phone: String): Outcome<String, Failure> =
        phoneInteractor.updatePhoneNumber(phone)
            .doOnSuccess { updateState { it.copy(showPhoneRequiredDialog = false, showPhoneUpdateSuccess = true, invalidPhoneNumber = false) } }
            .doOnError { updateState { it.copy(currentPhoneNumber = phone, invalidPhoneNumber = true) } }
}

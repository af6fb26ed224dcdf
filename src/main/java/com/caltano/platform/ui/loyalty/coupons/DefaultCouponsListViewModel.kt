/*
 * Drives a coupon list screen as an MVI view model: callbacks built in createViewState send
 * CouponsEvent intents, handleIntent turns them into model-state copies and external events, and
 * createViewState maps the model state back into list, dialog and refine-sheet view states.
 * Arguments are copied into the model state on the first attach only. On activation, the load
 * state and shouldRefreshOnActive decide whether fetchData runs. fetchData cancels any running
 * fetch job and load tracking before it starts a new one, so only the latest request writes
 * coupons or errors. Clip results and coupon states pushed by CouponApi override the fetched
 * coupon states when rendering, and ad selections from a carousel's ads child are forwarded as
 * external events.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.ads.events.AdEvent
import ads3.AdsViewModel
import analytics.events.CouponClipAttemptEvent
import analytics.events.ScreenView
import auth.AuthState
import auth.AuthStateMachine
import auth.ZalteVoSource
import com.caltano.platform.domain.loyalty.models.coupons.CouponState
import com.caltano.platform.framework.mvi.CommonExternalEvent
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadResult
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.framework.mvi.createCommonViewState
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyBottomSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonType
import com.caltano.platform.ui.componentCore.SwiftlyCloseButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyRefineMenuViewState
import com.caltano.platform.ui.componentCore.SwiftlySelectStyle
import com.caltano.platform.ui.componentCore.SwiftlySelectViewState
import com.caltano.platform.ui.componentCore.SwiftlySortOptionsViewState
import composite.CompositeViewModel
import app.config.LoyaltyConfiguration
import couponcard.toVCouponCardContent
import couponcard.toVCouponCardStyle
import coupons.Coupon
import coupons.CouponListInfo
import app.coupons.CouponApi
import app.rennorix.CouponListUseCase
import app.rennorix.CouponsListArguments
import couponslist.CouponsListInitialState
import app.rennorix.CouponsListModelState
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.ViewModelDependencies
import failure.Failure
import kmp.kmpListOf
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import outcome.Outcome
import app.rating.AppRatingInteractor

/**
 * Starts with an empty child list; the only child, an AdsViewModel, is added in onAttached when
 * the display mode is a carousel with ads arguments.
 */
internal class DefaultCouponsListViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
    private val viewModelDependencies: ViewModelDependencies,
    private val couponsInteractor: CouponApi,
    private val appRatingInteractor: AppRatingInteractor,
    private val zalteVoInteractor: ZalteVoSource,
    ) : CompositeViewModel<CouponsListModelState, CouponsListArguments, CouponsEvent, CouponsListViewState, CouponsListExternalEvent>(
    childViewModels = emptyList(),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = CouponsListInitialState
    ), CouponListUseCase {

        /**
         * Fixed key for this screen's data load, passed up to the base view model.
         */
        override val dataLoadIdentifier: String
            get() = "DataLoad:CouponsList"

        /**
         * Holds the running fetch coroutine so that a new fetchData call can cancel it before
         * starting another.
         */
        private var fetchJob: Job? = null
        /**
         * Holds the load id from the most recent fetchData call that reached
         * startScreenLoadTracking, so that the next call can finish that tracking as Cancelled
         * before it starts its own.
         */
        private var selectedBrandId: String? = null
        /**
         * Read through the provider on every access, so toggling couponsEnabled takes effect on
         * the next activation, fetch or render.
         */
        private val featureFlags: LoyaltyConfiguration
            get() = viewModelDependencies.appConfigurationProvider.loyaltyConfig

        /**
         * Looked up among the current children each time; null until onAttached adds an
         * AdsViewModel, which happens only for a carousel with ads arguments.
         */
        private val adsViewModel: AdsViewModel?
            get() = getChildren().filterIsInstance<AdsViewModel>().firstOrNull()

        /**
         * Backed by shouldRefreshOnActive, which apply, category changes, id changes and account
         * changes set to true, and a successful fetch resets to false.
         */
        override val isInitialLoadRequested: Boolean
            get() = currentState.shouldRefreshOnActive

        override val isLoadTrackingEnabled: Boolean
            get() = hasLoaded

        private var hasLoaded = false

        /**
         * Sends OnClipCouponClicked for the id; it is passed to each coupon card as its clip
         * callback.
         */
        private fun clipCoupon(couponId: String) = sendIntent(CouponsEvent.OnClipCouponClicked(couponId))

        /**
         * Sends OnCouponClicked, which only emits DidClickCoupon when the id is in the loaded
         * list; it is passed to each coupon card as its click callback.
         */
        private fun unclipCoupon(couponId: String) = sendIntent(CouponsEvent.OnCouponClicked(couponId))

        /**
         * Sends OnEmptyStateButtonClicked; it is handed to the horizontal list builder in
         * createViewState.
         */
        private fun viewAll() = sendIntent(CouponsEvent.OnEmptyStateButtonClicked)

        /**
         * Sends OnLogInDialogDismissed, which clears the login dialog and its selected coupon id;
         * it is wired as the sign-in dialog's dismiss callback.
         */
        private fun openRefine() = sendIntent(CouponsEvent.OnLogInDialogDismissed)

        /**
         * Sends OnOrderingClicked, which opens the refine sheet; it is handed to the vertical list
         * builder in createViewState.
         */
        private fun closeRefine() = sendIntent(CouponsEvent.OnOrderingClicked)

        /**
         * Sends OnRefineSheetApplyClicked; it is the refine menu's apply button action.
         */
        private fun applyRefine() = sendIntent(CouponsEvent.OnRefineSheetApplyClicked)

        /**
         * Sends OnRefineSheetOrderingClicked with the chosen ordering id, changing only the
         * pending selection until apply.
         */
        private fun selectRefine(id: String) = sendIntent(CouponsEvent.OnRefineSheetOrderingClicked(id))

        /**
         * Sends OnRefineSheetDismissed, which resets the pending selection to the applied
         * ordering; it is the sheet's close button action.
         */
        private fun clearRefine() = sendIntent(CouponsEvent.OnRefineSheetDismissed)

        /**
         * Sends OnSignInDialogActionClicked; it is wired as the sign-in dialog's sign-in action.
         */
        private fun openSort() = sendIntent(CouponsEvent.OnSignInDialogActionClicked)

        /**
         * Sends OnSignUpDialogActionClicked; it is wired as the sign-in dialog's sign-up action.
         */
        private fun closeSort() = sendIntent(CouponsEvent.OnSignUpDialogActionClicked)

        /**
         * Sends OnViewAllClicked; it is handed to the horizontal list builder in createViewState.
         */
        private fun openFilter() = sendIntent(CouponsEvent.OnViewAllClicked)

        /**
         * Used as the bottom sheet's dismiss callback: it only hides the sheet and writes the
         * state directly, leaving the pending ordering selection as it was, unlike the close
         * button path.
         */
        private fun closeFilter() {
            updateState { it.run { copy(showRefineSheet = false) } }
        }

        override fun activate() {
            // Decides the fetch: null means no fetch, otherwise the value is the forceRefresh
            // flag. Failed or Initialized gives false; Loaded gives true only when a refresh was
            // requested; any other state, such as Loading, gives null.
            val forceRefresh = when (currentState.commonState.dataLoadState) {
                is LoadState.Failed,
                LoadState.Initialized -> false
                LoadState.Loaded -> if (isInitialLoadRequested) true else null
                else -> null
            }
            // The fetch starts only after super.activate(), whose load step marks a Failed or
            // Initialized screen Loaded: a fetch started before it that failed at once (server
            // down, offline) had its Failed state replaced by Loaded with no coupons. The screen
            // is marked loading here first, as the fetch does, so that step leaves it alone.
            if (forceRefresh != null && currentState.dataFetchMode != null && featureFlags.couponsConfiguration.couponsEnabled) {
                // Applied only when fetchData would not return early, so the screen is never left
                // in Loading by a fetch that has nothing to load.
                updateState { it.run {
                    copy(commonState = commonState.copy(dataLoadState = LoadState.Loading(forceRefresh)), shouldRefreshOnActive = forceRefresh)
                } }
            }
            // Launched on every activation; while no ads child exists the safe call makes this
            // coroutine finish at once.
            launch {
                // Forward the ads child's events while active
                adsViewModel?.externalEvents?.collectLatest { onChildEvent(it) }
            }
            // Runs after the pre-marking and the ads collector are set up and before fetchData,
            // for the ordering reason given above.
            super.activate()
            // Example: a screen left Loaded with shouldRefreshOnActive true gives forceRefresh =
            // true, so fetchData(true) runs; a Loaded screen with the flag false gives null and
            // keeps its coupons.
            if (forceRefresh != null) fetchData(forceRefresh)
        }

        /**
         * Only AdEvent.DidSelectAd is forwarded, copying its three action fields into the screen's
         * own DidSelectAd event; all other child events are dropped.
         */
        override fun onChildEvent(externalEvent: ExternalEvent) {
            if (externalEvent is AdEvent.DidSelectAd) {
                sendExternalEvent(
                    CouponsListExternalEvent.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )
                )
            }
        }

        /**
         * A refresh from outside always forces a fetch, whatever the current load state; back
         * presses become DidPressBack; other intents go to the base handler.
         */
        override suspend fun processExternalEvent(input: ViewIntent) {
            when (input) {
                is ViewIntent.OnRefresh -> fetchData(forceRefresh = true)
                is ViewIntent.OnBackPressed -> sendExternalEvent(CommonExternalEvent.DidPressBack())
                else -> super.processExternalEvent(input)
            }
        }

        /**
         * Closes the refine sheet before the base deactivation, so a later activation renders
         * without it.
         */
        override fun deactivate() {
            updateState { it.run { copy(showRefineSheet = false) } }
            super.deactivate()
        }

        /**
         * Only an AdsViewModel child is supported; its arguments come from the carousel display
         * mode, and any other child type throws.
         */
        override fun createChildArgs(child: ViewModel<Arguments, *, *, *>, args: CouponsListArguments): Arguments =
            when (child) {
                is AdsViewModel -> (args.dataDisplayMode as? CouponsListDataDisplayMode.Carousel)?.adsArguments!!
                else -> throw IllegalArgumentException("Unknown child $child")
            }

        /**
         * Reads from the modelState snapshot passed in, while the updateState lambdas receive the
         * state at the time they apply.
         */
        override suspend fun handleIntent(modelState: CouponsListModelState, intent: CouponsEvent) {
            when (intent) {
                // Passes the fetch mode and custom headline so the receiver can open a fuller list
                // of the same coupons.
                CouponsEvent.OnViewAllClicked -> {
                    sendExternalEvent(CouponsListExternalEvent.DidClickViewAll(modelState.dataFetchMode, modelState.customHeadlineTitle))
                }
                is CouponsEvent.OnCouponClicked -> {
                    // Looks the id up in the loaded coupons; an id not found there produces no
                    // event.
                    modelState.coupons
                        ?.find { it.couponId == intent.couponId }
                        ?.let {
                            sendExternalEvent(CouponsListExternalEvent.DidClickCoupon(couponId = it.couponId))
                        }
                }
                is CouponsEvent.OnClipCouponClicked -> clipCoupon(intent, modelState)
                is CouponsEvent.OnOrderingClicked -> updateState { it.run {
                    return@updateState copy(
                        previousSelectedOrderingId = null,
                        refineSheetCurrentlySelectedOrderingId = selectedOrderingId ?: availableOrderings?.firstOrNull()?.id,
                        showRefineSheet = true,
                    )
                } }
                is CouponsEvent.OnRefineSheetOrderingClicked -> {
                    updateState { it.run { copy(refineSheetCurrentlySelectedOrderingId = intent.id) } }
                }
                // Compares the pending selection with the applied one from the snapshot before the
                // update, so equal ids skip the fetch while the sheet still closes and
                // shouldRefreshOnActive is set.
                CouponsEvent.OnRefineSheetApplyClicked -> {
                    val selected = modelState.refineSheetCurrentlySelectedOrderingId
                    val shouldRefresh = modelState.selectedOrderingId != selected
                    updateState { it.run {
                            copy(
                                selectedOrderingId = selected,
                                shouldRefreshOnActive = true,
                                showRefineSheet = false,
                                previousSelectedCategoryId = selected,
                            )
                        } }
                    // Example: applied "a", pending "b" gives shouldRefresh = true and a
                    // non-forced fetch using "b", because fetchCoupons reads selectedOrderingId
                    // from currentState after this update.
                    run {
                        if (shouldRefresh) {
                            fetchData(forceRefresh = false)
                        }
                    }
                }
                is CouponsEvent.OnSelectedCategoryChanged -> {
                    val categoryId = modelState.categoryId
                    if (categoryId == intent.categoryId) return
                    updateState { it.run {
                            copy(
                                categoryId = intent.categoryId,
                                shouldRefreshOnActive = true,
                            )
                        } }
                    // Always fetches after a real category change; fetchCoupons reads the new
                    // categoryId from the current state.
                    run {
                        fetchData(forceRefresh = false)
                    }
                }
                is CouponsEvent.OnEmptyStateButtonClicked -> {
                    sendExternalEvent(CouponsListExternalEvent.DidClickEmptyStateButton)
                }
                is CouponsEvent.OnLogInDialogDismissed -> {
                    updateState { it.run {
                        copy(
                            selectedLogInCouponId = null,
                            showLogInDialog = false,
                        )
                    } }
                }
                is CouponsEvent.OnRefineSheetDismissed -> {
                    updateState { it.run {
                        copy(
                            refineSheetCurrentlySelectedOrderingId = selectedOrderingId,
                            showRefineSheet = false,
                        )
                    } }
                }
                is CouponsEvent.OnSignInDialogActionClicked -> {
                    updateState { it.run {
                        copy(
                            showSignInDialog = false
                        )
                    } }
                    sendExternalEvent(CouponsListExternalEvent.DidClickSignIn)
                }
                is CouponsEvent.OnSignUpDialogActionClicked -> {
                    updateState { it.run {
                        copy(
                            showSignUpDialog = false
                        )
                    } }
                    sendExternalEvent(CouponsListExternalEvent.DidClickSignUp)
                }
                is CouponsEvent.DefaultEvent -> {
                    viewModelDependencies.logger.logEvent(ScreenView())
                    updateState { it.run {
                        copy(
                            selectedLogInCouponId = null,
                            showSignUpDialog = false,
                            showSignInDialog = false,
                            showLogInDialog = false,
                            showAppRatingDialog = false,
                            showRefineSheet = false,
                        )
                    } }
                }
                is CouponsEvent.OnDataFetchModeCouponIdsChanged -> {
                    // Example: ByIds(["1","2"]) receiving ["1","3"] replaces the ids, marks a
                    // refresh and fetches by the new list.
                    val currentCouponIds = modelState.dataFetchMode as? CouponsListDataFetchMode.ByIds
                    if (currentCouponIds != null && currentCouponIds.couponIds != intent.couponsIds) {
                        updateState { it.run {
                                copy(
                                    dataFetchMode = currentCouponIds.copy(couponIds = intent.couponsIds),
                                    shouldRefreshOnActive = true
                                )
                            } }
                        run {
                            fetchData(forceRefresh = false)
                        }
                    }
                }
            }
        }

        /**
         * The attempt is logged before any check, so it is recorded even when the coupon is
         * missing, already claimed, already clipping or the user is signed out.
         */
        private suspend fun clipCoupon(intent: CouponsEvent.OnClipCouponClicked, modelState: CouponsListModelState) {
            // The brand id is read from the screen attributes copied from the arguments in
            // onAttached; it is null when that key is absent.
            val brandId = modelState.screenAttributes["brandLandingPageId"] as String?
            viewModelDependencies.logger.logEvent(CouponClipAttemptEvent(intent.couponId, brandId))

            // The coupon must be in the current list, because its clipping id and state are needed
            // for the call.
            val coupon = modelState.coupons?.firstOrNull { it.couponId == intent.couponId } ?: return
            val couponId = coupon.couponId
            val clippingId = coupon.clippingId
            // Cannot clip a non unclaimed coupon
            if (coupon.state != CouponState.UNCLAIMED) return

            // Already loading, return early
            if (couponId in currentState.claimingLoadingCouponIds) return

            // To clip, the user first needs to be logged in
            if (sessionInteractor.getState() !is AuthState.AuthStateAuthenticated<*>) {
                // Shows the login dialog and stops; the coupon is not queued for clipping after
                // sign-in.
                updateState { it.run { copy(showLogInDialog = true) } }
                return
            }
            // Marks the id as loading before the network call, so repeated taps hit the
            // in-progress check above and the card can show progress.
            updateState { it.run { copy(claimingLoadingCouponIds = claimingLoadingCouponIds + couponId) } }
            // Example: clipping "c1" adds it to the loading set; on success it leaves both the
            // loading and error sets and is recorded as CLAIMED; on failure it leaves the loading
            // set and joins the error set.
            couponsInteractor
                .clipCoupon(couponId, clippingId)
                .doOnSuccess {
                    // Clear the error map, since success
                    updateState { it.run {
                        // The local CLAIMED entry overrides the fetched state in createViewState
                        // until a later coupon state update replaces it.
                        copy(
                            claimingLoadingCouponIds = claimingLoadingCouponIds - couponId,
                            claimingErrorCouponIds = claimingErrorCouponIds - couponId,
                            couponsStateById = couponsStateById + (couponId to CouponState.CLAIMED),
                        )
                    } }
                }
                .doOnError {
                    // Unlike success, the coupon's recorded state is left as it was, so the card
                    // stays unclaimed and can be tapped again.
                    updateState { it.run {
                        copy(
                            claimingLoadingCouponIds = claimingLoadingCouponIds - couponId,
                            claimingErrorCouponIds = claimingErrorCouponIds + couponId,
                        )
                    } }
                }
        }

        /**
         * Not suspending: it launches its own job, so callers in handleIntent and activate return
         * before the fetch completes.
         */
        @Suppress("LongMethod")
        private fun fetchData(forceRefresh: Boolean) {
            // Ends the previous load's tracking as Cancelled, whether or not that load had already
            // finished.
            selectedBrandId?.let { finishScreenLoadTracking(it, LoadResult.Cancelled) }
            // Cancelling first means a slower earlier request can no longer overwrite coupons or
            // errors from this one.
            fetchJob?.cancel()
            fetchJob = launch {
                // Early Return if data fetch mode is null
                val currentFetchMode = currentState.dataFetchMode ?: return@launch
                // Nothing to load while coupons are disabled
                if (!featureFlags.couponsConfiguration.couponsEnabled) return@launch

                // Mark the list as loading
                updateState { it.run {
                    // Sets the load state that createViewState reads; Loading(false) counts as
                    // loading in createViewState there, while Loading(true) does not.
                    copy(
                        commonState = commonState.copy(dataLoadState = LoadState.Loading(forceRefresh)),
                        shouldRefreshOnActive = forceRefresh
                    )
                } }

                // fetch the coupons
                val isCarousel = currentState.dataDisplayMode is CouponsListDataDisplayMode.Carousel
                // A fresh id per fetch lets the callbacks below close exactly the tracking this
                // fetch opened.
                val newId = generateLoadId()
                selectedBrandId = newId
                startScreenLoadTracking(newId)
                // The callbacks below change only coupons, orderings and load fields, keeping
                // local clip sets and state overrides.
                fetchCoupons(currentFetchMode, isCarousel)
                    .doOnSuccess { info ->
                        finishScreenLoadTracking(newId, LoadResult.Loaded)
                        updateState { it.run {
                            copy(
                                coupons = info.coupons,
                                commonState = commonState.copy(dataLoadState = LoadState.Loaded, error = null),
                                shouldRefreshOnActive = false,
                                availableOrderings = info.availableOrders,
                            )
                        } }
                    }
                    .doOnError { failure ->
                        finishScreenLoadTracking(newId, LoadResult.Failed)
                        updateState { it.run {
                            copy(commonState = commonState.copy(dataLoadState = LoadState.Failed, error = failure))
                        } }
                    }
            }
        }

        /**
         * Builds the request from the fetch mode, reading category and ordering from currentState
         * at call time.
         */
        private suspend fun fetchCoupons(
            requestedCouponDataFetchMode: CouponsListDataFetchMode,
            isCarousel: Boolean
        ): Outcome<CouponListInfo, Failure> =
            when (requestedCouponDataFetchMode) {
                is CouponsListDataFetchMode.ByIds -> {
                    // An empty id list returns an empty success without calling the API.
                    val couponsByIds = if (requestedCouponDataFetchMode.couponIds.isNotEmpty()) {
                        couponsInteractor.getCouponsByIds(requestedCouponDataFetchMode.couponIds.list)
                    } else {
                        Outcome.Success(emptyList<Coupon>())
                    }
                    // Id lookups carry no orderings, so the refine sheet cannot open in this mode,
                    // because createViewState needs a non-null ordering list and a selection.
                    couponsByIds.map { CouponListInfo(coupons = it, currentOrder = null, availableOrders = emptyList()) }
                }
                is CouponsListDataFetchMode.ByState -> {
                    // Carousels request at most 10 coupons; a null page size is passed for the
                    // other display modes.
                    val pageSize = if (isCarousel) 10 else null
                    when (requestedCouponDataFetchMode.state) {
                        // Clipped coupons take only the ordering, and redeemed coupons take
                        // neither category nor ordering.
                        CouponsListState.CLAIMED -> couponsInteractor.getClippedCoupons(currentState.selectedOrderingId)
                        CouponsListState.REDEEMED -> couponsInteractor.getRedeemedCoupons()
                        CouponsListState.UNCLAIMED ->
                            couponsInteractor.getUnclaimedCoupons(currentState.categoryId, currentState.selectedOrderingId, pageSize)
                        // A null state means no state filter, so all coupons are requested with
                        // the same category, ordering and page size as the unclaimed query.
                        null ->
                            couponsInteractor.getAllCoupons(currentState.categoryId, currentState.selectedOrderingId, pageSize)
                    }
                }
                is CouponsListDataFetchMode.ProductQualifyingCoupons -> {
                    // Requests the coupons that qualify for the given product, passing false as
                    // the second argument.
                    couponsInteractor.getQualifyingCoupons(requestedCouponDataFetchMode.productId, false)
                }
            }

        /**
         * Pure mapping from model state to view state; every UI action it builds sends an intent
         * through the small wrapper methods above.
         */
        override fun createViewState(currentState: CouponsListModelState): CouponsListViewState {
            // With coupons disabled, a fixed Loaded state without lists, dialogs or menus is
            // returned, ignoring the model state.
            if (!featureFlags.couponsConfiguration.couponsEnabled) {
                return CouponsListViewState(
                    commonViewState = CommonViewState(
                        dataLoadState = LoadState.Loaded,
                    ),
                    areCouponsDisabled = true,
                    verticalListViewState = null,
                    horizontalListViewState = null,
                    logInDialogViewState = null,
                    refineBottomSheetViewState = null,
                    refineMenuViewState = null,
                    showAppRatingDialog = false,
                )
            }

            val stringProvider = viewModelDependencies.stringProvider
            val style = featureFlags.couponsConfiguration.toVCouponCardStyle()
            // Only a non-forced load or the initial state counts as loading; a Loading(true) state
            // from a forced refresh does not.
            val isLoading = currentState.commonState.dataLoadState in listOf(LoadState.Loading(false), LoadState.Initialized)
            // A null coupon list, before the first successful fetch, yields an empty list instead
            // of null.
            val coupons = currentState.coupons?.map {
                val isClipLoading = currentState.claimingLoadingCouponIds.contains(it.couponId)
                val isClipError = currentState.claimingErrorCouponIds.contains(it.couponId)
                // Locally known coupon states take precedence over the fetched ones
                val couponState = currentState.couponsStateById[it.couponId] ?: it.state
                // Example: a coupon fetched as UNCLAIMED that was just clipped has CLAIMED in
                // couponsStateById, so its card renders as claimed.
                it.copy(state = couponState).toVCouponCardContent(
                    stringProvider = viewModelDependencies.stringProvider,
                    vCouponCardStyle = style,
                    isLoading = isClipLoading,
                    isError = isClipError,
                    onCouponClicked = ::unclipCoupon,
                    onCouponClipClicked = ::clipCoupon
                )
            } ?: emptyList()

            // The dialog's three callbacks send the login-dismissed, sign-up and sign-in intents
            // through openRefine, closeSort and openSort.
            val dialog = createSignInDialog(
                showDialog = currentState.showLogInDialog,
                anonymousDialogButtonOptions = featureFlags.walletConfig.anonymousStateConfig.anonymousDialogButtonOptions,
                stringProvider = stringProvider,
                onLoginDialogDismissed = ::openRefine,
                onSignUpDialogActionClicked = ::closeSort,
                onSignInDialogActionClicked = ::openSort,
            )

            val currentSelection = currentState.refineSheetCurrentlySelectedOrderingId
            val availableOrderings = currentState.availableOrderings

            // The sheet needs the flag, a pending selection and the orderings all present; any
            // null hides both the sheet and the menu below.
            val refineBottomSheet = if (currentState.showRefineSheet && currentSelection != null && availableOrderings != null) {
                SwiftlyBottomSheetViewState(
                    "",
                    stringProvider.getString(Strings.refine_bottom_sheet_title),
                    SwiftlyCloseButtonViewState(
                        buttonType = SwiftlyCloseButtonType.OnLight,
                        clickAction = ::clearRefine,
                    ),
                    ::closeFilter,
                )
            } else {
                null
            }

            // Uses the same condition as the sheet, so the menu and sheet always appear together.
            val refineMenu = if (currentState.showRefineSheet && currentSelection != null && availableOrderings != null) {
                val options = availableOrderings.map { ordering ->
                    SwiftlySelectViewState(
                        ordering.id,
                        ordering.displayName,
                        SwiftlySelectStyle.Radio,
                        currentSelection == ordering.id,
                    ) { isSelected ->
                        if (isSelected) {
                            // Only a selection sends an intent; a deselect callback is ignored, so
                            // one radio option always stays chosen.
                            selectRefine(ordering.id)
                        }
                    }
                }.toKmpList()
                // The single apply button commits the pending ordering through applyRefine.
                SwiftlyRefineMenuViewState(
                    "",
                    SwiftlySortOptionsViewState(
                        id = "",
                        options = options,
                    ),
                    null,
                    null,
                    kmpListOf(
                        SwiftlyButtonViewState(
                            content = SwiftlyButtonContent.Text(stringProvider.getString(Strings.refine_bottom_sheet_apply_cta)),
                            style = SwiftlyButtonStyle.Primary,
                            state = SwiftlyButtonState.Active,
                            height = SwiftlyButtonHeight.Tall,
                            onClick = ::applyRefine,
                        )
                    ),
                )
            } else {
                null
            }

            // The vertical list gets closeRefine, which opens the refine sheet; the horizontal
            // list gets openFilter (view all) and viewAll (empty state).
            return CouponsListViewState(
                commonViewState = createCommonViewState(currentState, viewModelDependencies.stringProvider),
                verticalListViewState = createVerticalCouponList(currentState, isLoading, style, coupons, stringProvider, ::closeRefine),
                horizontalListViewState = createHorizontalCouponList(currentState, stringProvider, coupons, isLoading, style, ::openFilter, ::viewAll),
                logInDialogViewState = dialog,
                refineBottomSheetViewState = refineBottomSheet,
                refineMenuViewState = refineMenu,
                showAppRatingDialog = currentState.showAppRatingDialog
            )
        }

        /**
         * Runs on every attach, but arguments are copied and the ads child is added only on the
         * first attach, guarded by wereArgsInitialised.
         */
        override fun onAttached(args: CouponsListArguments) {
            super.onAttached(args)
            launch {
                // Merges pushed coupon states into the override map; entries for the same id
                // replace older ones, including those set by a clip.
                couponsInteractor.observeCouponStates()
                    .collectLatest { couponsMap ->
                        updateState { it.run {
                            copy(
                                couponsStateById = couponsStateById + couponsMap
                            )
                        } }
                    }
            }
            // Refresh on the next activation whenever the shopper account changes
            launch {
                // drop(1) skips the first emission, so only later account changes mark the list
                // for refresh on the next activation.
                zalteVoInteractor.accountFlow
                    .drop(1)
                    .collectLatest {
                        updateState { it.run { copy(shouldRefreshOnActive = true) } }
                    }
            }
            // A state that already holds arguments keeps its own fetch mode, category and
            // ordering, even if new arguments differ.
            if (currentState.wereArgsInitialised) return
            // Category and initial ordering are taken only from a ByState fetch mode; other modes
            // leave both null.
            updateState { it.run {
                copy(
                    dataDisplayMode = args.dataDisplayMode,
                    dataFetchMode = args.dataFetchMode,
                    categoryId = (args.dataFetchMode as? CouponsListDataFetchMode.ByState)?.categoryId,
                    screenAttributes = args.screenAttributes.list.toMap(),
                    wereArgsInitialised = true,
                    customHeadlineTitle = args.headlineTitle,
                    selectedOrderingId = (args.dataFetchMode as? CouponsListDataFetchMode.ByState)?.orderingId,
                )
            } }
            // For carousel, create the children ahead-of-time
            (args.dataDisplayMode as? CouponsListDataDisplayMode.Carousel)?.adsArguments?.let {
                // The child's arguments come from createChildArgs, which reads the same carousel
                // adsArguments.
                addChild(viewModelDependencies.viewModelProvider.get<AdsViewModel>(), it)
            }
        }

        /**
         * Empty companion object with no members.
         */
        companion object
    }

/*
 * Builds one coupons-and-rebates screen out of a coupons child and a rebates child, plus an ads
 * child in carousel layout. onAttached records the layout, then feeds the latest state of both
 * children, and of the ads child when present, into the model state. createViewState turns that
 * model state into a single view state: skeletons while either side loads, one shared empty state
 * when both sides are empty, one merged horizontal list for Carousel, or two vertical lists for
 * Grid. Screen intents are forwarded to one or both children, and child events are turned into
 * CouponsViewAction values and sent outward.
 */
package com.caltano.platform.ui.loyalty.coupons

import ads3.AdsViewModel
import com.caltano.platform.framework.mvi.CommonViewState
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import com.caltano.platform.ui.loyalty.rebates.RebateScreenEvent
import com.caltano.platform.ui.loyalty.rebates.RebatesListExternalEvent
import composite.CompositeViewModel
import app.rennorix.CouponListUseCase
import app.rennorix.CouponsAndRebatesListArguments
import rennorix.CouponsAndRebatesListInitialState
import app.rennorix.CouponsAndRebatesListModelState
import app.rennorix.CouponsAndRebatesListViewState
import app.rennorix.OfferUseCase
import kmp.toKmpList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import loyalty.progress.ProgressTracker
import app.events.Arguments
import app.events.ExternalEvent
import app.events.ViewModel
import app.events.ViewModelDependencies

/**
 * The coupons and rebates children go to CompositeViewModel as its initial child list, with
 * CouponsAndRebatesListInitialState as the starting model state; the ads child is not in that list
 * and is added later in onAttached.
 */
class CouponsAndRebatesListViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val couponsListViewModel: CouponListUseCase,
    private val rebatesListViewModel: ProgressTracker
) : CompositeViewModel<CouponsAndRebatesListModelState, CouponsAndRebatesListArguments, CouponsListEvent, CouponsAndRebatesListViewState, ExternalEvent>(
    listOf(couponsListViewModel, rebatesListViewModel),
    singleThreadDispatcher,
    viewModelDependencies,
    CouponsAndRebatesListInitialState
), OfferUseCase {

    /**
     * Searched for among the current children on every read, so it is null until addChild in
     * onAttached has run, and stays null for any layout other than Carousel.
     */
    private val couponsChild: AdsViewModel?
        get() = getChildren().filterIsInstance<AdsViewModel>().firstOrNull()

    override fun onAttached(args: CouponsAndRebatesListArguments) {
        super.onAttached(args)
        // The layout is stored first because createViewState returns the blank state until
        // dataDisplayMode and both child view states are all non-null.
        updateState { it.copy(dataDisplayMode = args.dataDisplayMode) }

        launch {
            // combine emits only after both flows have produced a value, then again on each later
            // emission from either, pairing the latest of each; both child states therefore land
            // in the model state in one update. Collection runs in its own coroutine so the rest
            // of onAttached is not blocked.
            couponsListViewModel.viewStateFlow.combine(rebatesListViewModel.viewStateFlow) { couponsState, rebatesState ->
                couponsState to rebatesState
            }.onEach { (couponsState, rebatesState) ->
                updateState {
                    it.copy(
                        couponsListViewState = couponsState,
                        rebatesListViewState = rebatesState,
                    )
                }
            }.collect()
        }

        (args.dataDisplayMode as? CouponsLayout.Carousel)
            ?.arguments
            ?.let { adsArguments ->
                addChild(viewModelDependencies.viewModelProvider.get<AdsViewModel>(), adsArguments)
                // This runs after addChild, so couponsChild finds the ads child; if it were null,
                // the safe call would skip collecting. Only adPlacementViewState is copied from
                // the ads state, and collectLatest drops work on an older state when a newer one
                // arrives.
                launch {
                    couponsChild?.viewStateFlow?.collectLatest { state ->
                        updateState { modelState ->
                            modelState.copy(adPlacementViewState = state.swiftlyAdPlacementViewState)
                        }
                    }
                }
            }
    }

    /**
     * Turns child events into this screen's outgoing actions. Empty-state, sign-in, sign-up and ad
     * events from either child map to the same action, so the receiver cannot tell which list they
     * came from. Events of any other type map to null and are dropped.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        val viewAction = when (externalEvent) {
            is CouponsListExternalEvent -> {
                // The inner when is used as a value, so it must cover every
                // CouponsListExternalEvent subtype; a new subtype will not compile until it gets a
                // branch here.
                when (externalEvent) {
                    is CouponsListExternalEvent.DidClickCoupon -> CouponsViewAction.DidClickCoupon(
                        couponId = externalEvent.couponId,
                        screenAttributes = externalEvent.screenAttributes,
                    )

                    is CouponsListExternalEvent.DidClickViewAll -> CouponsViewAction.DidClickViewAllCoupons(
                        dataFetchParam = externalEvent.dataFetchParam?.let(CouponsAndRebatesMapperKt::mapCouponsFetchMode),
                        headlineTitle = externalEvent.headlineTitle,
                    )

                    CouponsListExternalEvent.DidClickEmptyStateButton -> CouponsViewAction.DidClickEmptyStateButton
                    CouponsListExternalEvent.DidClickSignIn -> CouponsViewAction.DidClickSignIn
                    CouponsListExternalEvent.DidClickSignUp -> CouponsViewAction.DidClickSignUp
                    is CouponsListExternalEvent.DidSelectAd -> CouponsViewAction.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )
                }
            }

            is RebatesListExternalEvent -> {
                when (externalEvent) {
                    is RebatesListExternalEvent.DidClickRebate -> CouponsViewAction.DidClickRebate(
                        rebateId = externalEvent.rebateId,
                        screenAttributes = externalEvent.screenAttributes
                    )

                    is RebatesListExternalEvent.DidClickViewAll -> CouponsViewAction.DidClickViewAllRebates(
                        dataFetchParam = externalEvent.dataFetchParam?.let(CouponsAndRebatesMapperKt::mapRebatesFetchMode),
                        headlineTitle = externalEvent.headlineTitle,
                    )

                    RebatesListExternalEvent.DidClickEmptyStateButton -> CouponsViewAction.DidClickEmptyStateButton
                    RebatesListExternalEvent.DidClickSignIn -> CouponsViewAction.DidClickSignIn
                    RebatesListExternalEvent.DidClickSignUp -> CouponsViewAction.DidClickSignUp
                    is RebatesListExternalEvent.DidSelectAd -> CouponsViewAction.DidSelectAd(
                        adActionName = externalEvent.adActionName,
                        adActionTarget = externalEvent.adActionTarget,
                        adActionType = externalEvent.adActionType
                    )

                    // Only the rebates child maps to AuthorizationRequired; the coupons branch has
                    // no such case.
                    RebatesListExternalEvent.AuthorizationRequired -> CouponsViewAction.AuthorizationRequired
                }
            }

            else -> null
        }
        // viewAction is null only for events that are neither coupon nor rebate events.
        viewAction?.let { sendExternalEvent(it) }
    }

    /**
     * Derives each child's arguments from the screen's arguments, matching on the child's type; a
     * child of any other type throws.
     */
    override fun createChildArgs(
        child: ViewModel<Arguments, *, *, *>,
        args: CouponsAndRebatesListArguments
    ): Arguments = when (child) {
        is CouponListUseCase -> {
            // Coupon and rebate arguments come from the shared mapper, so both children are
            // configured from the same CouponsAndRebatesListArguments.
            CouponsAndRebatesMapperKt.getCouponsArguments(args)
        }

        is ProgressTracker -> {
            CouponsAndRebatesMapperKt.getRebatesArguments(args)
        }

        is AdsViewModel -> {
            (args.dataDisplayMode as? CouponsLayout.Carousel)
                ?.arguments!!
        }

        else -> throw IllegalArgumentException("Unknown child $child")
    }

    /**
     * A category change goes to both children so both lists filter by the same category. Id-based
     * fetch changes go only to the child they belong to.
     */
    override suspend fun handleIntent(
        state: CouponsAndRebatesListModelState,
        intent: CouponsListEvent
    ) {
        when (intent) {
            is CouponsListEvent.OnSelectedCategoryChanged -> {
                couponsListViewModel.sendIntent(CouponsEvent.OnSelectedCategoryChanged(intent.categoryId))
                rebatesListViewModel.sendIntent(RebateScreenEvent.SelectedCategoryChanged(intent.categoryId))
            }

            is CouponsListEvent.OnDataFetchModeCouponIdsChanged -> {
                couponsListViewModel.sendIntent(CouponsEvent.OnDataFetchModeCouponIdsChanged(intent.couponsIds))
            }

            is CouponsListEvent.OnDataFetchModeRebateIdsChanged -> {
                rebatesListViewModel.sendIntent(RebateScreenEvent.DataFetchModeRebateIdsChanged(intent.rebatesIds))
            }
        }
    }

    /**
     * Each pass is rebuilt from the model state, which holds the latest child view states, the
     * layout and the ad placement.
     */
    override fun createViewState(currentState: CouponsAndRebatesListModelState): CouponsAndRebatesListViewState {
        val couponsListViewstate = currentState.couponsListViewState
        val rebatesListViewState = currentState.rebatesListViewState
        val dataDisplayMode = currentState.dataDisplayMode

        // If the layout or either child state is still missing, the else branch returns an empty
        // CommonViewState with no lists and showAppRatingDialog false.
        return if (dataDisplayMode != null && couponsListViewstate != null && rebatesListViewState != null) {
            val couponsVerticalListViewState = couponsListViewstate.verticalListViewState
            val couponsHorizontalListViewState = couponsListViewstate.horizontalListViewState
            val rebatesVerticalListViewState = rebatesListViewState.verticalListViewState
            val rebatesHorizontalListViewState = rebatesListViewState.horizontalListViewState

            // A side counts as loading when its dataLoadState equals Initialized or
            // Loading(false); contains compares with equals, so Loading(true) does not count. A
            // side with coupons or rebates disabled never counts. Example: coupons at
            // Loading(false) and enabled, rebates loaded, so isCouponsLoading is true and the
            // skeleton branch is used.
            val isCouponsLoading = listOf(
                LoadState.Initialized,
                LoadState.Loading(false)
            ).contains(couponsListViewstate.commonViewState.dataLoadState) && !couponsListViewstate.areCouponsDisabled
            val isRebatesLoading = listOf(
                LoadState.Initialized,
                LoadState.Loading(false)
            ).contains(rebatesListViewState.commonViewState.dataLoadState) && !rebatesListViewState.areRebatesDisabled

            // Keeps a list only when it is a Coupons list marked as a skeleton; any other list
            // becomes null. These four values are read only in the loading branch.
            val actualCouponsVerticalList = (couponsVerticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.takeIf {
                it.isSkeleton
            }
            val actualRebatesVerticalList = (rebatesVerticalListViewState as? SwiftlyVerticalListViewState.Coupons)?.takeIf {
                it.isSkeleton
            }
            val actualCouponsHorizontalList = (couponsHorizontalListViewState as? SwiftlyHorizontalListViewState.Coupons)?.takeIf {
                it.isSkeleton
            }
            val actualRebatesHorizontalList = (rebatesHorizontalListViewState as? SwiftlyHorizontalListViewState.Coupons)?.takeIf {
                it.isSkeleton
            }
            // When both children have a login dialog, the coupons one is shown.
            val logInDialogViewState =
                couponsListViewstate.logInDialogViewState
                    ?: rebatesListViewState.logInDialogViewState

            // Empty-state handling and the layout-specific lists are used only once neither side
            // is loading.
            if (!(isCouponsLoading || isRebatesLoading)) {
                val actualCouponsVerticalEmptyState = couponsVerticalListViewState as? SwiftlyVerticalListViewState.Empty
                val actualRebatesVerticalEmptyState = rebatesVerticalListViewState as? SwiftlyVerticalListViewState.Empty
                val actualCouponsHorizontalEmptyState = couponsHorizontalListViewState as? SwiftlyHorizontalListViewState.Empty
                val actualRebatesHorizontalEmptyState = rebatesHorizontalListViewState as? SwiftlyHorizontalListViewState.Empty

                // When both sides are empty in the same orientation, they collapse into one empty
                // state instead of two. Grid layouts then reach no further branch below.
                if ((actualCouponsVerticalEmptyState != null && actualRebatesVerticalEmptyState != null) ||
                    (actualCouponsHorizontalEmptyState != null && actualRebatesHorizontalEmptyState != null)
                ) {
                    // The vertical slot prefers the coupons empty state, and the rebates vertical
                    // slot is always null here. The horizontal empty state carries the current ad
                    // placement. Refine sheet, refine menu and rating dialog always come from the
                    // coupons child in every branch.
                    CouponsAndRebatesListViewState(
                        commonViewState = currentState.commonViewState,
                        couponsVerticalListViewState = actualCouponsVerticalEmptyState ?: actualRebatesVerticalEmptyState,
                        rebatesVerticalListViewState = null,
                        horizontalListViewState =
                            actualCouponsHorizontalEmptyState
                                ?.withAdPlacement(currentState.adPlacementViewState) ?:
                                    actualRebatesHorizontalEmptyState
                                        ?.withAdPlacement(currentState.adPlacementViewState),
                        logInDialogViewState = logInDialogViewState,
                        refineBottomSheetViewState = couponsListViewstate.refineBottomSheetViewState,
                        refineMenuViewState = couponsListViewstate.refineMenuViewState,
                        showAppRatingDialog = couponsListViewstate.showAppRatingDialog,
                    )
                } else {
                    // The when is used as a value, so it must cover every CouponsLayout subtype:
                    // Carousel and Grid.
                    when (dataDisplayMode) {
                        is CouponsLayout.Carousel -> {
                            // Carousel shows only a horizontal list. Rebates are passed first, so
                            // rebate items come before coupon items in the merged list.
                            CouponsAndRebatesListViewState(
                                commonViewState = currentState.commonViewState,
                                couponsVerticalListViewState = null,
                                rebatesVerticalListViewState = null,
                                horizontalListViewState = mergeHorizontalLists(
                                    rebatesHorizontalListViewState,
                                    couponsHorizontalListViewState,
                                    currentState.adPlacementViewState,
                                ),
                                logInDialogViewState = logInDialogViewState,
                                refineBottomSheetViewState = couponsListViewstate.refineBottomSheetViewState,
                                refineMenuViewState = couponsListViewstate.refineMenuViewState,
                                showAppRatingDialog = couponsListViewstate.showAppRatingDialog,
                            )
                        }

                        is CouponsLayout.Grid -> {
                            // An empty list is hidden when the other list shows coupons.
                            val onlyCouponsList =
                                if (couponsVerticalListViewState != null &&
                                    !(actualCouponsVerticalEmptyState != null &&
                                        rebatesVerticalListViewState is SwiftlyVerticalListViewState.Coupons)
                                ) {
                                    // Example: coupons Empty and rebates a Coupons list, so the
                                    // coupons slot becomes null and only rebates show. If both
                                    // sides are Empty, the branch at 214 has already handled it.
                                    couponsVerticalListViewState
                                } else {
                                    null
                                }
                            // Mirrors the coupons check: rebates are hidden only when they are
                            // Empty and the coupons side is a Coupons list.
                            val onlyRebatesList =
                                if (rebatesVerticalListViewState != null &&
                                    !(actualRebatesVerticalEmptyState != null &&
                                        couponsVerticalListViewState is SwiftlyVerticalListViewState.Coupons)
                                ) {
                                    rebatesVerticalListViewState
                                } else {
                                    null
                                }
                            CouponsAndRebatesListViewState(
                                commonViewState = currentState.commonViewState,
                                couponsVerticalListViewState = onlyCouponsList,
                                rebatesVerticalListViewState = onlyRebatesList,
                                horizontalListViewState = null,
                                logInDialogViewState = logInDialogViewState,
                                refineBottomSheetViewState = couponsListViewstate.refineBottomSheetViewState,
                                refineMenuViewState = couponsListViewstate.refineMenuViewState,
                                showAppRatingDialog = couponsListViewstate.showAppRatingDialog
                            )
                        }
                    }
                }
            } else {
                // While either side loads, only skeleton lists are shown, coupons first and
                // rebates as fallback; loaded lists are left out until both sides finish. Example:
                // coupons a skeleton and rebates loaded with items, so only the coupons skeleton
                // is shown.
                CouponsAndRebatesListViewState(
                    commonViewState = currentState.commonViewState,
                    couponsVerticalListViewState = actualCouponsVerticalList ?: actualRebatesVerticalList,
                    rebatesVerticalListViewState = null,
                    horizontalListViewState = actualCouponsHorizontalList ?: actualRebatesHorizontalList,
                    logInDialogViewState = logInDialogViewState,
                    refineBottomSheetViewState = couponsListViewstate.refineBottomSheetViewState,
                    refineMenuViewState = couponsListViewstate.refineMenuViewState,
                    showAppRatingDialog = couponsListViewstate.showAppRatingDialog
                )
            }
        } else {
            CouponsAndRebatesListViewState(
                commonViewState = CommonViewState(),
                couponsVerticalListViewState = null,
                rebatesVerticalListViewState = null,
                horizontalListViewState = null,
                logInDialogViewState = null,
                refineBottomSheetViewState = null,
                refineMenuViewState = null,
                showAppRatingDialog = false
            )
        }
    }

    /**
     * If either list is null, the other one is returned with the ad placement, or null if both
     * are. If both are Coupons, items of the first then the second are joined into a copy of the
     * second, so fields other than couponViewStates come from the second list. Otherwise the first
     * is used only when it is the sole Coupons list, and in every other case the second is used.
     */
    private fun mergeHorizontalLists(
        horizontalList1: SwiftlyHorizontalListViewState?,
        horizontalList2: SwiftlyHorizontalListViewState?,
        adPlacementViewState: SwiftlyAdPlacementViewState?,
    ): SwiftlyHorizontalListViewState? {
        return if (horizontalList1 == null || horizontalList2 == null) {
            horizontalList1?.withAdPlacement(adPlacementViewState)
                ?: horizontalList2?.withAdPlacement(adPlacementViewState)
        } else {
            val isFirstCoupons = horizontalList1 is SwiftlyHorizontalListViewState.Coupons
            val isSecondCoupons = horizontalList2 is SwiftlyHorizontalListViewState.Coupons
            when {
                isFirstCoupons && isSecondCoupons -> {
                    (horizontalList2 as SwiftlyHorizontalListViewState.Coupons)
                        .copy(
                            couponViewStates = ((horizontalList1 as SwiftlyHorizontalListViewState.Coupons)
                                .couponViewStates.list + horizontalList2.couponViewStates.list).toKmpList()
                        )
                        .withAdPlacement(adPlacementViewState)
                }

                // Example: first is Coupons and second is Empty, so the first list is shown and
                // the empty one is dropped.
                isFirstCoupons -> {
                    horizontalList1.withAdPlacement(adPlacementViewState)
                }

                else -> {
                    // Reached when the second is Coupons and the first is not, and also when
                    // neither is Coupons; in both cases the second list is returned.
                    horizontalList2.withAdPlacement(adPlacementViewState)
                }
            }
        }
    }

    /**
     * Only Coupons and Empty lists take the ad placement, which replaces any placement they held
     * before; any other variant is returned unchanged.
     */
    private fun SwiftlyHorizontalListViewState.withAdPlacement(
        adPlacementViewState: SwiftlyAdPlacementViewState?
    ): SwiftlyHorizontalListViewState = when (this) {
        is SwiftlyHorizontalListViewState.Coupons -> copy(adPlacementViewState = adPlacementViewState)
        is SwiftlyHorizontalListViewState.Empty -> copy(adPlacementViewState = adPlacementViewState)
        else -> this
    }
}

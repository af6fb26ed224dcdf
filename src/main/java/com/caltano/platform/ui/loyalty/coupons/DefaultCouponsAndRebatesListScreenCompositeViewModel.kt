/*
 * Builds the screen state for a list of coupons and rebates filtered by one claim state, wrapping
 * a single child list view model. On attach it records the requested list state and copies every
 * view state the child emits into its own model state. createViewState then derives the top bar
 * title and, when the child's lists are empty while loaded or first loading, an empty-state panel.
 * Child CouponsViewAction events are passed straight outward, while the empty-state button goes
 * through the intent path and leaves as DidClickEmptyStateButton.
 */
package com.caltano.platform.ui.loyalty.coupons

import app.rennorix.CouponsAndRebatesListArguments
import rennorix.CouponsAndRebatesListScreenArguments
import rennorix.CouponsAndRebatesListScreenInitialState
import app.rennorix.CouponsAndRebatesListScreenModelState
import app.rennorix.OfferUseCase
import app.rennorix.ProductUseCase
import app.events.ExternalEvent
import app.events.ViewIntent
import app.events.ViewModel
import app.events.Arguments as ViewModelArguments
import app.events.ViewModelDependencies
import app.resources.StringProvider
import composite.CompositeViewModel
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyFullWidthImageViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageBackground
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyListEmptyStateViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineDispatcher

/**
 * The child list model is both the overriding property and the sole entry of childViewModels, so
 * it is the one child that createChildArgs and onChildEvent deal with.
 */
internal class DefaultCouponsAndRebatesListScreenCompositeViewModel(
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    override val couponsAndRebatesListViewModel: OfferUseCase,
) : ProductUseCase, CompositeViewModel<CouponsAndRebatesListScreenModelState, CouponsAndRebatesListScreenArguments, EmptyStateEvent, CouponsAndRebatesListScreenViewState, ExternalEvent>(
    childViewModels = listOf(couponsAndRebatesListViewModel),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = CouponsAndRebatesListScreenInitialState,
) {
    /**
     * Only CouponsViewAction events are re-sent as external events of this screen; any other child
     * event is silently dropped.
     */
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when (externalEvent) {
            is CouponsViewAction -> sendExternalEvent(externalEvent)
            else -> {}
        }
    }

    /**
     * Derives each child's arguments from the screen arguments; a child that is not an
     * OfferUseCase fails fast with IllegalArgumentException.
     */
    override fun createChildArgs(
        child: ViewModel<ViewModelArguments, *, *, *>,
        args: CouponsAndRebatesListScreenArguments,
    ): ViewModelArguments =
        when (child) {
            is OfferUseCase -> {
                // The child fetches by the same listState the screen was opened with and always
                // lays its items out as CouponsLayout.Grid(true), whatever the state.
                CouponsAndRebatesListArguments(
                    dataFetchMode = CouponsAndRebatesListDataFetchMode.ByState(args.listState, null),
                    dataDisplayMode = CouponsLayout.Grid(true),
                )
            }

            else -> {
                throw IllegalArgumentException("Unknown child $child")
            }
        }

    /**
     * Bound as the top bar's back handler and sent as a view intent rather than handled here.
     */
    private fun onBackPressed() {
        sendViewIntent(ViewIntent.OnBackPressed)
    }

    /**
     * The click is routed through sendIntent so that handleIntent, not the UI callback, decides
     * what external event it becomes.
     */
    private fun onEmptyListAction() {
        sendIntent(EmptyStateEvent.OnEmptyStateButtonClicked)
    }

    override suspend fun handleIntent(
        state: CouponsAndRebatesListScreenModelState,
        intent: EmptyStateEvent,
    ) {
        when (intent) {
            is EmptyStateEvent.OnEmptyStateButtonClicked -> {
                sendExternalEvent(CouponsAndRebatesListScreenExternalEvent.DidClickEmptyStateButton)
            }
        }
    }

    override fun createViewState(currentState: CouponsAndRebatesListScreenModelState): CouponsAndRebatesListScreenViewState {
        val stringProvider = viewModelDependencies.stringProvider
        val listViewState = currentState.couponsAndRebatesListViewState
        // True only when the load state is Loaded or a non-refreshing Loading and the lists that
        // exist are all Empty. For example, Loaded with coupons Empty and rebates null gives true,
        // while Loading(isRefreshing = true) or rebates holding items gives false. A null child
        // view state never matches, so no empty state appears before the first emission.
        val isListEmpty =
            listOf(LoadState.Loaded, LoadState.Loading(isRefreshing = false)).contains(listViewState?.commonViewState?.dataLoadState) &&
                ((listViewState?.couponsVerticalListViewState is SwiftlyVerticalListViewState.Empty &&
                    listViewState.rebatesVerticalListViewState is SwiftlyVerticalListViewState.Empty) ||
                    (listViewState?.couponsVerticalListViewState is SwiftlyVerticalListViewState.Empty &&
                        listViewState?.rebatesVerticalListViewState == null) ||
                    (listViewState?.rebatesVerticalListViewState is SwiftlyVerticalListViewState.Empty &&
                        listViewState.couponsVerticalListViewState == null))
        return CouponsAndRebatesListScreenViewState(
            commonViewState = currentState.commonViewState,
            topBarViewState =
                SwiftlyTopBarViewState.Simple(
                    title =
                        stringProvider.getString(
                            when (currentState.screenCouponState) {
                                // Headline follows the screen state; it falls back to common_empty
                                // while screenCouponState is still null, which is the case until
                                // onAttached sets it.
                                CouponsAndRebatesListState.UNCLAIMED -> Strings.unclaimed_coupons_grid_headline
                                CouponsAndRebatesListState.CLAIMED -> Strings.clipped_coupons_coupons_grid_headline
                                CouponsAndRebatesListState.REDEEMED -> Strings.redeemed_coupons_grid_headline
                                null -> Strings.common_empty
                            },
                        ),
                    // Show a back button inside the top bar
                    backButton = true,
                    onBackButtonClick = ::onBackPressed,
                ),
            emptyStateViewState =
                if (isListEmpty) {
                    // The empty-state panel is built only when isListEmpty holds; otherwise the
                    // field stays null.
                    buildEmptyState(
                        state = currentState,
                        stringProvider = stringProvider,
                        onEmptyListAction = ::onEmptyListAction,
                    )
                } else {
                    null
                },
        )
    }

    override fun onAttached(args: CouponsAndRebatesListScreenArguments) {
        // The base attach runs first, then the list state is stored so the title and empty-state
        // texts do not wait for the child to emit anything.
        super.onAttached(args)

        updateState {
            it.copy(screenCouponState = args.listState)
        }

        launch {
            // Observe the mapped view state from the OfferUseCase and update this state
            couponsAndRebatesListViewModel.viewStateFlow.collectLatest { newViewState ->
                updateState {
                    it.copy(couponsAndRebatesListViewState = newViewState)
                }
            }
        }
    }

    private fun buildEmptyState(
        state: CouponsAndRebatesListScreenModelState,
        stringProvider: StringProvider,
        onEmptyListAction: () -> Unit,
    ): SwiftlyListEmptyStateViewState {
        // Title and description each pick a string per claim state, with common_empty as the
        // fallback for null.
        val title =
            when (state.screenCouponState) {
                CouponsAndRebatesListState.UNCLAIMED -> stringProvider.getString(Strings.unclaimed_coupons_emptystate_title)

                CouponsAndRebatesListState.CLAIMED -> stringProvider.getString(Strings.clipped_coupons_emptystate_title)

                CouponsAndRebatesListState.REDEEMED -> stringProvider.getString(Strings.redeemed_coupons_emptystate_title)

                null -> stringProvider.getString(Strings.common_empty)
            }

        val description =
            when (state.screenCouponState) {
                CouponsAndRebatesListState.UNCLAIMED -> stringProvider.getString(Strings.unclaimed_coupons_emptystate_description)

                CouponsAndRebatesListState.CLAIMED -> stringProvider.getString(Strings.clipped_coupons_emptystate_description)

                CouponsAndRebatesListState.REDEEMED -> stringProvider.getString(Strings.redeemed_coupons_emptystate_description)

                null -> stringProvider.getString(Strings.common_empty)
            }

        // Only CLAIMED shows ClipNoCoupons; UNCLAIMED, REDEEMED and null all fall to
        // RedeemedNoCoupons.
        val image =
            SwiftlyFullWidthImageViewState(
                imageSource =
                    SwiftlyImageSource.Semantic(
                        semanticImage =
                            if (state.screenCouponState == CouponsAndRebatesListState.CLAIMED) {
                                SemanticImage.ClipNoCoupons
                            } else {
                                SemanticImage.RedeemedNoCoupons
                            },
                    ),
                background = SwiftlyImageBackground.Clear,
            )

        // The button is always built, but it gets real text only for CLAIMED and REDEEMED;
        // UNCLAIMED and null get common_empty.
        val actionButton =
            SwiftlyButtonViewState(
                content =
                    SwiftlyButtonContent.Text(
                        text =
                            when (state.screenCouponState) {
                                CouponsAndRebatesListState.CLAIMED -> stringProvider.getString(Strings.clipped_coupons_emptystate_browse_coupons_cta)

                                CouponsAndRebatesListState.REDEEMED -> stringProvider.getString(Strings.redeemed_coupons_emptystate_browse_coupons_cta)

                                else -> stringProvider.getString(Strings.common_empty)
                            },
                    ),
                style = SwiftlyButtonStyle.Primary,
                state = SwiftlyButtonState.Active,
                height = SwiftlyButtonHeight.Tall,
            )

        return SwiftlyListEmptyStateViewState(
            title = title,
            subtitle = description,
            imageViewState = image,
            bottomCtaState = actionButton,
            bottomCtaAction =
                when (state.screenCouponState) {
                    // Only CLAIMED and REDEEMED wire the tap to onEmptyListAction; for UNCLAIMED
                    // or null the action is null, so tapping the button sends no intent.
                    CouponsAndRebatesListState.CLAIMED,
                    CouponsAndRebatesListState.REDEEMED,
                    -> {
                        onEmptyListAction
                    }

                    else -> {
                        null
                    }
                },
        )
    }
}

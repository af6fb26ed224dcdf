/*
 * Drives the product details screen: it loads one product for the current store and turns the
 * model state into view states for the headline, description, eligibility tiles, top bar share
 * sheet, Prop 65 notice and select-a-store button. It composes child view models, passes each
 * loaded product to ixmeTorViewModel, and turns child events into shopping list calls, refreshes
 * or outgoing navigation events. onAttached must run before any load, since it copies the product
 * id, and starts the store collection that fills the store id createDataLoader reads. Error toasts
 * share one state field and one dismiss timer held in toastJob.
 */
package productdetails

import app.auth2.ShoppingListInteractor
import kmp.ListFactory
import app.rennorix.CouponListUseCase
import app.rennorix.CouponsListArguments
import app.events.Arguments
import app.events.Arguments2
import app.events.ViewModel
import app.events.ViewModelDependencies
import app.events.ViewIntent
import app.events.ExternalEvent
import app.feature.StoreLocatorInteractor
import app.product.isMaxListSizeExceeded
import app.product.mapping.toProductAttributes
import app.productcard.resolveDeeplinkUrl
import interactor.ProductsInteractor
import analytics.events.ProductDetailsShare
import analytics.events.ProductDetailsView
import composite.CompositeViewModel
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.feature.core.products.model.EligiblePrograms
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.framework.config.DeeplinkScreen
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticImage
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyProp65ViewState
import com.caltano.platform.ui.componentCore.SwiftlyShareSheetViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileCollectionViewState
import com.caltano.platform.ui.componentCore.SwiftlyTileViewState
import com.caltano.platform.ui.componentCore.SwiftlyTopBarViewState
import com.caltano.platform.ui.componentCore.ToastAlertViewState
import com.caltano.platform.ui.componentCore.TopBarTrailingContent
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataDisplayMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListDataFetchMode
import com.caltano.platform.ui.loyalty.coupons.CouponsListExternalEvent
import feature.currentstore.presentation.UsersCurrentStoreArguments
import feature.currentstore.presentation.UsersCurrentStoreEvent
import feature.currentstore.presentation.UsersCurrentStoreViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import outcome.Outcome
import platform.store.UserHomeStoreInteractor
import product.core.IxmeTorAction
import product.core.IxmeTorEffect
import product.core.IxmeTorViewModel
import promotions.PricingState

/**
 * The children are ixmeTorViewModel, the coupons list when it is not null (listOfNotNull drops it
 * otherwise), and the current store view model. The model state factory is built from the products
 * section of the app configuration.
 */
class ProductDetailsViewModel(
    private val productsInteractor: ProductsInteractor,
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    val ixmeTorViewModel: IxmeTorViewModel,
    val couponsListViewModel: CouponListUseCase?,
    val usersCurrentStoreViewModel: UsersCurrentStoreViewModel,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    private val storeLocatorInteractor: StoreLocatorInteractor
) : CompositeViewModel<
        ProductDetailsScreenModelState,
        ProductDetailsScreenArguments,
        RestrictedDealsState,
        ProductDetailsScreenViewState,
        ExternalEvent
        >(
    childViewModels = listOfNotNull(
        ixmeTorViewModel,
        couponsListViewModel,
        usersCurrentStoreViewModel
    ),
    singleThreadDispatcher = singleThreadDispatcher,
    viewModelDependencies = viewModelDependencies,
    modelStateFactory = ProductDetailsScreenModelStateFactory(viewModelDependencies.appConfigurationProvider.productsConfig),
), RestrictedDealsStore {

    companion object;

    // Handles events raised by the child view models in the order of the branches below; the first
    // match wins and events that match no branch are dropped.
    override fun onChildEvent(externalEvent: ExternalEvent) {
        when {
            // A failed cart action only shows the generic error toast; the toast helper suspends,
            // so it runs in a launched coroutine.
            externalEvent is IxmeTorEffect.DidCartActionFailed -> {
                launch {
                    updateErrorToastAlertViewState(
                        viewModelDependencies.stringProvider.getString(
                            Strings.common_error
                        )
                    )
                }
            }

            externalEvent is IxmeTorEffect.DidAddToList -> {
                launch {
                    // Adds nothing when no product has loaded yet, because the safe calls stop at
                    // a null product.
                    currentModelState().product
                        ?.toProductAttributes()
                        ?.let {
                            shoppingListInteractor.add(it)
                        }
                }
            }

            externalEvent is IxmeTorEffect.DidRemoveFromList -> {
                launch {
                    // Removal needs the shopping list item id, not the product id; if the product
                    // has no item id the safe call skips the removal.
                    shoppingListInteractor.getProductShoppingListItemId(currentModelState().productId)
                        ?.let {
                            shoppingListInteractor.removeProduct(it)
                        }
                }
            }

            externalEvent is CouponsListExternalEvent -> {
                // Coupon events are passed upward unchanged so the host screen can act on them.
                sendExternalEvent(externalEvent)
            }

            // Two different child events lead to the same store locator navigation.
            externalEvent is IxmeTorEffect.DidSelectStore ||
                    externalEvent is UsersCurrentStoreEvent.DidPressGotoStoreLocator -> {
                sendExternalEvent(ProductDetailsScreenAction.DidGoToStoreLocator)
            }

            externalEvent is UsersCurrentStoreEvent.DidChangeStore -> {
                // A store change reloads the screen through the normal refresh intent, so the
                // product is fetched again.
                sendViewIntent(ViewIntent.OnRefresh)
            }

            // Compared with == rather than is, so this branch matches by equality with that single
            // value.
            externalEvent == IxmeTorEffect.DidClickSignUp -> {
                sendExternalEvent(ProductDetailsScreenAction.DidClickSignUp)
            }
        }
    }

    override fun onAttached(arguments: ProductDetailsScreenArguments) {
        // The base attach runs first; the arguments are then copied into state because later code
        // reads them from currentModelState, not from the arguments.
        super.onAttached(arguments)
        updateState {
            it.copy(
                storeLocatorEnabled = arguments.storeLocatorEnabled,
                productId = arguments.productId,
                screenAttributes = arguments.screenAttributes
            )
        }
        // Must come after the update above, as the logger reads brandLandingPageId from the model
        // state's screen attributes.
        logBrandLandingPageView(arguments.productId)
        launch {
            userHomeStoreInteractor.getStoreFlow()
                .collect { store ->
                    if (currentModelState().storeDetail?.storeId != store?.storeId || store == null) {
                        updateState { it.copy(storeDetail = store) }
                    }
                }
        }

        launch {
            shoppingListInteractor.getSyncStatus().collect { error ->
                if (error.isMaxListSizeExceeded()) {
                    updateErrorToastAlertViewState(
                        viewModelDependencies.stringProvider.getString(Strings.shopping_list_full_error_title),
                        // no file gives the list's maximum size that the subtitle names: the title alone shows
                    )
                }
            }
        }
    }

    override fun createChildArgs(
        child: ViewModel<Arguments2, *, *, *>,
        args: ProductDetailsScreenArguments
    ): Arguments2 = when (child) {
        // Children are matched by identity against the constructor properties; ixmeTorViewModel
        // gets the arguments' none value.
        ixmeTorViewModel -> args.none
        // The coupons child shows, as a carousel, the coupons that qualify for this product id.
        couponsListViewModel ->
            CouponsListArguments(
                CouponsListDataDisplayMode.Carousel(),
                dataFetchMode = CouponsListDataFetchMode.ProductQualifyingCoupons(args.productId),
                headlineTitle = viewModelDependencies.stringProvider.getString(Strings.product_details_qualifying_coupons)
            )

        usersCurrentStoreViewModel -> UsersCurrentStoreArguments(storeLocatorEnabled = args.storeLocatorEnabled)

        else -> throw IllegalArgumentException("Unknown argument type: ${this}")
    }

    @Suppress("LongMethod")
    override fun createViewState(
        currentState: ProductDetailsScreenModelState
    ): ProductDetailsScreenViewState {
        // Skeleton placeholders show before the first load and while the state equals
        // Loading(false); any other load state shows the real headline.
        val showSkeletonUi = currentLoadState is LoadState.Initialized ||
                currentLoadState == LoadState.Loading(false)

        val commonViewState = CommonViewStateFactory.createCommonViewState(
            viewModel = this,
            modelState = currentState,
            stringProvider = viewModelDependencies.stringProvider
        )

        val headlineViewState = if (showSkeletonUi) {
            SwiftlyHeadlineViewState.Skeleton()
        } else {
            SwiftlyHeadlineViewState.Simple(
                title = viewModelDependencies.stringProvider.getString(
                    Strings.product_details_title
                ),
            )
        }
        // Null when no product has loaded or it has no description.
        val subtitleViewState = currentState.product?.description

        val eligibilityCriteria = currentState.product?.eligibilityCriteria
        // The section appears only when it is enabled in state and the product carries eligibility
        // criteria; otherwise the view state is null.
        val eligibilityViewState = if (currentState.eligibilitiesSectionEnabled && eligibilityCriteria != null) {
            SwiftlyTileCollectionViewState(
                title = viewModelDependencies.stringProvider.getString(
                    Strings.product_details_eligible_programs
                ),
                categories = eligibilityCriteria.map {
                    // The when is used as a value, so each EligiblePrograms value needs its own
                    // branch; one tile is produced per listed program, in list order.
                    when (it) {
                        EligiblePrograms.HSA -> {
                            SwiftlyTileViewState(
                                text = viewModelDependencies.stringProvider.getString(
                                    Strings.product_details_eligible_program_hsa
                                ),
                                imageSource = SwiftlyImageSource.Semantic(
                                    SemanticImage.HSABadge
                                ),
                            )
                        }

                        EligiblePrograms.FSA -> {
                            SwiftlyTileViewState(
                                text = viewModelDependencies.stringProvider.getString(
                                    Strings.product_details_eligible_program_fsa
                                ),
                                imageSource = SwiftlyImageSource.Semantic(
                                    SemanticImage.FSABadge
                                ),
                            )
                        }

                        EligiblePrograms.SNAP -> {
                            SwiftlyTileViewState(
                                text = viewModelDependencies.stringProvider.getString(
                                    Strings.product_details_eligible_program_snap
                                ),
                                imageSource = SwiftlyImageSource.Semantic(
                                    SemanticImage.SnapBadge
                                ),
                            )
                        }
                    }
                },
            )
        } else {
            null
        }

        // The share sheet text is rebuilt on every view state; before a product loads, the preview
        // title falls back to buildShareContent, which then returns an empty string.
        val topBarViewState = SwiftlyTopBarViewState.Simple(
            title = viewModelDependencies.stringProvider.getString(Strings.product_details_title),
            backButton = true,
            onBackButtonClick = { sendViewIntent(ViewIntent.OnBackPressed) },
            trailingContent =
            ListFactory.of(
                TopBarTrailingContent.ShareSheetContent(
                    SwiftlyShareSheetViewState.SharedText(
                        previewTitle = currentState.product?.name
                            ?: buildShareContent(),
                        text = buildShareContent(),
                        onShareTap = ::logProductDetailsShare
                    )
                )
            )
        )

        // Null unless the loaded product carries Prop 65 data; its title, subhead and url are
        // copied as they are.
        val prop65ViewState = currentState.product?.prop65?.let {
            SwiftlyProp65ViewState(
                titleText = it.title,
                subheadText = it.subhead,
                url = it.url,
            )
        }

        val selectAStoreButtonViewState =
            if (currentState.product?.pricing == PricingState.Error(PricingError.StoreNotSelected)) {
                SwiftlyButtonViewState(
                    content = SwiftlyButtonContent.Text(
                        text = viewModelDependencies.stringProvider.getString(
                            Strings.product_details_select_a_store_button
                        )
                    ),
                    style = SwiftlyButtonStyle.Secondary,
                    state = SwiftlyButtonState.Active,
                    height = SwiftlyButtonHeight.Tall
                )
            } else {
                null
            }

        return ProductDetailsScreenViewState(
            commonViewState = commonViewState,
            descriptionHeadlineViewState = headlineViewState,
            descriptionText = subtitleViewState,
            eligibilityViewState = eligibilityViewState,
            topBarViewState = topBarViewState,
            prop65ViewState = prop65ViewState,
            selectAStoreButtonViewState = selectAStoreButtonViewState,
            toastAlertViewState = currentState.toastAlertViewState,
        )
    }

    // Formats the share message from the product name, the app name and a product detail deeplink
    // built with the current product id. It reads currentModelState at call time and returns an
    // empty string via orEmpty when no product is loaded.
    private fun buildShareContent() =
        viewModelDependencies.appConfigurationProvider.let { config ->
            currentModelState().product?.let {
                viewModelDependencies.stringProvider.getFormattedString(
                    Strings.product_details_share_content,
                    it.name,
                    config.packageConfig.appName,
                    viewModelDependencies.appConfigurationProvider.deeplinkConfig.resolveDeeplinkUrl(
                        DeeplinkScreen.PRODUCT_DETAIL,
                        arguments = mapOf("productId" to currentModelState().productId)
                    )
                )
            }
        }.orEmpty()

    // Fetches the product for the state's product id and store id; the store id is null when no
    // store detail is set. On success the product is written to state first and then sent to
    // ixmeTorViewModel as OnProductLoad.
    override suspend fun createDataLoader(initial: Boolean): Outcome<*, *> =
        productsInteractor.getProduct(currentModelState().productId, currentModelState().storeDetail?.storeId)
            .doOnSuccess {
                updateState { state ->
                    state.copy(
                        product = it,
                    )
                }
                ixmeTorViewModel.sendIntent(IxmeTorAction.OnProductLoad(it))
            }

    // Called from the share sheet tap; the brandLandingPageId attribute must be a String or
    // absent, since the as String? cast fails on any other type.
    private fun logProductDetailsShare() {
        viewModelDependencies.logger.log(
            ProductDetailsShare(
                currentModelState().productId,
                currentModelState().screenAttributes["brandLandingPageId"] as String?
            )
        )
    }

    // Logs a product view with the brand landing page id taken from the model state, so it needs
    // the screen attributes already stored.
    private fun logBrandLandingPageView(
        productId: String
    ) {
        viewModelDependencies.logger.log(
            ProductDetailsView(
                prodId = productId,
                brandLandingPageId = currentModelState().screenAttributes["brandLandingPageId"] as String?
            )
        )
    }

    override suspend fun handleIntent(
        state: ProductDetailsScreenModelState,
        intent: RestrictedDealsState
    ) {

    }

    // Clears any visible toast and drops the timer handle, so the next error starts a new dismiss
    // timer.
    override fun deactivate() {
        super.deactivate()
        updateState {
            it.copy(toastAlertViewState = null)
        }
        toastJob = null
    }

    // Handle of the running toast dismiss coroutine; null when none has been started or after it
    // finished or the screen was deactivated.
    private var toastJob: Job? = null

    private fun startDelayedToastDismiss() {
        // Starts a timer only when none exists or the previous one is no longer active; a
        // cancelled job counts as inactive, so a restart after cancel works.
        if (toastJob == null || toastJob?.isActive == false)
            toastJob = launch {
                if (toastJob != null) {
                    // Example: an error at 0 ms clears at about 2000 ms; a second error at 1000 ms
                    // cancels that timer and the toast clears at about 3000 ms.
                    delay(2000)
                    updateState { it.copy(toastAlertViewState = null) }
                    toastJob = null
                }

            }
    }

    private suspend fun updateErrorToastAlertViewState(message: String, subtitle: String? = null) {
        // Cancels any running dismiss timer so it cannot clear this toast, then starts a new one.
        toastJob?.cancel()
        // The subtitle defaults to null, so callers passing only a message get a title-only error
        // toast.
        updateState { it.copy(toastAlertViewState = ToastAlertViewState.Error(message, subtitle)) }
        startDelayedToastDismiss()
    }
}

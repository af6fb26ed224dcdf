/*
 * Drives a product card through an MVI model. Load actions put a product into model state and
 * start two observers, one on the cart and one on the shopping list, which keep the matching cart
 * item and the list-membership flag current. createViewState turns that state into a loading
 * skeleton or a full card with price, flag, add-to-list control, an add-to-cart button or quantity
 * stepper, and the sign-up dialog. Clicks inside the view state either go back through sendIntent
 * into handleIntent or call the cart interactor directly. The two observer jobs are stored in
 * fields so that each new product, or a re-attach, replaces the old observer instead of adding a
 * second one.
 */
package ixmetor

import auth.AuthState
import auth.AuthStateMachine
import com.caltano.platform.domain.cart.CartInteractor
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.feature.identity.presentation.logutil.OriginatingTapType
import com.caltano.platform.feature.identity.presentation.logutil.SignupPromptTapType
import com.caltano.platform.framework.mvi.BaseSwiftlyMviModel
import com.caltano.platform.framework.mvi.CommonState
import com.caltano.platform.framework.mvi.CommonViewStateFactory
import com.caltano.platform.framework.mvi.LoadState
import com.caltano.platform.resources.Strings
import com.caltano.platform.resources.images.SemanticIcon
import com.caltano.platform.ui.componentCore.ProductCardState
import com.caltano.platform.ui.componentCore.SwiftlyButtonContent
import com.caltano.platform.ui.componentCore.SwiftlyButtonHeight
import com.caltano.platform.ui.componentCore.SwiftlyButtonIcon
import com.caltano.platform.ui.componentCore.SwiftlyButtonOrStepper
import com.caltano.platform.ui.componentCore.SwiftlyButtonState
import com.caltano.platform.ui.componentCore.SwiftlyButtonStyle
import com.caltano.platform.ui.componentCore.SwiftlyButtonWidth
import com.caltano.platform.ui.componentCore.SwiftlyButtonViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyIconOrientation
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyPriceViewState
import com.caltano.platform.ui.componentCore.SwiftlyStepperHeight
import com.caltano.platform.ui.componentCore.SwiftlyStepperViewState
import platform.store.UserHomeStoreInteractor
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import app.product.ListItem
import app.productcard.createFlagViewState
import app.productcard.logCartItemEvent
import app.productcard.createAddToListButton
import app.productcard.formatProductName
import kmp.kmpListOf
import promotions.PricingState
import promotions.Product as Product2
import app.auth2.ShoppingListInteractor
import app.signupdialog.signupDialog
import identity.logging.logOriginatingTap
import identity.logging.logSignupPromptTap
import app.events.Arguments2
import app.events.ViewModelDependencies
import product.core.IxmeTorAction
import product.core.IxmeTorEffect
import product.core.IxmeTorModelState
import product.core.IxmeTorStateFactory
import product.core.IxmeTorViewModel
import product.core.IxmeTorViewState

class DefaultIxmeTorViewModel(
    private val shoppingListInteractor: ShoppingListInteractor,
    private val shoppingCartInteractor: CartInteractor,
    private val userHomeStoreInteractor: UserHomeStoreInteractor,
    singleThreadDispatcher: CoroutineDispatcher,
    private val viewModelDependencies: ViewModelDependencies,
    private val sessionInteractor: AuthStateMachine<*, *, *>,
) : BaseSwiftlyMviModel<
        IxmeTorModelState,
        Arguments2,
        IxmeTorAction,
        IxmeTorViewState,
        IxmeTorEffect
    >(
        singleThreadDispatcher = singleThreadDispatcher,
        modelStateFactory = IxmeTorStateFactory(
            shoppingListConfiguration = viewModelDependencies.appConfigurationProvider.shoppingListConfig,
            cartConfiguration = viewModelDependencies.appConfigurationProvider.ecommConfig
        ),
        viewModelDependencies = viewModelDependencies
    ),
    IxmeTorViewModel {

    // Returns null and does nothing, not even logging, when the current state holds no cart item
    // for this product. Otherwise it logs a cart event for that one item and launches the quantity
    // update. A failed update is reported as the DidCartActionFailed effect. This method writes no
    // state, so the new quantity reaches shoppingCartItem only through the cart observation
    // started in updateAddedToCartState.
    private fun changeCartQuantity(quantity: QuantityAction): Job? {
        val shoppingCartItem = currentModelState().shoppingCartItem
        return shoppingCartItem?.let { cartItem ->
            val product = currentModelState().product
            logCartItemEvent(
                logger = viewModelDependencies.logger,
                productId = product?.id,
                shoppingCartItems = kmpListOf(cartItem)
            )
            launch {
                shoppingCartInteractor.updateQuantity(
                    cartQuantityItem = cartItem,
                    action = quantity
                ).doOnError {
                    sendExternalEvent(IxmeTorEffect.DidCartActionFailed)
                }
            }
        }
    }

    private fun decreaseCartQuantity(): Job? {
        return changeCartQuantity(QuantityAction.Decrease)
    }

    private fun increaseCartQuantity(): Job? {
        return changeCartQuantity(QuantityAction.Increase)
    }

    // The when expressions cover every PricingTemplate and PricingError case, so each pricing
    // state yields a price view state. When a promotion is missing, its promo texts fall back to
    // an empty string and its qualification and validity texts stay null.
    private fun toPriceComponentState(pricingState: PricingState) =
        when (pricingState) {
            is PricingState.Data -> {
                when (pricingState.data.template) {
                    PricingTemplate.NewPrice -> {
                        SwiftlyPriceViewState.NewPrice(
                            priceText = pricingState.data.price,
                            newPriceText = pricingState.data.promotion?.promo ?: "",
                            qualificationText = pricingState.data.promotion?.qualificationInfo,
                            validityText = pricingState.data.promotion?.validityInfo
                        )
                    }
                    PricingTemplate.OnPromo -> {
                        SwiftlyPriceViewState.OnPromotion(
                            priceText = pricingState.data.price,
                            promoText = pricingState.data.promotion?.promo ?: "",
                            qualificationText = pricingState.data.promotion?.qualificationInfo,
                            validityText = pricingState.data.promotion?.validityInfo
                        )
                    }
                    PricingTemplate.RegPrice -> {
                        SwiftlyPriceViewState.RegularPrice(
                            priceText = pricingState.data.price
                        )
                    }
                    PricingTemplate.StackedNewPrice -> {
                        SwiftlyPriceViewState.DiscountQualified(
                            priceText = pricingState.data.price,
                            newPriceText = pricingState.data.promotion?.promo ?: "",
                            promoText = pricingState.data.promotion?.stackedPromoText ?: "",
                            validityText = pricingState.data.promotion?.validityInfo
                        )
                    }
                    // Shows the same label as PricingError.Unavailable, so both an unavailable
                    // template and an unavailable error look identical on the card.
                    PricingTemplate.Unavailable -> {
                        SwiftlyPriceViewState.TextValue(
                            text = viewModelDependencies.stringProvider.getString(Strings.products_price_unavailable_label)
                        )
                    }
                }
            }
            is PricingState.Error -> {
                when (pricingState.error) {
                    PricingError.StoreNotSelected -> {
                        SwiftlyPriceViewState.StoreNotSelected(
                            text = viewModelDependencies.stringProvider.getString(
                                Strings.product_card_select_a_store_label
                            )
                        )
                    }
                    PricingError.UnavailableAtStore -> {
                        SwiftlyPriceViewState.TextValue(
                            text = viewModelDependencies.stringProvider.getString(Strings.products_unavailable_at_store_label)
                        )
                    }
                    PricingError.Unavailable -> {
                        SwiftlyPriceViewState.TextValue(
                            text = viewModelDependencies.stringProvider.getString(Strings.products_price_unavailable_label)
                        )
                    }
                    // Disabled pricing gives a text value with null text rather than a label,
                    // unlike the other error cases.
                    PricingError.DisabledPricing -> {
                        SwiftlyPriceViewState.TextValue(
                            text = null
                        )
                    }
                }
            }
        }

    // Returns null when the state has no product yet, so a loaded card without a product has no
    // content. Otherwise it gathers every card part from the product and the model flags.
    private fun toButtonState(modelState: IxmeTorModelState): ProductCardState.Content? {
        return modelState.product?.let { product ->
            val imagesSource = listOf(SwiftlyImageSource.Remote(product.primaryImage))
            val ixmeTorRadiusConfiguration = SwiftlyFlagRadiusConfiguration.IxmeTor
            val flagIconConfiguration = viewModelDependencies.appConfigurationProvider
                .productsConfig
                .flagIconConfiguration

            val flagViewState =
                createFlagViewState(
                    flag = product.flag,
                    radiusConfiguration = ixmeTorRadiusConfiguration,
                    iconConfig = flagIconConfiguration
                )
            // The list button's action is onAddToListClick, which decides between add and remove
            // only when it is tapped.
            val productAddToListButtonState = createAddToListButton(
                isPairedListEnabled = modelState.addToListEnabled,
                isAddedToList = modelState.isAddedToShoppingList,
                addToListAction = ::onAddToListClick
            )
            val priceTextState = toPriceComponentState(pricingState = product.pricing)
            val aisle = product.aisle
            // Stays null when the product has no aisle, so no aisle line is built.
            val aisleText = aisle?.let {
                viewModelDependencies.stringProvider.getFormattedString(
                    Strings.product_card_aisle_text, it
                )
            }
            val sponsoredText = if (product.isSponsored) viewModelDependencies.stringProvider.getString(Strings.price_sponsored) else null

            val icon = SwiftlyButtonIcon(SemanticIcon.AddToCart, SwiftlyIconOrientation.Leading)
            // The store's e-commerce flag is read from the current state, not from the state being rendered
            val addToCartButtonState =
                if (modelState.ecomEnabled && currentModelState().storeDetail?.ecommerceEnabled == true) {
                    modelState.shoppingCartItem?.let {
                        SwiftlyButtonOrStepper.Stepper(
                            viewState = SwiftlyStepperViewState(
                                label = it.quantity.formatProductName(),
                                height = SwiftlyStepperHeight.Tall,
                                onLeadingClick = { decreaseCartQuantity() },
                                onTrailingClick = { increaseCartQuantity() }
                            )
                        )
                    } ?: SwiftlyButtonOrStepper.AddToCartButton(
                        viewState = SwiftlyButtonViewState(
                            content = SwiftlyButtonContent.IconWithText(
                                icon = icon,
                                text = viewModelDependencies.stringProvider.getString(Strings.product_details_add_to_cart)
                            ),
                            style = SwiftlyButtonStyle.Primary,
                            state = SwiftlyButtonState.Active,
                            height = SwiftlyButtonHeight.Tall,
                            width = SwiftlyButtonWidth.Fill,
                            onClick = ::addToCartClick
                        )
                    )
                } else {
                    null
                }

            ProductCardState.Content(
                imagesSource = imagesSource,
                addToListButtonViewState = productAddToListButtonState,
                flagViewState = flagViewState,
                brandText = product.brand,
                productNameText = product.name,
                priceViewState = priceTextState,
                aisleText = aisleText,
                sponsoredText = sponsoredText,
                buttonOrStepper = addToCartButtonState
            )
        }
    }

    // Reads the current state when tapped, so a tap on a card rendered before the list observer
    // updated still acts on the newest membership flag.
    private fun onAddToListClick() {
        if (currentModelState().isAddedToShoppingList) {
            sendIntent(IxmeTorAction.OnRemoveFromList)
        } else {
            sendIntent(IxmeTorAction.OnAddToList)
        }
    }

    private fun onLoginDialogDismissed() {
        sendIntent(IxmeTorAction.OnLogInDialogDismissed)
    }

    private fun onSignUpDialogActionClicked() {
        sendIntent(IxmeTorAction.OnSignUpDialogActionClicked)
    }

    // Each field holds the running observer for the loaded product. It is cancelled before a new
    // one starts, so a second product load leaves only one collector writing into state.
    private var cartObservationJob: Job? = null
    private var listObservationJob: Job? = null

    // Stops without observing when no cart exists. The job is still stored and simply finishes, so
    // shoppingCartItem keeps whatever value it had. With collectLatest, each cart emission
    // re-resolves the item. When the product leaves the cart, find returns null, and the card
    // switches from the stepper back to the add button.
    private fun updateAddedToCartState(product: Product2): Job {
        cartObservationJob?.cancel()
        return launch {
            if (!shoppingCartInteractor.hasCart()) return@launch

            shoppingCartInteractor.observeCart().collectLatest { userCart ->
                val cartItem = userCart.items.find { it.productId == product.id }
                updateState { it.copy(shoppingCartItem = cartItem) }
            }
        }.also { cartObservationJob = it }
    }

    private fun updateAddedToListState(product: Product2): Job {
        listObservationJob?.cancel()
        return launch {
            // Only ListItem.Product entries count, matched by product id. Any other kind of list
            // entry never marks the product as added.
            shoppingListInteractor.observeShoppingList().collectLatest { shoppingList ->
                val inShoppingList = shoppingList.items
                    .filterIsInstance<ListItem.Product>()
                    .any { it.productId == product.id }
                updateState { it.copy(isAddedToShoppingList = inShoppingList) }
            }
        }.also { listObservationJob = it }
    }

    // The list and store actions only emit effects and leave state untouched here. List membership
    // changes reach state through the list observer.
    override suspend fun handleIntent(modelState: IxmeTorModelState, action: IxmeTorAction) {
        when (action) {
            IxmeTorAction.OnAddToList -> {
                sendExternalEvent(IxmeTorEffect.DidAddToList)
            }
            IxmeTorAction.OnRemoveFromList -> {
                sendExternalEvent(IxmeTorEffect.DidRemoveFromList)
            }
            IxmeTorAction.OnSelectStore -> {
                sendExternalEvent(IxmeTorEffect.DidSelectStore)
            }
            is IxmeTorAction.OnProductLoad -> {
                // The state is set to Loaded with no error and the new product before the
                // observers restart. The observers therefore match against action.product rather
                // than the state.
                updateState { modelState ->
                    modelState.copy(
                        commonState = CommonState(dataLoadState = LoadState.Loaded, null),
                        product = action.product
                    )
                }
                updateAddedToCartState(action.product)
                updateAddedToListState(action.product)
            }
            is IxmeTorAction.OnProductLoading -> {
                // A refreshing load keeps the current content in createViewState, while a
                // non-refreshing load shows the skeleton.
                updateState { modelState ->
                    modelState.copy(commonState = CommonState(dataLoadState = LoadState.Loading(isRefreshing = action.isRefreshing), null))
                }
            }
            // Dismissing the dialog and choosing its action both hide the dialog and log a tap.
            // Only the action path also emits DidClickSignUp.
            IxmeTorAction.OnLogInDialogDismissed -> {
                updateState { modelState ->
                    modelState.copy(showLogInDialog = false)
                }
                logSignupPromptTap(
                    tapType = SignupPromptTapType.NotNow,
                    logger = viewModelDependencies.logger
                )
            }
            IxmeTorAction.OnSignUpDialogActionClicked -> {
                updateState { modelState ->
                    modelState.copy(showLogInDialog = false)
                }
                logSignupPromptTap(
                    tapType = SignupPromptTapType.SignUpOrSignIn,
                    logger = viewModelDependencies.logger
                )
                sendExternalEvent(IxmeTorEffect.DidClickSignUp)
            }
        }
    }

    override fun createViewState(currentState: IxmeTorModelState): IxmeTorViewState {
        // The skeleton appears only before any load or during a first, non-refreshing load. For
        // example, Loading(isRefreshing = true) falls through to the content branch.
        val isLoading = currentLoadState is LoadState.Initialized ||
            currentLoadState == LoadState.Loading(isRefreshing = false)

        return IxmeTorViewState(
            commonViewState = CommonViewStateFactory.createCommonViewState(this, currentState, viewModelDependencies.stringProvider),
            ixmeTorViewState = if (isLoading) {
                ProductCardState.Skeleton
            } else {
                // Can be null when loading has finished but no product is present.
                toButtonState(currentState)
            },
            loginDialogViewState = signupDialog(
                displaySignupDialog = currentState.showLogInDialog,
                stringProvider = viewModelDependencies.stringProvider,
                onLoginDialogDismissed = ::onLoginDialogDismissed,
                onSignUpDialogActionClicked = ::onSignUpDialogActionClicked
            )
        )
    }

    // The base attach runs first. Then a store collector is launched, and observers restart for a
    // product that is already in state.
    override fun onAttached(args: Arguments2) {
        super.onAttached(args)
        launch {
            // The store detail is replaced when the store id differs or the new store is null. For
            // example, current store A followed by A again is skipped, A followed by B is stored,
            // and A followed by null clears storeDetail. This also affects whether the cart
            // control is shown.
            userHomeStoreInteractor.getStoreFlow().collect { homeStore ->
                if (currentModelState().storeDetail?.storeId != homeStore?.storeId || homeStore == null) {
                    updateState { modelState ->
                        modelState.copy(storeDetail = homeStore)
                    }
                }
            }
        }
        // On attach, a product that is already present gets fresh cart and list observers. Without
        // them, its card would not follow cart or list changes after re-attaching.
        currentModelState().product?.let {
            updateAddedToCartState(it)
            updateAddedToListState(it)
        }
    }

    private fun addToCartClick() {
        // Only an authenticated session adds to the cart directly. Any other auth state opens the
        // sign-up dialog and logs an add-to-cart tap instead.
        if (sessionInteractor.getState() is AuthState.AuthStateAuthenticated<*>) {
            launch {
                // Store and product ids are read from state when the coroutine runs, not when the
                // button was built. A failed add emits the same DidCartActionFailed effect as a
                // quantity change.
                val storeId = currentModelState().storeDetail?.storeId ?: ""
                val productId = currentModelState().product?.id ?: ""
                shoppingCartInteractor.addItemToCart(storeId, productId).doOnError {
                    sendExternalEvent(IxmeTorEffect.DidCartActionFailed)
                }
            }
        } else {
            updateState { modelState ->
                modelState.copy(showLogInDialog = true)
            }
            logOriginatingTap(
                originatingTapType = OriginatingTapType.AddToCart,
                logger = viewModelDependencies.logger
            )
        }
    }
}

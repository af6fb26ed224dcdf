/*
 * Maps promotion products into the view state of a horizontal product list, one card per product.
 * createProducts walks the list and binds each product's id and position into that card's
 * callbacks. It then hands the per-product flags and quantity to createProductCard, which
 * assembles image, flag, price, title and the button builders. Skeleton mode ignores the products
 * and shows four placeholder cards. Stepper taps on a card go through handleQuantityChange with
 * the cart items and logger, not straight to the change action.
 */
package app.productcard

import analytics.events.Logger
import app.cart2.ShoppingCartItem
import app.config.ConfigProvider
import app.resources.StringProvider
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyAdPlacementViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyHorizontalListViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVProductCardViewState
import kmp.ListFactory
import promotions.PricingState
import promotions.Product as Product2

/**
 * id defaults to an empty string and isSkeleton to false. The returned Products state carries the
 * same isSkeleton flag used to pick the cards, so the list and its items agree on loading mode.
 */
internal fun List<Product2>.createProducts(
    id: String = "",
    stringProvider: StringProvider,
    appConfigurationProvider: ConfigProvider,
    isAvailable: Boolean,
    headlineViewState: SwiftlyHeadlineViewState,
    placementState: SwiftlyAdPlacementViewState?,
    isSkeleton: Boolean = false,
    isAddedToList: (id: String) -> Boolean,
    cardAction: (id: String, position: Int) -> Unit,
    addToListAction: (id: String) -> Unit,
    addToCartAction: (id: String) -> Unit,
    cartQuantityChangeAction: (id: String, quantityAction: QuantityAction) -> Unit,
    quantity: (id: String) -> String?,
    logger: Logger,
    shoppingCartItems: KmpList<ShoppingCartItem>
): SwiftlyHorizontalListViewState.Products {

    val products: List<SwiftlyVProductCardViewState> = if (!isSkeleton) {
        // mapIndexed gives each card its zero-based position, captured in its click lambda so
        // cardAction receives the product id and index. For example, the third product reports
        // index 2.
        mapIndexed { index, product ->
            val isFormPairId = isAddedToList(product.id)

            // isAddedToList and quantity are evaluated once per product while mapping, so each
            // card holds their values from that moment. cartQuantityChangeAction is passed through
            // unbound, and the card supplies the product id in its stepper callbacks.
            product.createProductCard(
                stringProvider = stringProvider,
                appConfigurationProvider = appConfigurationProvider,
                isAvailable = isAvailable,
                isFormPairId = isFormPairId,
                cardAction = { cardAction(product.id, index) },
                addToListAction = { addToListAction(product.id) },
                addToCartAction = { addToCartAction(product.id) },
                cartQuantityChangeAction = cartQuantityChangeAction,
                quantity = quantity(product.id),
                logger = logger,
                shoppingCartItems = shoppingCartItems
            )
        }
    } else {
        // The placeholder count is fixed at four regardless of how many products the receiver
        // holds.
        buildList { repeat(4) { add(SwiftlyVProductCardViewState.Skeleton()) } }
    }

    // The cards are wrapped with ListFactory.fromList before being stored in the list view state.
    return SwiftlyHorizontalListViewState.Products(
        id = id,
        isSkeleton = isSkeleton,
        headlineViewState = headlineViewState,
        adPlacementViewState = placementState,
        productViewStates = ListFactory.fromList(products)
    )
}

/**
 * The add-to-list button exists only when shoppingListConfig enables it. The cart control exists only
 * when the cart toggle is on and isAvailable is true. Otherwise those fields are null.
 */
@Suppress("LongParameterList")
internal fun Product2.createProductCard(
    stringProvider: StringProvider,
    appConfigurationProvider: ConfigProvider,
    isAvailable: Boolean,
    isFormPairId: Boolean,
    cardAction: (String) -> Unit,
    addToListAction: () -> Unit,
    addToCartAction: () -> Unit,
    cartQuantityChangeAction: (id: String, quantityAction: QuantityAction) -> Unit,
    quantity: String?,
    logger: Logger,
    shoppingCartItems: KmpList<ShoppingCartItem>
): SwiftlyVProductCardViewState.Loaded = SwiftlyVProductCardViewState.Loaded(
    id = id,
    imageSource = SwiftlyImageSource.Remote(
        primaryImage
    ),
    flag = createFlagViewState(
        flag,
        SwiftlyFlagRadiusConfiguration.ProductCard,
        appConfigurationProvider.productsConfig.flagIconConfiguration
    ),
    priceTemplate = createPriceTemplate(
        pricing = pricing,
        stringProvider = stringProvider
    ),
    productTitle = productSubtitle,
    hasCoupons = hasCoupons,
    isSponsored = isSponsored,
    cardAction = cardAction,
    addToListButton = createAddToListButton(
        isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
        isAddedToList = isFormPairId,
        addToListAction = addToListAction
    ),
    buttonOrStepper = createAddToCartStepper(
        isCartEnabled = appConfigurationProvider.ecommConfig.ecommEnabled,
        isAvailable = isAvailable,
        quantityState = quantity,
        addToCartAction = addToCartAction,
        increaseAction = {
            handleQuantityChange(
                cartQuantityChangeAction,
                QuantityAction.Increase,
                logger,
                id,
                shoppingCartItems
            )
        },
        decreaseAction = {
            handleQuantityChange(
                cartQuantityChangeAction,
                QuantityAction.Decrease,
                logger,
                id,
                shoppingCartItems
            )
        }
    )
)

/**
 * Chooses the card's price layout. Data states map their template to the matching price template,
 * and error states map to a Text template whose string depends on the error kind.
 */
private fun createPriceTemplate(pricing: PricingState, stringProvider: StringProvider) =
    when (pricing) {
        is PricingState.Data ->
            when (pricing.data.template) {
                // A missing promotion gives an empty newPrice string rather than null.
                PricingTemplate.NewPrice ->
                    SwiftlyVProductCardViewState.Loaded.PriceTemplate.NewPrice(
                        newPrice = pricing.data.promotion?.promo.orEmpty(),
                        regPrice = pricing.data.price
                    )

                // Unlike NewPrice, the promo string stays nullable here.
                PricingTemplate.OnPromo ->
                    SwiftlyVProductCardViewState.Loaded.PriceTemplate.OnPromo(
                        regPrice = pricing.data.price,
                        promoString = pricing.data.promotion?.promo
                    )

                PricingTemplate.RegPrice ->
                    SwiftlyVProductCardViewState.Loaded.PriceTemplate.RegPrice(
                        regPrice = pricing.data.price
                    )

                // Both the promo price and the stacked promo text fall back to empty strings when
                // the promotion is missing.
                PricingTemplate.StackedNewPrice ->
                    SwiftlyVProductCardViewState.Loaded.PriceTemplate.StackedNewPrice(
                        newPrice = pricing.data.promotion?.promo.orEmpty(),
                        regPrice = pricing.data.price,
                        promoString = pricing.data.promotion?.stackedPromoText.orEmpty()
                    )

                // Uses the same unavailable label as PricingError.Unavailable.
                PricingTemplate.Unavailable ->
                    SwiftlyVProductCardViewState.Loaded.PriceTemplate.Text(
                        text = stringProvider.getString(resource = Strings.products_price_unavailable_label)
                    )
            }

        is PricingState.Error ->
            SwiftlyVProductCardViewState.Loaded.PriceTemplate.Text(
                text = when (pricing.error) {
                    // Shows the prompt to select a store when none is selected.
                    PricingError.StoreNotSelected ->
                        stringProvider.getString(resource = Strings.product_card_select_a_store_label)

                    PricingError.Unavailable ->
                        stringProvider.getString(resource = Strings.products_price_unavailable_label)

                    PricingError.UnavailableAtStore ->
                        stringProvider.getString(resource = Strings.products_unavailable_at_store_label)

                    // Disabled pricing still produces a Text template, but with null text rather
                    // than no template.
                    PricingError.DisabledPricing -> null
                }
            )
    }

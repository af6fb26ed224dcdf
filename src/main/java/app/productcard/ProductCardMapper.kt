/*
 * Builds the view state for a vertical list of product cards, and routes stepper taps through a
 * logging step before they reach the cart. buildProductList walks the products and calls
 * mapToLoadedState for each one, passing lambdas that capture that product's id and list index.
 * mapToLoadedState picks the card variant from the product's pricing state and template, and fills
 * the fields that every variant shares in the same way. The increase and decrease lambdas call
 * handleQuantityChange, which records the tap with logCartItemEvent and then forwards the product
 * id and action to the cart callback.
 */
package app.productcard

import analytics.events.Logger
import analytics.events.QuantityStepperTap
import app.cart2.ShoppingCartItem
import kmp.toKmpList
import app.config.ConfigProvider
import app.resources.StringProvider
import com.caltano.platform.domain.cart.model.QuantityAction
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.objects.KmpList
import com.caltano.platform.resources.Strings
import com.caltano.platform.ui.componentCore.SwiftlyDividerViewState
import com.caltano.platform.ui.componentCore.SwiftlyFlagRadiusConfiguration
import com.caltano.platform.ui.componentCore.SwiftlyHProductCardViewState
import com.caltano.platform.ui.componentCore.SwiftlyHeadlineViewState
import com.caltano.platform.ui.componentCore.SwiftlyImageSource
import com.caltano.platform.ui.componentCore.SwiftlyVerticalListViewState
import promotions.PricingState
import promotions.Product

// Logs the stepper tap with the matching cart item's quantity and unit of measure.
public fun logCartItemEvent(logger: Logger, productId: String?, shoppingCartItems: KmpList<ShoppingCartItem>) {
    // A null id means nothing is logged. No cart lookup happens either.
    if (productId != null) {
        // find returns the first item whose productId equals the id, or null when the product is
        // not in the cart.
        val cartItem = shoppingCartItems.find { it.productId == productId }
        val itemQuantity = cartItem?.quantity
        // If the product is not in the list, or its quantity is null, both fields are sent as
        // empty strings. For example, a product missing from shoppingCartItems logs productCount
        // "" and productWeight "".
        logger.log(QuantityStepperTap(
            productId = productId,
            productCount = itemQuantity?.selected ?: "",
            productWeight = itemQuantity?.unitOfMeasureText ?: ""
        ))
    }
}

/**
 * Joins logging and the cart update for one stepper tap. The quantity it logs comes from the
 * shoppingCartItems given here. Called from buildProductList, that is the list captured when the
 * cards were built, so it shows the cart as of that build.
 */
public fun handleQuantityChange(
    cartQuantityChangeAction: (String, QuantityAction) -> Unit,
    quantityAction: QuantityAction,
    logger: Logger,
    productId: String?,
    shoppingCartItems: KmpList<ShoppingCartItem>
) {
    // With a null product id, the tap is dropped: nothing is logged and the cart callback is not
    // called.
    if (productId != null) {
        logCartItemEvent(
            logger = logger,
            productId = productId,
            shoppingCartItems = shoppingCartItems
        )

        // This runs after logging, so the event is recorded before the cart callback acts on the
        // change.
        cartQuantityChangeAction(productId, quantityAction)
    }
}

/**
 * Maps one product to a loaded card. The pricing state and template choose the variant: Text,
 * Simple, DiscountQualified, Discount or Qualified. Every branch builds the image, flag, subtitle,
 * coupon and sponsored flags, aisle text, add-to-list button, cart stepper, card action and
 * divider from the same inputs. The branches differ only in their price, promotion and date
 * fields, so a change to a shared field must be made in all six constructor calls.
 */
@Suppress("LongParameterList")
public fun Product.mapToLoadedState(
    stringProvider: StringProvider,
    appConfigurationProvider: ConfigProvider,
    isPurchasable: Boolean,
    cartQuantity: String?,
    isAddedToList: Boolean,
    addToListAction: () -> Unit,
    cardAction: (String) -> Unit,
    addToCartAction: () -> Unit,
    quantityIncreaseAction: () -> Unit,
    quantityDecreaseAction: () -> Unit,
    dividerState: SwiftlyDividerViewState?,
    showActualPrice: Boolean
): SwiftlyHProductCardViewState.Loaded {
    // This when is the returned expression, so the compiler makes it cover every case. Any new
    // pricing state or template needs its own branch here.
    return when (pricing) {
        is PricingState.Error -> {
            // A pricing error always yields a Text card, and the price slot holds a message in
            // place of a price. Aisle text is formatted only when aisle is non-null; otherwise it
            // stays null.
            SwiftlyHProductCardViewState.Loaded.Text(
                id = id,
                imageSource = SwiftlyImageSource.Remote(primaryImage),
                flag = createFlagViewState(
                    flag,
                    SwiftlyFlagRadiusConfiguration.ProductCard,
                    appConfigurationProvider.productsConfig.flagIconConfiguration
                ),
                priceText = when (pricing.error) {
                    PricingError.Unavailable -> stringProvider.getString(
                        Strings.products_price_unavailable_label,
                    )
                    PricingError.StoreNotSelected -> stringProvider.getString(Strings.product_card_select_a_store_label)
                    PricingError.UnavailableAtStore -> stringProvider.getString(Strings.products_unavailable_at_store_label)
                    PricingError.DisabledPricing -> null
                },
                productDescription = productSubtitle,
                hasCoupons = hasCoupons,
                isSponsored = isSponsored,
                aisleText = aisle?.let { aisle ->
                    stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                },
                addToListButtonViewState = createAddToListButton(
                    isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                    isAddedToList = isAddedToList,
                    addToListAction = addToListAction
                ),
                buttonOrStepper = createCartStepper(
                    stringProvider = stringProvider,
                    isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                    isPurchasable = isPurchasable,
                    quantity = cartQuantity,
                    addToCartAction = addToCartAction,
                    increaseAction = quantityIncreaseAction,
                    decreaseAction = quantityDecreaseAction
                ),
                cardAction = cardAction,
                dividerViewState = dividerState
            )
        }
        is PricingState.Data -> {
            // With pricing data present, the template alone chooses the variant.
            // pricing.data.price is used by every template except Unavailable.
            when (pricing.data.template) {
                PricingTemplate.Unavailable -> {
                    // The Unavailable template shows the same label as PricingError.Unavailable,
                    // even though price data exists. pricing.data.price is ignored here.
                    SwiftlyHProductCardViewState.Loaded.Text(
                        id = id,
                        imageSource = SwiftlyImageSource.Remote(primaryImage),
                        flag = createFlagViewState(
                            flag,
                            SwiftlyFlagRadiusConfiguration.ProductCard,
                            appConfigurationProvider.productsConfig.flagIconConfiguration
                        ),
                        productDescription = productSubtitle,
                        priceText = stringProvider.getString(Strings.products_price_unavailable_label),
                        hasCoupons = hasCoupons,
                        isSponsored = isSponsored,
                        aisleText = aisle?.let { aisle ->
                            stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                        },
                        addToListButtonViewState = createAddToListButton(
                            isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                            isAddedToList = isAddedToList,
                            addToListAction = addToListAction
                        ),
                        buttonOrStepper = createCartStepper(
                            stringProvider = stringProvider,
                            isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                            isPurchasable = isPurchasable,
                            quantity = cartQuantity,
                            addToCartAction = addToCartAction,
                            increaseAction = quantityIncreaseAction,
                            decreaseAction = quantityDecreaseAction
                        ),
                        cardAction = cardAction,
                        dividerViewState = dividerState
                    )
                }
                PricingTemplate.RegPrice -> {
                    // Regular price: the Simple card shows pricing.data.price. It takes
                    // currentPriceText but no promotion or validity fields.
                    SwiftlyHProductCardViewState.Loaded.Simple(
                        id = id,
                        imageSource = SwiftlyImageSource.Remote(primaryImage),
                        flag = createFlagViewState(
                            flag,
                            SwiftlyFlagRadiusConfiguration.ProductCard,
                            appConfigurationProvider.productsConfig.flagIconConfiguration
                        ),
                        priceText = pricing.data.price,
                        productDescription = productSubtitle,
                        hasCoupons = hasCoupons,
                        isSponsored = isSponsored,
                        aisleText = aisle?.let { aisle ->
                            stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                        },
                        addToListButtonViewState = createAddToListButton(
                            isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                            isAddedToList = isAddedToList,
                            addToListAction = addToListAction
                        ),
                        buttonOrStepper = createCartStepper(
                            stringProvider = stringProvider,
                            isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                            isPurchasable = isPurchasable,
                            quantity = cartQuantity,
                            addToCartAction = addToCartAction,
                            increaseAction = quantityIncreaseAction,
                            decreaseAction = quantityDecreaseAction
                        ),
                        cardAction = cardAction,
                        dividerViewState = dividerState,
                        currentPriceText = actualPriceLabel(
                            showActualPrice = showActualPrice,
                            stringProvider = stringProvider,
                        )
                    )
                }
                // Stacked promotion: the DiscountQualified card shows the base price, the
                // promotion's promo as the new price and stackedPromoText as the promo line. If
                // promotion is null, both of those become empty strings, not null.
                PricingTemplate.StackedNewPrice -> {
                    SwiftlyHProductCardViewState.Loaded.DiscountQualified(
                        id = id,
                        imageSource = SwiftlyImageSource.Remote(primaryImage),
                        flag = createFlagViewState(
                            flag,
                            SwiftlyFlagRadiusConfiguration.ProductCard,
                            appConfigurationProvider.productsConfig.flagIconConfiguration
                        ),
                        priceText = pricing.data.price,
                        productDescription = productSubtitle,
                        newPriceText = pricing.data.promotion?.promo ?: "",
                        promoText = pricing.data.promotion?.stackedPromoText ?: "",
                        hasCoupons = hasCoupons,
                        isSponsored = isSponsored,
                        aisleText = aisle?.let { aisle ->
                            stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                        },
                        addToListButtonViewState = createAddToListButton(
                            isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                            isAddedToList = isAddedToList,
                            addToListAction = addToListAction
                        ),
                        buttonOrStepper = createCartStepper(
                            stringProvider = stringProvider,
                            isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                            isPurchasable = isPurchasable,
                            quantity = cartQuantity,
                            addToCartAction = addToCartAction,
                            increaseAction = quantityIncreaseAction,
                            decreaseAction = quantityDecreaseAction
                        ),
                        cardAction = cardAction,
                        dividerViewState = dividerState,
                        validDatesText = discountDescription(showActualPrice, pricing),
                        currentPriceText = actualPriceLabel(
                            showActualPrice = showActualPrice,
                            stringProvider = stringProvider,
                        )
                    )
                }
                PricingTemplate.NewPrice -> {
                    // Same as the stacked case, except the Discount card has no promoText. It
                    // keeps the "" fallback for a missing promotion's new price.
                    SwiftlyHProductCardViewState.Loaded.Discount(
                        id = id,
                        imageSource = SwiftlyImageSource.Remote(primaryImage),
                        flag = createFlagViewState(
                            flag,
                            SwiftlyFlagRadiusConfiguration.ProductCard,
                            appConfigurationProvider.productsConfig.flagIconConfiguration
                        ),
                        priceText = pricing.data.price,
                        productDescription = productSubtitle,
                        newPriceText = pricing.data.promotion?.promo ?: "",
                        hasCoupons = hasCoupons,
                        isSponsored = isSponsored,
                        aisleText = aisle?.let { aisle ->
                            stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                        },
                        addToListButtonViewState = createAddToListButton(
                            isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                            isAddedToList = isAddedToList,
                            addToListAction = addToListAction
                        ),
                        buttonOrStepper = createCartStepper(
                            stringProvider = stringProvider,
                            isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                            isPurchasable = isPurchasable,
                            quantity = cartQuantity,
                            addToCartAction = addToCartAction,
                            increaseAction = quantityIncreaseAction,
                            decreaseAction = quantityDecreaseAction
                        ),
                        cardAction = cardAction,
                        dividerViewState = dividerState,
                        validDatesText = discountDescription(showActualPrice, pricing),
                        currentPriceText = actualPriceLabel(
                            showActualPrice = showActualPrice,
                            stringProvider = stringProvider,
                        )
                    )
                }
                // Unlike the two discount branches, promoText is passed through as nullable. A
                // missing promotion gives null here, not "".
                PricingTemplate.OnPromo -> {
                    SwiftlyHProductCardViewState.Loaded.Qualified(
                        id = id,
                        imageSource = SwiftlyImageSource.Remote(primaryImage),
                        flag = createFlagViewState(
                            flag,
                            SwiftlyFlagRadiusConfiguration.ProductCard,
                            appConfigurationProvider.productsConfig.flagIconConfiguration
                        ),
                        priceText = pricing.data.price,
                        productDescription = productSubtitle,
                        promoText = pricing.data.promotion?.promo,
                        hasCoupons = hasCoupons,
                        isSponsored = isSponsored,
                        aisleText = aisle?.let { aisle ->
                            stringProvider.getFormattedString(Strings.product_card_aisle_text, aisle)
                        },
                        addToListButtonViewState = createAddToListButton(
                            isPairedListEnabled = appConfigurationProvider.shoppingListConfig.isShoppingListEnabled,
                            isAddedToList = isAddedToList,
                            addToListAction = addToListAction
                        ),
                        buttonOrStepper = createCartStepper(
                            stringProvider = stringProvider,
                            isAvailable = appConfigurationProvider.ecommConfig.ecommEnabled,
                            isPurchasable = isPurchasable,
                            quantity = cartQuantity,
                            addToCartAction = addToCartAction,
                            increaseAction = quantityIncreaseAction,
                            decreaseAction = quantityDecreaseAction
                        ),
                        cardAction = cardAction,
                        dividerViewState = dividerState,
                        validDatesText = discountDescription(showActualPrice, pricing),
                        currentPriceText = actualPriceLabel(
                            showActualPrice = showActualPrice,
                            stringProvider = stringProvider,
                        )
                    )
                }
            }
        }
    }
}

/**
 * Gives the localized actual-price label when showActualPrice is true, and null otherwise. For
 * example, false leaves currentPriceText null on every Data variant that takes it.
 */
private fun actualPriceLabel(showActualPrice: Boolean, stringProvider: StringProvider) = if (showActualPrice) {
    stringProvider.getString(Strings.product_card_actual_price_label)
} else {
    null
}

/**
 * Uses the same flag as actualPriceLabel, so validity dates appear only on cards that also show
 * the actual-price label. If pricing.data.promotion is null, the result is null even when the flag
 * is true.
 */
private fun discountDescription(
    showActualPrice: Boolean,
    pricing: PricingState.Data,
) = if (showActualPrice) {
    pricing.data.promotion?.validityInfo
} else {
    null
}

/**
 * Builds the whole product list section. It maps each product to a loaded card in list order and
 * wraps them with the headline under the given id, which defaults to the empty string.
 * isPurchasable, dividerState and showActualPrice apply to every card alike. The per-product
 * functions are called with each product's id.
 */
@Suppress("LongParameterList")
public fun List<Product>.buildProductList(
    id: String = "",
    stringProvider: StringProvider,
    appConfigurationProvider: ConfigProvider,
    isPurchasable: Boolean,
    headlineViewState: SwiftlyHeadlineViewState,
    dividerState: SwiftlyDividerViewState?,
    isExpanded: Boolean,
    isAddedToList: (String) -> Boolean,
    cardAction: (String, Int) -> Unit,
    addToCartAction: (String) -> Unit,
    addToListAction: (String) -> Unit,
    cartQuantity: (String) -> String?,
    cartQuantityChangeAction: (String, QuantityAction) -> Unit,
    showActualPrice: Boolean,
    logger: Logger,
    shoppingCartItems: KmpList<ShoppingCartItem>
): SwiftlyVerticalListViewState.Products {
    return SwiftlyVerticalListViewState.Products(
        id = id,
        headlineViewState = headlineViewState,
        productsViewState = mapIndexed { index, product ->
            val isAdded = isAddedToList(product.id)
            // The arguments up to the decrease lambda are positional, so their order must match
            // mapToLoadedState's parameters. Swapping two lambdas would silently wire the wrong
            // actions. cardAction also gets the product's index, so the first product reports 0
            // and the third reports 2.
            product.mapToLoadedState(
                stringProvider,
                appConfigurationProvider,
                isPurchasable,
                cartQuantity(
                    product.id
                ),
                isAdded,
                { addToListAction(product.id) },
                { cardAction(product.id, index) },
                { addToCartAction(product.id) },
                {
                    // The increase tap goes through handleQuantityChange with
                    // QuantityAction.Increase and this product's id. It uses the shoppingCartItems
                    // captured when this list was built.
                    handleQuantityChange(
                        cartQuantityChangeAction = cartQuantityChangeAction,
                        quantityAction = QuantityAction.Increase,
                        logger = logger,
                        productId = product.id,
                        shoppingCartItems = shoppingCartItems
                    )
                },
                {
                    // Mirrors the increase lambda with QuantityAction.Decrease. Both taps log the
                    // same event type; the action only reaches the cart callback.
                    handleQuantityChange(
                        cartQuantityChangeAction = cartQuantityChangeAction,
                        quantityAction = QuantityAction.Decrease,
                        logger = logger,
                        productId = product.id,
                        shoppingCartItems = shoppingCartItems
                    )
                },
                dividerState = dividerState,
                showActualPrice = showActualPrice
            )
        }.toKmpList(),
    )
}

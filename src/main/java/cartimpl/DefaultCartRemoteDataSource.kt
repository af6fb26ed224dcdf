package cartimpl

import cartdata.CartRemoteDataSource
import app.cart2.CartPrice
import app.cart2.CartSummary
import app.cart2.ItemDiscount
import app.cart2.ItemPrice
import app.cart2.ItemQuantity
import app.cart2.ShoppingCart
import app.cart2.ShoppingCartItem
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppersAddressApi
import com.caltano.platform.swiftlyservice.shoppingcart.api.ShoppingCartApi
import com.caltano.platform.swiftlyservice.shoppingcart.model.AddItemRequest
import com.caltano.platform.swiftlyservice.shoppingcart.model.CartPriceResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.CartSummaryResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.ItemPriceResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.ItemQuantityResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.ShoppingCartItemResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.ShoppingCartItemResponseDiscount
import com.caltano.platform.swiftlyservice.shoppingcart.model.ShoppingCartResponse
import com.caltano.platform.swiftlyservice.shoppingcart.model.UpdateItemQuantityRequest
import failure.Failure
import com.caltano.platform.swiftlyservice.parseAsDto as parseGenerated
import kmp.toKmpList as asKmpList
import outcome.Outcome

/**
 * The default implementation for retrieving a shopping cart from the remote platform.
 * This class handles the communication with the remote service for various cart operations
 * and maps responses to domain models.
 *
 * @property shoppingCartApi The API for managing shopping cart operations.
 * @property shoppersAddressApi The API for managing shopper addresses.
 */
class DefaultCartRemoteDataSource(
    private val shoppingCartApi: ShoppingCartApi,
    private val shoppersAddressApi: ShoppersAddressApi,
) : CartRemoteDataSource {

    /**
     * Prefixes the currency symbol to each price text, e.g. "$" and "12.50" give "$12.50".
     * Optional totals stay null instead of becoming a bare symbol.
     */
    private fun CartPriceResponse.mapPrice(
        currencySymbol: String,
    ): CartPrice {
        return CartPrice(
            totalListPriceText = currencySymbol + totalListPriceText,
            totalDiscountPriceText = totalDiscountPriceText?.let { currencySymbol + it },
            totalSavingsText = totalSavingsText?.let { currencySymbol + it },
        )
    }

    /**
     * Passes the item count through unchanged. The currency symbol is read from the summary
     * separately by the cart mapper.
     */
    private fun CartSummaryResponse.mapSummary(): CartSummary {
        return CartSummary(itemCount)
    }

    private fun ShoppingCartItemResponseDiscount.mapDiscount(): ItemDiscount {
        return ItemDiscount(title = title)
    }

    /**
     * Follows the same rule as the cart price. List prices always get the symbol, while missing
     * discount and savings texts stay null.
     */
    private fun ItemPriceResponse.mapItemPrice(
        currencySymbol: String,
    ): ItemPrice {
        return ItemPrice(
            listPriceText = currencySymbol + listPriceText,
            discountPriceText = discountPriceText?.let { currencySymbol + it },
            savingsText = savingsText?.let { currencySymbol + it },
            totalListPriceText = currencySymbol + totalListPriceText,
            totalDiscountPriceText = totalDiscountPriceText?.let { currencySymbol + it },
            totalSavingsText = totalSavingsText?.let { currencySymbol + it },
        )
    }

    /**
     * Copies the quantity rules unchanged. Step size and bounds are not checked here, so callers
     * get whatever the service sent.
     */
    private fun ItemQuantityResponse.mapItemQuantity(): ItemQuantity {
        return ItemQuantity(
            selected = selected,
            unitOfMeasureText = unitOfMeasureText,
            incrementBy = incrementBy,
            minimumAllowed = minimumAllowed,
            maximumAllowed = maximumAllowed,
        )
    }

    /**
     * Uses the summary's currency symbol for the cart total and for every item, so all price texts
     * in one cart carry the same symbol. Items keep the response order, and an empty item list
     * maps to an empty list.
     */
    private fun ShoppingCartResponse.mapShoppingCart(): ShoppingCart {
        return ShoppingCart(
            id = id,
            price = price.mapPrice(summary.currencySymbolText),
            summary = summary.mapSummary(),
            items = items.map { it.mapCartItem(summary.currencySymbolText) }.asKmpList(),
        )
    }

    /**
     * Takes the symbol from the enclosing cart, because an item response is mapped without it.
     */
    private fun ShoppingCartItemResponse.mapCartItem(currencySymbol: String): ShoppingCartItem {
        // An item without a discount maps to a null discount rather than an empty one.
        val mappedDiscount = discount?.mapDiscount()
        return ShoppingCartItem(
            id = id,
            productId = productId,
            title = title,
            imageUrl = imageUrl,
            quantity = quantity.mapItemQuantity(),
            note = note,
            price = price.mapItemPrice(currencySymbol),
            discount = mappedDiscount,
        )
    }

    /**
     * Adds an item to the shopping cart on the remote platform.
     *
     * @param productId The ID of the product to add.
     * @param quantity The quantity of the product to add.
     * @return The result of the operation, containing the updated shopping cart or an error.
     */
    override suspend fun addShoppingCartItem(
        storeId: String,
        productId: String,
        quantity: String,
    ): Outcome<ShoppingCart, Failure> =
        shoppingCartApi.shoppingCartApiV1ShoppingCartsDefaultItemsPost(
            addItemRequest = AddItemRequest(
                storeId = storeId,
                productId = productId,
                quantity = quantity,
            ),
        ).parseGenerated<ShoppingCartResponse>()
            .map { it.mapShoppingCart() }

    /**
     * Updates the quantity of a specific item in the shopping cart on the remote platform.
     *
     * @param itemId The ID of the item to update.
     * @param quantity The new quantity of the item.
     * @return The result of the operation, containing the updated shopping cart or an error.
     */
    override suspend fun updateShoppingCartItemQuantity(
        itemId: String,
        quantity: String,
    ): Outcome<ShoppingCart, Failure> =
        shoppingCartApi.shoppingCartApiV1ShoppingCartsDefaultItemsItemIdQuantityPut(
            itemId = itemId,
            updateItemQuantityRequest = UpdateItemQuantityRequest(
                selected = quantity,
            ),
        ).parseGenerated<ShoppingCartResponse>()
            .map { it.mapShoppingCart() }

    /**
     * Retrieves the current shopping cart from the remote platform.
     *
     * @return The result of the operation, containing the shopping cart or an error.
     */
    override suspend fun getShoppingCart(): Outcome<ShoppingCart, Failure> =
        shoppingCartApi.shoppingCartApiV1ShoppingCartsDefaultGet()
            .parseGenerated<ShoppingCartResponse>()
            .map { it.mapShoppingCart() }
}

/*
 * Covers the operations on the shopper's default shopping cart: reading and deleting the whole
 * cart, adding items, and changing, annotating or removing a single item. Each method fills a
 * fresh RequestConfig with its HTTP method, a fixed path and requiresAuthentication = true. It
 * then calls the inherited request when there is no body, or jsonRequest when a request model goes
 * along, and returns that Outcome unchanged. No state is kept between calls, because the empty
 * query and header maps are created anew for each call.
 */
package com.caltano.platform.swiftlyservice.shoppingcart.api

import com.caltano.platform.swiftlyservice.shoppingcart.model.AddItemRequest
import com.caltano.platform.swiftlyservice.shoppingcart.model.ItemNoteRequest
import com.caltano.platform.swiftlyservice.shoppingcart.model.UpdateItemQuantityRequest
import failure.Failure
import app.http.HttpClient
import app.http.HttpResponseBody
import flow.OperationWrapper as ApiConfiguration
import flow.ErrorHandler
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Constructor arguments are forwarded to ApiClient in its own order, with errorHandler ahead of
 * httpClient; logging and strict default to false and baseUrl to null.
 */
open class ShoppingCartApi(
    configuration: ApiConfiguration?,
    httpClient: HttpClient,
    logging: Boolean = false,
    errorHandler: ErrorHandler,
    baseUrl: String? = null,
    strict: Boolean = false
) : ApiClient(configuration, errorHandler, httpClient, logging, baseUrl, strict) {

    /**
     * Delete default shopping cart
     *
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultDelete(
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        // The query and header maps stay empty for every call in this class, but they are still
        // passed to RequestConfig.
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val request = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/shopping-cart/api/v1/shopping-carts/default",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        // Deleting and reading the cart share one path and differ only in RequestMethod, so any
        // change to that path has to be made in both methods.
        return request(request, null,authorization)
    }
    /**
     * Get default shopping cart
     *
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultGet(
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        val request = RequestConfig(
            method = RequestMethod.GET,
            path = "/shopping-cart/api/v1/shopping-carts/default",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        // Like the delete above, this call passes a null body and needs only the authorization
        // value.
        return request(request, null,authorization)
    }
    /**
     * Delete item from default shopping cart
     *
     * @param itemId  
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultItemsItemIdDelete(
        itemId: kotlin.String,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // The itemId text replaces the {itemId} placeholder exactly as given, so "42" yields
        // /shopping-cart/api/v1/shopping-carts/default/items/42. The note and quantity methods
        // below repeat the same substitution.
        val request = RequestConfig(
            method = RequestMethod.DELETE,
            path = "/shopping-cart/api/v1/shopping-carts/default/items/{itemId}"
            .replace("{" + "itemId" + "}", "${itemId}"),
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        return request(request, null,authorization)
    }
    /**
     * Update item note
     *
     * @param itemId  
     * @param itemNoteRequest  (optional)
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultItemsItemIdNotePut(
        itemId: kotlin.String,
        itemNoteRequest: ItemNoteRequest? = null,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // This PUT targets the item's note sub-path, and itemNoteRequest is passed through to
        // jsonRequest as is, even when null.
        val request = RequestConfig(
            method = RequestMethod.PUT,
            path = "/shopping-cart/api/v1/shopping-carts/default/items/{itemId}/note"
            .replace("{" + "itemId" + "}", "${itemId}"),
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        return jsonRequest(request,itemNoteRequest,authorization)
    }
    /**
     * Update item quantity
     *
     * @param itemId  
     * @param updateItemQuantityRequest  (optional)
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultItemsItemIdQuantityPut(
        itemId: kotlin.String,
        updateItemQuantityRequest: UpdateItemQuantityRequest? = null,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Mirrors the note update but targets the quantity sub-path, so a quantity and a note for
        // the same item are set by two separate calls.
        val request = RequestConfig(
            method = RequestMethod.PUT,
            path = "/shopping-cart/api/v1/shopping-carts/default/items/{itemId}/quantity"
            .replace("{" + "itemId" + "}", "${itemId}"),
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        return jsonRequest(request,updateItemQuantityRequest,authorization)
    }
    /**
     * Add items to default shopping cart
     *
     * @param addItemRequest  (optional)
     * @param authorization  (optional)
     */
    open suspend fun shoppingCartApiV1ShoppingCartsDefaultItemsPost(
        addItemRequest: AddItemRequest? = null,
        authorization: kotlin.String? = null
    ): Outcome<HttpResponseBody, Failure> {
        val query: MutableMap<kotlin.String, kotlin.collections.List<kotlin.String>> = mutableMapOf()
        val headers: MutableMap<kotlin.String, kotlin.String> = mutableMapOf()
        // Adding items posts to the items collection path with no itemId, so what to add travels
        // only in addItemRequest, which may be null.
        val request = RequestConfig(
            method = RequestMethod.POST,
            path = "/shopping-cart/api/v1/shopping-carts/default/items",
            headers = headers,
            query = query,
            requiresAuthentication = true,
        )
        // As with the other calls that carry a body, jsonRequest is used rather than request, and
        // authorization is passed alongside the body.
        return jsonRequest(request,addItemRequest,authorization)
    }
}

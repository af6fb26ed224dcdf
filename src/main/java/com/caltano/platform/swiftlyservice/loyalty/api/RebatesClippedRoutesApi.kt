/*
 * Wraps three routes of the clipped-rebates service for one tenant and customer: two GET calls
 * that read clipped and redeemed rebates, and one POST that sends a list of strings. Each method
 * builds a RequestConfig from an empty query map, a header map that holds the JWT only when one is
 * given, and a path filled from the tenant and customer arguments. It then hands the config to the
 * inherited request or jsonRequest, with authName passed as headerToRemove. The POST wraps its
 * list in a private type whose serializer writes only the bare list. The class adds no fields of
 * its own, so the calls do not depend on one another's order.
 */
package com.caltano.platform.swiftlyservice.loyalty.api

import errors.Failure
import flow.FlowCollector
import flow.OperationWrapper
import app.http.HttpClient
import app.http.HttpResponseBody
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import org.openapitools.client.infrastructure.ApiClient
import org.openapitools.client.infrastructure.RequestConfig
import org.openapitools.client.infrastructure.RequestMethod
import outcome.Outcome

/**
 * Every constructor argument goes straight to ApiClient; this class only builds a fresh config for
 * each call.
 */
@Suppress("ArrayInDataClass", "EnumEntryName", "RemoveRedundantQualifierName", "UnusedImport")
open class RebatesClippedRoutesApi(
    operationWrapper: OperationWrapper?, 
    httpClient: HttpClient, 
    isDebug: Boolean = false, 
    errorHandler: FlowCollector, 
    apiKey: String? = null, 
    isLogging: Boolean = false
): ApiClient(operationWrapper, errorHandler, httpClient, isDebug, apiKey, isLogging) {



    /**
    * 
    * Get a user&#39;s clipped rebates
    * 
    * @param customer 
    * @param tenant 
    * @param jwt Pass id token
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    open suspend fun rebatesClippedTenantCustomerCustomerGet(customer: kotlin.String, tenant: kotlin.String, jwt: kotlin.String? = null, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // Stays empty because none of these routes take query parameters, but RequestConfig still
        // receives a map.
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        // The identity token goes out under the literal header name "JWT (identity)" only when jwt
        // is non-null; with jwt = null the header map stays empty.
        if (jwt != null) {
            localVariableHeaders["JWT (identity)"] = jwt
        }
        val localQueries = localVariableQuery

        // Placeholders are replaced verbatim with String.replace, customer first and then tenant;
        // for example tenant "t1" and customer "c9" give "/rebates/clipped/t1/customer/c9".
        // requiresAuthentication is false for every route in this class.
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/rebates/clipped/{tenant}/customer/{customer}".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        // The second argument is null because this GET sends no body; authName is forwarded as
        // headerToRemove, and the Outcome from request is returned unchanged.
        return request(
            localVariableConfig,
            null,
            headerToRemove = authName
        )
    }


    /**
    * 
    * Post clipped rebates for a customer
    * 
    * @param customer 
    * @param tenant 
    * @param requestBody values sent as the request body
    * @param jwt Pass id token
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    open suspend fun rebatesClippedTenantCustomerCustomerPost(customer: kotlin.String, tenant: kotlin.String, requestBody: kotlin.collections.List<kotlin.String>, jwt: kotlin.String? = null, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        // The list is wrapped rather than sent directly so that the wrapper's own serializer,
        // defined below, is used; an empty list is wrapped the same way.
        val localVariableBody: RebatesClippedTenantCustomerCustomerPostRequest = @Suppress("DEPRECATION") RebatesClippedTenantCustomerCustomerPostRequest(requestBody)
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        if (jwt != null) {
            localVariableHeaders["JWT (identity)"] = jwt
        }
        val localQueries = localVariableQuery

        val localVariableConfig = RequestConfig(
            RequestMethod.POST,
            "/rebates/clipped/{tenant}/customer/{customer}".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        // jsonRequest is used here instead of request because this route carries the wrapped list
        // as its body.
        return jsonRequest(
            localVariableConfig,
            headerToRemove = authName,
			body = localVariableBody
        )
    }


    /**
    * 
    * Get user&#39;s redeemed rebates
    * 
    * @param customer 
    * @param tenant 
    * @param jwt Pass id token
    * @param authName auth name for the request
    * @return HttpResponseBody
    */
    open suspend fun rebatesClippedTenantCustomerCustomerRedeemedGet(customer: kotlin.String, tenant: kotlin.String, jwt: kotlin.String? = null, authName: kotlin.String? = null) : Outcome<HttpResponseBody, out Failure> {
        val localVariableQuery: MutableMap<String, List<String>> = mutableMapOf()
        val localVariableHeaders: MutableMap<String, String> = mutableMapOf()
        if (jwt != null) {
            localVariableHeaders["JWT (identity)"] = jwt
        }
        val localQueries = localVariableQuery

        // Same path as the clipped GET with "/redeemed" appended; for example tenant "t1" and
        // customer "c9" give "/rebates/clipped/t1/customer/c9/redeemed".
        val localVariableConfig = RequestConfig(
            RequestMethod.GET,
            "/rebates/clipped/{tenant}/customer/{customer}/redeemed".replace("{customer}", customer.toString()).replace("{tenant}", tenant.toString()),
            query = localQueries,
            requiresAuthentication = false,
            headers = localVariableHeaders
        )

        return request(
            localVariableConfig,
            null,
            headerToRemove = authName
        )
    }

    /**
     * The annotation makes the companion object the serializer, so encoding skips the value
     * property and writes only the list it holds.
     */
    @Serializable(with = RebatesClippedTenantCustomerCustomerPostRequest.Companion::class)
    private class RebatesClippedTenantCustomerCustomerPostRequest(val value: kotlin.collections.List<kotlin.String>) {
        companion object : KSerializer<RebatesClippedTenantCustomerCustomerPostRequest> {
            /**
             * All of the work is delegated to the stock list-of-strings serializer.
             */
            private val serializer: KSerializer<kotlin.collections.List<kotlin.String>> = ListSerializer(kotlin.String.serializer())
            private val elementDescriptor: SerialDescriptor = serializer.descriptor
            /**
             * Reusing the list's descriptor makes the format see a plain list, so listOf("a", "b")
             * is written as ["a", "b"] and not as {"value": ["a", "b"]}.
             */
            override val descriptor: SerialDescriptor get() = elementDescriptor
            /**
             * Decoding reads a list of strings and wraps it again, so serialize and deserialize
             * round-trip the same value.
             */
            override fun deserialize(decoder: Decoder): RebatesClippedTenantCustomerCustomerPostRequest = RebatesClippedTenantCustomerCustomerPostRequest(serializer.deserialize(decoder))
            override fun serialize(encoder: Encoder, obj: RebatesClippedTenantCustomerCustomerPostRequest) = serializer.serialize(encoder, obj.value)
        }
    }
}

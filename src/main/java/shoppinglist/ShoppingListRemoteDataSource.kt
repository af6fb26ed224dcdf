/*
 * Implements the shopping list API on top of the generated ShoppingListV1Api client: it fetches
 * the default list, copies another shopper's list, and sends a batch of local operations as server
 * actions. Each public method calls the client once and maps the response body through a parser
 * object. That parser decodes the JSON with unknown keys ignored and lenient parsing on, and
 * brackets the work with verbose timing logs. Exceptions thrown during that mapping become
 * Failure.Unexpected. Updates turn each ShoppingListOperation into an ActionRequest, then scan the
 * per-action results for a list-size rejection.
 */
package shoppinglist

import co.touchlab.kermit.Severity
import com.caltano.platform.swiftlyservice.shoppinglist.api.ShoppingListV1Api
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionRequest
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionRequestAttributes
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionRequestItem
import com.caltano.platform.swiftlyservice.shoppinglist.model.ActionType
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemRequestAttributes
import com.caltano.platform.swiftlyservice.shoppinglist.model.ResultType
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListActionsRequest
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListActionsResponse
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListCopyRequest
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import app.shoppinglist.data.ShoppingListApi
import failure.Failure
import app.http.HttpResponseBody
import app.product.ListItem
import kotlin.random.Random
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import util.appLogger
import app.mapping.ShoppingListOperation
import outcome.Outcome
import outcome.flatMapSuspend

/**
 * Holds no state besides the injected client, so calls do not depend on each other and may run in
 * any order.
 */
class ShoppingListRemoteDataSource(
    private val shoppingListApi: ShoppingListV1Api
) : ShoppingListApi {
    /**
     * The try wraps only the mapping step, so a decoding exception from GetResponseParser becomes
     * Failure.Unexpected, while the GET call itself sits outside it.
     */
    override suspend fun fetchShoppingList(): Outcome<ShoppingListResponse, Failure> {
        val response = shoppingListApi
            .shoppingListApiV1ShoppingListsDefaultGet()
        return try {
            response
                .map(GetResponseParser(true, true))
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
    }

    /**
     * Posts a copy of listId from the shopper userId and returns the list from the copy response.
     */
    override suspend fun copyShoppingList(listId: String, userId: String): Outcome<ShoppingListResponse, Failure> {
        // The source list id goes out as fromShoppingListId and the shopper as fromShopperId; the
        // reply decodes into the same ShoppingListResponse type that fetch returns.
        val response = shoppingListApi
            .shoppingListApiV1ShoppingListsDefaultCopyPost(
                ShoppingListCopyRequest(
                    fromShoppingListId = listId,
                    fromShopperId = userId
                )
            )
        return try {
            response
                .map(CopyResponseParser(true, true))
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }
    }

    override suspend fun updateShoppingList(
        listId: String,
        operations: List<ShoppingListOperation>
    ): Outcome<Unit, Failure> {
        // listId is sent in the request's revision field, and actions keep the order of
        // operations; an empty operations list still sends a request with no actions.
        val response = shoppingListApi.shoppingListApiV1ShoppingListsDefaultActionsPost(
            ShoppingListActionsRequest(
                revision = listId,
                actions = operations.map { it.toActionRequest() }
            )
        )
        return try {
            response
                .map(ActionsResponseParser(true, true))
        } catch (e: Exception) {
            Outcome.Failure(Failure.Unexpected(e))
        }.flatMapSuspend { actionsResponse ->
            // an action rejected for exceeding the list size turns the whole sync into a failure
            var finalResult: Outcome<Unit, Failure> = Outcome.Success(Unit)
            // Every result is checked with no early exit, and failures with any other code leave
            // Success. For example, [SUCCESS, FAILED "max-list-size-exceeded"] yields
            // Failure.MaxListSizeExceeded, [FAILED "other"] yields Success, and an empty list
            // yields Success.
            for (result in actionsResponse.actionResults) {
                if (result.result == ResultType.FAILED && result.failure?.failureCode == "max-list-size-exceeded") {
                    finalResult = Outcome.Failure(Failure.MaxListSizeExceeded)
                }
            }
            finalResult
        }
    }

    /**
     * Every request carries the operation's correlationId and the type from toActionType. The
     * subtype decides the other fields: key and item for Add, attributes for the two Replace
     * cases, a title for UpdateTitle, and the whole itemOrder for Reorder. The when has no else
     * branch, so a new ShoppingListOperation subtype will not compile here until it is handled.
     */
    private fun ShoppingListOperation.toActionRequest(): ActionRequest {
        val correlationId = correlationId
        val actionType = toActionType()

        return when (this) {
            is ShoppingListOperation.Add -> ActionRequest(
                correlationId,
                actionType,
                key = item.id,
                item = ActionRequestItem(
                    title = item.title,
                    attributes = item.toItemAttributes()
                )
            )

            is ShoppingListOperation.Remove -> ActionRequest(correlationId, actionType, itemId)
            is ShoppingListOperation.SetCompletion -> ActionRequest(correlationId, actionType, itemId)
            is ShoppingListOperation.ReplaceWithProduct -> ActionRequest(
                correlationId,
                actionType,
                key = product.id,
                attributes = ActionRequestAttributes(
                    productId = product.productId
                )
            )

            is ShoppingListOperation.ReplaceWithFlyer -> ActionRequest(
                correlationId,
                actionType,
                key = flyer.id,
                attributes = ActionRequestAttributes(
                    flyerId = flyer.flyerItemId
                )
            )

            is ShoppingListOperation.UpdateTitle -> {
                // The item id is passed positionally, in the same slot Remove and SetCompletion
                // use, and the new title is passed by name.
                ActionRequest(
                    correlationId,
                    actionType,
                    itemId,
                    title = title
                )
            }

            is ShoppingListOperation.Reorder -> {
                // Reorder passes no item id; only the full idsOrder list is sent as itemOrder.
                ActionRequest(
                    correlationId = correlationId,
                    action = actionType,
                    itemOrder = idsOrder
                )
            }
        }
    }

    /**
     * Must stay in step with toActionRequest, whose fields depend on this type. Both Replace cases
     * share UPDATE_ITEM_ATTRIBUTES, and their requests differ only in whether productId or flyerId
     * is set.
     */
    private fun ShoppingListOperation.toActionType(): ActionType {
        return when (this) {
            is ShoppingListOperation.Add -> ActionType.ADD_ITEM
            is ShoppingListOperation.Remove -> ActionType.DELETE_ITEM
            is ShoppingListOperation.SetCompletion -> if (isCompleted) {
                // isCompleted true maps to SET_ITEM_COMPLETED and false maps to SET_ITEM_ACTIVE,
                // so one operation type covers both directions.
                ActionType.SET_ITEM_COMPLETED
            } else {
                ActionType.SET_ITEM_ACTIVE
            }

            is ShoppingListOperation.ReplaceWithProduct -> ActionType.UPDATE_ITEM_ATTRIBUTES
            is ShoppingListOperation.ReplaceWithFlyer -> ActionType.UPDATE_ITEM_ATTRIBUTES
            is ShoppingListOperation.UpdateTitle -> ActionType.UPDATE_ITEM_TITLE
            is ShoppingListOperation.Reorder -> ActionType.CHANGE_ITEM_ORDER
        }
    }

    /**
     * Write-in items link to no product or flyer, so they return null attributes, and their Add
     * request carries only the title.
     */
    private fun ListItem.toItemAttributes(): ItemRequestAttributes? {
        return when (this) {
            is ListItem.Flyer -> toFlyerAttributes()
            is ListItem.Product -> toProductAttributes()
            is ListItem.WriteIn -> null
        }
    }

    /**
     * Sends productId alone and no title.
     */
    private fun ListItem.Product.toProductAttributes() = ItemRequestAttributes(
        productId = productId
    )

    /**
     * Flyer items send their flyerItemId under flyerId and set no other attribute.
     */
    private fun ListItem.Flyer.toFlyerAttributes() = ItemRequestAttributes(
        flyerId = flyerItemId
    )

    /**
     * Decodes a body into ShoppingListResponse for fetch. CopyResponseParser and
     * ActionsResponseParser repeat this logic and differ only in target type and config class, so
     * a change to one usually belongs in all three.
     */
    private class GetResponseParser(ignoreUnknownKeys: Boolean, isLenient: Boolean) : (HttpResponseBody) -> ShoppingListResponse {
        private val ignoreUnknownKeys = ignoreUnknownKeys
        private val isLenient = isLenient

        override fun invoke(responseBody: HttpResponseBody): ShoppingListResponse {
            // random id that pairs the "started" and "done" timing entries
            val timingId = Random.nextInt()
            val startLogger = appLogger()
            // Verbose is Kermit's lowest severity, so this passes only when the minimum severity
            // is Verbose itself; otherwise no timing entry is built.
            if (startLogger.config.minSeverity <= Severity.Verbose) {
                startLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing started $timingId")
            }
            // A fresh Json instance is built on every call from the flags stored at construction.
            val json = Json(
                builderAction = GetJsonConfig(ignoreUnknownKeys, isLenient)
            )
            // A null body becomes an empty string, which is not a JSON object, so decoding throws
            // and the caller's catch reports Failure.Unexpected.
            val result = json.decodeFromString<ShoppingListResponse>(responseBody.body ?: "")
            val doneLogger = appLogger()
            if (doneLogger.config.minSeverity <= Severity.Verbose) {
                doneLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing done $timingId")
            }
            return result
        }
        // Applied to the JsonBuilder inside Json(...): ignoreUnknownKeys lets the response carry
        // fields the model lacks, and isLenient accepts relaxed syntax such as unquoted strings.
        private class GetJsonConfig(ignoreUnknownKeys: Boolean, isLenient: Boolean) :
            (JsonBuilder) -> Unit {

            private val ignoreUnknownKeys = ignoreUnknownKeys
            private val isLenient = isLenient
            override fun invoke(builder: JsonBuilder) {
                builder.ignoreUnknownKeys = ignoreUnknownKeys
                builder.isLenient = isLenient
            }
        }
    }

    /**
     * Used by copyShoppingList, with the same decoding and timing steps as GetResponseParser.
     */
    private class CopyResponseParser(ignoreUnknownKeys: Boolean, isLenient: Boolean) :
        (HttpResponseBody) -> ShoppingListResponse {
        private val ignoreUnknownKeys = ignoreUnknownKeys
        private val isLenient = isLenient
        override fun invoke(responseBody: HttpResponseBody): ShoppingListResponse {
            // random id that pairs the "started" and "done" timing entries
            val timingId = Random.nextInt()
            val startLogger = appLogger()
            if (startLogger.config.minSeverity <= Severity.Verbose) {
                startLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing started $timingId")
            }
            val json = Json(
                builderAction = CopyJsonConfig(ignoreUnknownKeys, isLenient)
            )
            // A null body is decoded as an empty string here too, so decoding throws instead of
            // returning an empty list.
            val result = json.decodeFromString<ShoppingListResponse>(responseBody.body ?: "")
            val doneLogger = appLogger()
            if (doneLogger.config.minSeverity <= Severity.Verbose) {
                doneLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing done $timingId")
            }
            return result
        }
        /**
         * Sets the same two flags as GetJsonConfig on the builder.
         */
        private class CopyJsonConfig(ignoreUnknownKeys: Boolean, isLenient: Boolean) :
            (JsonBuilder) -> Unit {
            private val ignoreUnknownKeys = ignoreUnknownKeys
            private val isLenient = isLenient
            override fun invoke(builder: JsonBuilder) {
                builder.ignoreUnknownKeys = ignoreUnknownKeys
                builder.isLenient = isLenient
            }
        }
    }

    /**
     * Decodes the actions reply, whose actionResults the update method scans after this returns.
     */
    private class ActionsResponseParser(ignoreUnknownKeys: Boolean, isLenient: Boolean) :
        (HttpResponseBody) -> ShoppingListActionsResponse {
        private val ignoreUnknownKeys = ignoreUnknownKeys
        private val isLenient = isLenient
        override fun invoke(responseBody: HttpResponseBody): ShoppingListActionsResponse {
            // random id that pairs the "started" and "done" timing entries
            val timingId = Random.nextInt()
            val startLogger = appLogger()
            if (startLogger.config.minSeverity <= Severity.Verbose) {
                startLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing started $timingId")
            }
            val json = Json(
                builderAction = ActionsJsonConfig(ignoreUnknownKeys, isLenient)
            )
            // An exception here surfaces through updateShoppingList's catch as Failure.Unexpected,
            // before any result scan happens.
            val result = json.decodeFromString<ShoppingListActionsResponse>(responseBody.body ?: "")
            val doneLogger = appLogger()
            if (doneLogger.config.minSeverity <= Severity.Verbose) {
                doneLogger.log(Severity.Verbose, "Timing", null, "HTTP parsing done $timingId")
            }
            return result
        }
        /**
         * Uses the same flag handling as the other two config classes, so the action reply
         * tolerates unknown fields in the same way.
         */
        private class ActionsJsonConfig(ignoreUnknownKeys: Boolean, isLenient: Boolean) :
            (JsonBuilder) -> Unit {
            private val ignoreUnknownKeys = ignoreUnknownKeys
            private val isLenient = isLenient
            override fun invoke(builder: JsonBuilder) {
                builder.ignoreUnknownKeys = ignoreUnknownKeys
                builder.isLenient = isLenient
            }
        }
    }
}

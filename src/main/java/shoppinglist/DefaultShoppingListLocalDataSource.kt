/*
 * Keeps a shopping list and a queue of pending list edits in a local database, and exposes both as
 * flows. saveShoppingList turns a server response plus catalog and flyer lookups into rows for
 * three item tables, then reloads the merged list into a state flow. updateItem, removeItem,
 * removeItems and flush change the queue, and each then emits a signal on actionChannel that makes
 * every active collector of queue re-read the pending actions. Every database read and write goes
 * through executeQuery, so all of them run on the injected coroutine context. Each queued action
 * is stored as an action row plus a payload row that shares its correlation id.
 */
package shoppinglist

import com.caltano.platform.data.shoppinglist.impl.database.ActionTypeDb
import app.mapping.ShoppingListOperation as Action
import app.product.ShoppingList
import app.product.ShoppingListError
import app.product.ListItem as ShoppingListItem
import com.caltano.platform.feature.core.products.model.PricingError
import com.caltano.platform.feature.core.products.model.PricingTemplate
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemResponse
import com.caltano.platform.swiftlyservice.shoppinglist.model.ItemStatus
import com.caltano.platform.swiftlyservice.shoppinglist.model.ShoppingListResponse
import threading.defaultSingleThreadedContext
import app.shoppinglist.data.ShoppingListCache
import app.shoppinglist.data.ShoppingListItemDao
import failure.Failure
import app.flyer.FlippFlyerProduct as FlyerProduct
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.withContext
import kotlinx.datetime.LocalDate
import app.util2.logger
import com.squareup.sqldelight.Query
import outcome.Outcome
import app.shopping.FlyerAction as FlyerActionRow
import app.shopping.Flyer as FlyerItemRow
import app.shopping.ProductAction as ProductActionRow
import app.shopping.Product2 as ProductItemRow
import app.shopping.WriteIn as WriteInItemRow
import promotions.Product as CatalogProduct
import promotions.PromotionDetails
import promotions.PricingData
import promotions.PricingState
import shoppinglist.database.ShoppingListDb
import kotlin.coroutines.CoroutineContext

/**
 * Serves as both the list cache and the pending-action store. Each query block runs inside
 * singleThreadedCoroutineContext, so the duplicate check and insert in updateItem do not
 * interleave with other calls made through this class, as long as that context runs one task at a
 * time.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class DefaultShoppingListLocalDataSource(
    private val database: ShoppingListDb,
    private val singleThreadedCoroutineContext: CoroutineContext = defaultSingleThreadedContext(),
) : ShoppingListCache, ShoppingListItemDao {
    // Emits the head of the pending queue whenever it changes.
    override fun observeItems(): Flow<Action> = queue
            .mapNotNull { it.firstOrNull() }
            .distinctUntilChangedBy { it.correlationId }

    /**
     * The signal is emitted only after the delete block finishes, so the reload started by queue
     * sees the row already gone and observeItems moves on to the next head.
     */
    override suspend fun removeItem(action: Action) {
        executeQuery {
            actionQueries.deleteAction(action.correlationId)
        }
        actionChannel.emit(Unit)
    }

    /**
     * Records one queued action. The type comes from the action's class, and for Add also from the
     * item's class. The duplicate check, the action row and the payload row then all run in one
     * executeQuery block. For example, Add with a Product item maps to ADD_PRODUCT, whose payload
     * goes to productActionQueries.
     */
    override suspend fun updateItem(action: Action): Outcome<Unit, ShoppingListError> {
        val result = executeQuery<Outcome<Unit, ShoppingListError>> {
            val type = when (action) {
                is Action.Add -> when (action.item) {
                    is ShoppingListItem.Product -> ActionTypeDb.ADD_PRODUCT
                    is ShoppingListItem.Flyer -> ActionTypeDb.ADD_FLYER
                    is ShoppingListItem.WriteIn -> ActionTypeDb.ADD_WRITE_IN
                }
                is Action.ReplaceWithProduct -> ActionTypeDb.REPLACE_WITH_PRODUCT
                is Action.ReplaceWithFlyer -> ActionTypeDb.REPLACE_WITH_FLYER
                is Action.Remove -> ActionTypeDb.REMOVE
                is Action.UpdateTitle -> ActionTypeDb.UPDATE_TITLE
                is Action.SetCompletion -> ActionTypeDb.SET_COMPLETION
                is Action.Reorder -> ActionTypeDb.REORDER
            }
            // Only add and replace types are checked, because the other types get a null key and
            // pass. A duplicate returns DuplicateEntry and writes nothing.
            if (isAlreadyInList(this, action, type)) {
                Outcome.Failure(ShoppingListError.DuplicateEntry)
            } else {
                // The action row goes in before the payload row. readActions starts from action
                // rows and drops any whose payload lookup returns null.
                actionQueries.insertAction(action.correlationId, type)
                // toDbOperation only builds the write, so invoke is needed here for the payload
                // row to be stored.
                toDbOperation(this, action).invoke()
                Outcome.Success(Unit)
            }
        }
        // The signal is sent even when the result is a DuplicateEntry failure, so collectors then
        // re-read an unchanged queue.
        actionChannel.emit(Unit)
        return result
    }

    override suspend fun saveShoppingList(
        response: ShoppingListResponse,
        products: List<CatalogProduct>,
        flyerProducts: List<FlyerProduct>,
    ): Outcome<Unit, Failure> {
        // Each response item picks its kind by attribute: a flyer id wins over a product id, and
        // with neither it becomes a write-in. Flyer items without a matching flyer product come
        // back null and are dropped by mapNotNull.
        val entries = response.items.mapNotNull { item ->
            val product = products.firstOrNull { it.id == item.attributes?.productId }
            val flyerProduct = flyerProducts.firstOrNull { it.flyerId == item.attributes?.flyerId }
            if (item.attributes?.flyerId != null) {
                flyerItemFromResponse(
                    item = item,
                    flyerProduct = flyerProduct,
                )
            } else if (item.attributes?.productId != null) {
                productFromResponse(item, product)
            } else {
                writeInFromResponse(item)
            }
        }
        // Purges, marks the new list and writes its items in one block. The index in the filtered
        // list becomes the stored position that readShoppingList sorts by. For example, if the
        // flyer at index 1 of three items was dropped, the third item is stored at position 1.
        val result = executeQuery<Outcome<Unit, Failure>> {
            shoppingListQueries.purgeStale()
            shoppingListQueries.markStale(response.listId, response.revision)
            entries.forEachIndexed { index, item ->
                persistItem(this, response.listId, index, item)
            }
            Outcome.Success(Unit)
        }
        // The state flow is refreshed from the database, not from entries, so observers see what
        // was stored, including the pricing round trip through toPricingState.
        state.value = loadShoppingList()
        return result
    }

    /**
     * Carries change signals only. The replay of one means a collector that subscribes after a
     * change also receives that signal on top of its onStart load.
     */
    private val actionChannel = MutableSharedFlow<Unit>(1)
    /**
     * Holds the last loaded list. Only saveShoppingList and clearAll set it, so changes to the
     * queue do not update it.
     */
    private val state = MutableStateFlow(ShoppingList.empty)

    // Re-reads the pending actions on start and after every change signal.
    private val queue: Flow<List<Action>> = actionChannel
        .onStart { emit(Unit) }
        .mapLatest { loadQueue() }

    /**
     * queue is a cold flow, so every collector starts its own reload chain. mapLatest cancels a
     * load that is still running when a newer signal arrives.
     */
    override fun observeItemLists(): Flow<List<Action>> = queue

    @Suppress("NestedBlockDepth")
    private fun readActions(database: Database): List<Action> {
        // Walks the action rows in the order observeActions returns them and rebuilds one Action
        // per row from its payload table.
        val actions = mutableListOf<Action>()
        database.actionQueries
            .observeActions()
            .executeAsList()
            .forEach { entry ->
                when (entry.type) {
                    // Add and replace of a product share one payload table, so the stored type
                    // alone picks which Action is built.
                    ActionTypeDb.ADD_PRODUCT, ActionTypeDb.REPLACE_WITH_PRODUCT -> {
                        queryOne { database.productActionQueries.observeProductPricing(entry.correlationId) }
                            ?.let { row ->
                                val product = toProductItem(row)
                                actions.add(
                                    if (entry.type == ActionTypeDb.ADD_PRODUCT) {
                                        Action.Add(entry.correlationId, product)
                                    } else {
                                        Action.ReplaceWithProduct(entry.correlationId, product)
                                    },
                                )
                            }
                    }
                    ActionTypeDb.ADD_FLYER, ActionTypeDb.REPLACE_WITH_FLYER -> {
                        queryOne { database.flyerActionQueries.observeItems(entry.correlationId) }
                            ?.let { row ->
                                val flyer = toFlyerEntry(row)
                                actions.add(
                                    if (entry.type == ActionTypeDb.ADD_FLYER) {
                                        Action.Add(entry.correlationId, flyer)
                                    } else {
                                        Action.ReplaceWithFlyer(entry.correlationId, flyer)
                                    },
                                )
                            }
                    }
                    // Write-in payloads keep no completion flag, so a queued write-in is always
                    // rebuilt as not completed.
                    ActionTypeDb.ADD_WRITE_IN -> {
                        queryOne { database.writeInActionQueries.observeOrder(entry.correlationId) }
                            ?.let { row ->
                                actions.add(
                                    Action.Add(
                                        entry.correlationId,
                                        writeInItem(
                                            id = row.itemId,
                                            title = row.title,
                                            isCompleted = false,
                                        ),
                                    ),
                                )
                            }
                    }
                    ActionTypeDb.REMOVE -> {
                        queryOne { database.removeQueries.observeNotes(entry.correlationId) }
                            ?.let { row ->
                                actions.add(Action.Remove(entry.correlationId, row.itemId))
                            }
                    }
                    ActionTypeDb.UPDATE_TITLE -> {
                        queryOne { database.updateTitleQueries.observeQuantity(entry.correlationId) }
                            ?.let { row ->
                                actions.add(Action.UpdateTitle(entry.correlationId, row.itemId, row.title))
                            }
                    }
                    ActionTypeDb.SET_COMPLETION -> {
                        queryOne { database.setCompletionQueries.observeSyncFlags(entry.correlationId) }
                            ?.let { row ->
                                actions.add(Action.SetCompletion(entry.correlationId, row.itemId, row.isCompleted))
                            }
                    }
                    ActionTypeDb.REORDER -> {
                        queryOne { database.reorderQueries.observeTags(entry.correlationId) }
                            ?.let { row ->
                                actions.add(Action.Reorder(entry.correlationId, row.ids))
                            }
                    }
                    else -> error("Item action not found!")
                }
            }

        // A row whose payload lookup returns null is skipped, so the result can be shorter than
        // the list of action rows.
        return actions
    }

    private fun readShoppingList(database: Database): ShoppingList {
        // With no list row the result is empty, whatever rows the three item tables still hold.
        val listRow = database.shoppingListQueries
            .observeStale()
            .executeAsOneOrNull() ?: return ShoppingList.empty
        val writeIns = mapWriteIns(
            database.writeInQueries
                .observeCategories()
                .executeAsList(),
        )
        val products = mapProductItems(
            database.productQueries
                .observeTemplates()
                .executeAsList(),
        )
        val flyers = mapFlyerItems(
            database.flyerQueries
                .observeLists()
                .executeAsList(),
        )
        // Merges the three item kinds by stored position. sortedBy is stable, so on equal
        // positions write-ins stay before products and products before flyers. For example,
        // write-in at 2, product at 0 and flyer at 1 give product, flyer, write-in.
        val entries = (writeIns + products + flyers)
            .sortedBy { it.first }
            .map {
                it.second
            }
        return ShoppingList(
            id = listRow.id,
            revisionId = listRow.revisionId,
            items = entries,
        )
    }

    /**
     * Both loaders read inside executeQuery, so they never run alongside a write made through this
     * class.
     */
    private suspend fun loadShoppingList(): ShoppingList = executeQuery { readShoppingList(this) }

    private suspend fun loadQueue(): List<Action> = executeQuery { readActions(this) }

    private fun toFlyerEntry(row: FlyerActionRow): ShoppingListItem.Flyer {
        // insertFlyerAction stores the dates as LocalDate text, and they are parsed back here.
        // parse throws if the text is not in ISO date form. A queued flyer is always rebuilt as
        // not completed.
        val endDate = LocalDate.parse(row.validTo)
        val startDate = LocalDate.parse(row.validFrom)
        return ShoppingListItem.Flyer(
            row.itemId,
            false,
            row.title,
            row.flyerItemId,
            row.imageUrl,
            row.prePrice,
            row.postPrice,
            row.price,
            startDate,
            endDate,
        )
    }

    private fun toFlyerItem(row: FlyerItemRow): ShoppingListItem.Flyer {
        // Same mapping as toFlyerEntry, but from list rows, which keep the completed flag.
        val startDate = LocalDate.parse(row.validFrom)
        val endDate = LocalDate.parse(row.validTo)
        return ShoppingListItem.Flyer(
            row.id,
            row.completed,
            row.title,
            row.flyerItemId,
            row.imageUrl,
            row.prePrice,
            row.postPrice,
            row.price,
            startDate,
            endDate,
        )
    }

    /**
     * Pairs each row with its position as an Int for the merge in readShoppingList.
     */
    private fun mapFlyerItems(rows: List<FlyerItemRow>): List<Pair<Int, ShoppingListItem>> =
        rows.map { it.position.toInt() to toFlyerItem(it) }

    private fun flyerItemFromResponse(item: ItemResponse, flyerProduct: FlyerProduct?): ShoppingListItem.Flyer? {
        // The flyer id prefers the response attribute. Without a matching flyer product the item
        // is dropped.
        val flyerId = item.attributes?.flyerId ?: flyerProduct?.flyerId ?: return null
        // This check runs after the id lookup, so a flyer id taken from the response still needs
        // the flyer product for the image, prices and dates.
        if (flyerProduct == null) return null
        return ShoppingListItem.Flyer(
            item.key,
            isCompleted(item.status),
            item.title,
            flyerId,
            flyerProduct.imageUrl,
            flyerProduct.prePriceText,
            flyerProduct.postPriceText,
            flyerProduct.currentPrice,
            flyerProduct.validFrom,
            flyerProduct.validTo,
        )
    }

    // Builds the pricing state from stored price columns; any missing piece yields an error state.
    private fun toPricingState(
        price: String?,
        error: PricingError?,
        template: PricingTemplate?,
        promo: String?,
        qualificationInfo: String?,
        validityInfo: String?,
    ): PricingState = if (error == null && price != null) {
        // A price with no template is treated as unavailable. For example, price "1.99" with a
        // null template gives Error(Unavailable).
        if (template != null) {
            // A stored promo text brings its promotion back with the two info texts.
            PricingState.Data(
                PricingData(price, promo?.let { PromotionDetails(it, qualificationInfo, validityInfo, null) }, template),
            )
        } else {
            PricingState.Error(PricingError.Unavailable)
        }
    } else {
        // A stored error wins over any price columns. A missing price with no error also
        // becomes Unavailable.
        PricingState.Error(error ?: PricingError.Unavailable)
    }

    /**
     * Action payload rows keep no completion flag, so this product is built as not completed,
     * unlike in toProductEntry.
     */
    private fun toProductItem(row: ProductActionRow): ShoppingListItem.Product = ShoppingListItem.Product(
        row.itemId,
        false,
        row.title,
        row.productId,
        row.imageUrl,
        row.aisle,
        toPricingState(
            row.price,
            row.pricingError,
            row.pricingTemplate,
            row.promo,
            row.qualificationInfo,
            row.validityInfo,
        ),
        row.productFlag,
        row.sponsored,
        row.coupons,
    )

    /**
     * The pricing columns that persistItem writes come back through toPricingState. For example, a
     * product saved with null pricing reads back as Error(Unavailable).
     */
    private fun toProductEntry(row: ProductItemRow): ShoppingListItem.Product = ShoppingListItem.Product(
        row.id,
        row.completed,
        row.title,
        row.productId,
        row.imageUrl,
        row.aisle,
        toPricingState(
            row.price,
            row.pricingError,
            row.pricingTemplate,
            row.promo,
            row.qualificationInfo,
            row.validityInfo,
        ),
        row.productFlag,
        row.sponsored,
        row.coupons,
    )

    private fun mapProductItems(rows: List<ProductItemRow>): List<Pair<Int, ShoppingListItem>> =
        rows.map { it.position.toInt() to toProductEntry(it) }

    private fun productFromResponse(item: ItemResponse, product: CatalogProduct?): ShoppingListItem.Product? {
        // Returns null only when the response has no product id. saveShoppingList calls this only
        // when that id is present.
        val productId = item.attributes?.productId ?: return null
        // A product missing from the catalog is still kept. It uses the response title with null
        // image, aisle and pricing, and isSponsored and hasCoupons both false.
        return ShoppingListItem.Product(
            item.key,
            isCompleted(item.status),
            product?.name ?: item.title,
            productId,
            product?.primaryImage,
            product?.aisle,
            product?.pricing,
            product?.flag,
            product?.isSponsored ?: false,
            product?.hasCoupons ?: false,
        )
    }

    private fun writeInItem(id: String, title: String, isCompleted: Boolean): ShoppingListItem.WriteIn =
        ShoppingListItem.WriteIn(id, isCompleted, title)

    private fun mapWriteIns(rows: List<WriteInItemRow>): List<Pair<Int, ShoppingListItem>> =
        rows.map { it.position.toInt() to writeInItem(it.id, it.title, it.isCompleted) }

    private fun writeInFromResponse(item: ItemResponse): ShoppingListItem.WriteIn =
        ShoppingListItem.WriteIn(item.key, isCompleted(item.status), item.title)

    /**
     * Writes one list row into the table for its kind, at the position the caller gives.
     */
    private fun persistItem(database: Database, listId: String, position: Int, item: ShoppingListItem) {
        when (item) {
            is ShoppingListItem.WriteIn -> database.writeInQueries.upsertCategory(
                item.id,
                listId,
                item.isCompleted,
                item.title,
                position.toLong(),
            )
            is ShoppingListItem.Product -> {
                // Pricing is split over columns: Data fills the price, promo, info and template
                // columns, and Error fills only the error column. Any other state, or null, leaves
                // all of them null, which toPricingState reads back as Error(Unavailable).
                val pricing = (item.pricing as? PricingState.Data)?.data
                database.productQueries.upsertTemplate(
                    item.id,
                    item.productId,
                    listId,
                    item.isCompleted,
                    item.title,
                    item.imageUrl,
                    item.aisle,
                    item.isSponsored,
                    item.hasCoupons,
                    position.toLong(),
                    pricing?.promotion?.promo,
                    pricing?.price,
                    pricing?.promotion?.qualificationInfo,
                    pricing?.promotion?.validityInfo,
                    pricing?.template,
                    (item.pricing as? PricingState.Error)?.error,
                    item.flag,
                )
            }
            is ShoppingListItem.Flyer -> database.flyerQueries.insertList(
                item.id,
                listId,
                item.isCompleted,
                item.title,
                item.flyerItemId,
                item.imageUrl,
                item.validFrom.toString(),
                item.validTo.toString(),
                position.toLong(),
                item.prePriceText,
                item.postPriceText,
                item.currentPrice,
            )
            else -> logger.d("Unknown Shopping list item")
        }
    }

    /**
     * Matching depends on each stored item's kind: flyers match by flyerItemId, products by
     * productId and write-ins by title, all against the same key.
     */
    private fun containsItem(items: List<ShoppingListItem>, key: String): Boolean = items.any {
        when (it) {
            is ShoppingListItem.Flyer -> it.flyerItemId == key
            is ShoppingListItem.Product -> it.productId == key
            is ShoppingListItem.WriteIn -> it.title == key
        }
    }

    // Checks the stored list with all queued actions applied for the item an add/replace action targets.
    private fun isAlreadyInList(database: Database, action: Action, type: ActionTypeDb): Boolean {
        // Only Add carries its own item id. For replace types this stays null, so only the key
        // match can report a duplicate.
        val addedItemId = (action as? Action.Add)?.item?.id
        val key = when (type) {
            ActionTypeDb.ADD_PRODUCT -> ((action as Action.Add).item as ShoppingListItem.Product).productId
            ActionTypeDb.ADD_FLYER -> ((action as Action.Add).item as ShoppingListItem.Flyer).flyerItemId
            ActionTypeDb.REPLACE_WITH_PRODUCT -> (action as Action.ReplaceWithProduct).product.productId
            ActionTypeDb.REPLACE_WITH_FLYER -> (action as Action.ReplaceWithFlyer).flyer.flyerItemId
            // Write-ins are compared by title, so two write-ins with the same title count as
            // duplicates.
            ActionTypeDb.ADD_WRITE_IN -> ((action as Action.Add).item as ShoppingListItem.WriteIn).title
            else -> null
        } ?: return false
        // The list and queue are read inside the caller's executeQuery block, so they cannot
        // change through this class before the insert that follows.
        val items = readShoppingList(database).items.toMutableList()
        for (queued in readActions(database)) {
            queued.mapAll(items)
        }
        // For example, if a product with productId p2 is queued by an earlier Add, adding p2 again
        // matches the key and returns true, even before the list itself holds it.
        return containsItem(items, key) || items.any { it.id == addedItemId }
    }

    /**
     * Switches to the injected context, then runs the block with the database as receiver through
     * perform. The block's return value is passed out unchanged.
     */
    private suspend fun <T> executeQuery(query: Database.() -> T): T =
        withContext(singleThreadedCoroutineContext) {
            database.perform { query(this) }
        }

    /**
     * executeAsOneOrNull returns null when there are no rows and throws when the query returns
     * more than one row.
     */
    private fun <T : Any> queryOne(query: () -> Query<T>): T? = query().executeAsOneOrNull()

    /**
     * Builds, but does not run, the payload write for an action. Every branch keys the payload by
     * the action's correlation id so readActions can find it.
     */
    private fun toDbOperation(database: Database, action: Action): () -> Unit {
        val id = action.correlationId
        return when (action) {
            is Action.Add -> when (action.item) {
                is ShoppingListItem.Flyer -> insertFlyerAction(database, id, action.item as ShoppingListItem.Flyer)
                is ShoppingListItem.Product -> insertProductAction(database, id, action.item as ShoppingListItem.Product)
                is ShoppingListItem.WriteIn -> {
                    {
                        // Write-in payloads store only the item id and title, which is why
                        // readActions rebuilds them as not completed.
                        database.writeInActionQueries.reorderItem(id, action.item.id, action.item.title)
                    }
                }
                else -> {
                    logger.d("Unknown Shopping list item")
                    return {}
                }
            }
            is Action.ReplaceWithProduct -> insertProductAction(database, id, action.product)
            is Action.ReplaceWithFlyer -> insertFlyerAction(database, id, action.flyer)
            is Action.Remove -> {
                {
                    database.removeQueries.saveNote(id, action.itemId)
                }
            }
            is Action.UpdateTitle -> {
                {
                    database.updateTitleQueries.updateQuantity(id, action.itemId, action.title)
                }
            }
            is Action.SetCompletion -> {
                {
                    database.setCompletionQueries.setSyncFlag(id, action.itemId, action.isCompleted)
                }
            }
            is Action.Reorder -> {
                {
                    // The whole id order is stored as one value under the correlation id.
                    database.reorderQueries.replaceTags(id, action.idsOrder)
                }
            }
            else -> {
                logger.w("Unknown action type.")
                return {}
            }
        }
    }

    /**
     * Dates are written with toString so toFlyerEntry can parse them back with LocalDate.parse.
     */
    private fun insertFlyerAction(database: Database, id: String, flyer: ShoppingListItem.Flyer): () -> Unit = {
        database.flyerActionQueries.insertItem(
            id,
            flyer.id,
            flyer.flyerItemId,
            flyer.title,
            flyer.imageUrl,
            flyer.validFrom.toString(),
            flyer.validTo.toString(),
            flyer.currentPrice,
            flyer.prePriceText,
            flyer.postPriceText,
        )
    }

    /**
     * Uses the same Data and Error pricing split as persistItem, so toProductItem can rebuild the
     * pricing state with toPricingState.
     */
    private fun insertProductAction(database: Database, id: String, product: ShoppingListItem.Product): () -> Unit = {
        val pricing = (product.pricing as? PricingState.Data)?.data
        database.productActionQueries.updateProductPricing(
            id,
            product.id,
            product.productId,
            product.imageUrl,
            product.title,
            product.aisle,
            product.isSponsored,
            product.hasCoupons,
            pricing?.price,
            pricing?.promotion?.promo,
            pricing?.promotion?.qualificationInfo,
            pricing?.promotion?.validityInfo,
            pricing?.template,
            (product.pricing as? PricingState.Error)?.error,
            product.flag,
        )
    }

    /**
     * A null status, or any status other than COMPLETED, counts as not completed.
     */
    private fun isCompleted(status: ItemStatus?): Boolean = status == ItemStatus.COMPLETED

    /**
     * A new collector of this state flow gets the current list at once, which is
     * ShoppingList.empty before any save.
     */
    override fun observeShoppingList(): Flow<ShoppingList> = state

    /**
     * Purges the stored list first, then resets state, then clears the queue and signals through
     * flush.
     */
    override suspend fun clearAll() {
        executeQuery {
            shoppingListQueries.purgeStale()
        }
        state.value = ShoppingList.empty
        flush()
    }

    /**
     * Deletes every queued action and signals once. With an empty queue, mapNotNull passes nothing
     * on, so observeItems emits nothing until a new action is added.
     */
    suspend fun flush() {
        executeQuery {
            actionQueries.clearActions()
        }
        actionChannel.emit(Unit)
    }

    /**
     * Deletes all given actions in one block and signals once, so collectors reload once rather
     * than once per action. An empty list still sends a signal.
     */
    override suspend fun removeItems(actions: List<Action>) {
        executeQuery {
            actions.forEach {
                actionQueries.deleteAction(it.correlationId)
            }
        }
        actionChannel.emit(Unit)
    }
}

/*
 * Keeps a shopping list whose visible state is the locally cached server list with queued, unsent
 * item operations replayed on top, and pushes those operations to the remote list. Adds and
 * deletes only enqueue an operation, and the state recomputes whenever the cache or the queue
 * emits. performInitialSync sends the whole queue in one request, while syncActions sends
 * operations one at a time as the queue emits them. After either outcome, refresh pulls the server
 * list, fetches product and flyer details concurrently, and saves them to the cache, which updates
 * the state again.
 */
package shoppinglist

import analytics.events.EcomActionFailure
import analytics.events.Logger
import auth.ZalteVoSource
import app.config.ConfigProvider
import failure.Failure
import app.shoppinglist.data.ShoppingListApi
import app.shoppinglist.data.ShoppingListCache
import app.shoppinglist.data.ShoppingListItemDao
import flyers.FlyersRepository
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.supervisorScope
import app.util2.Logging
import app.mapping.ShoppingListOperation
import outcome.Outcome
import outcome.flatMapSuspend
import app.product.ListItem
import app.product.ProductAttributes
import app.product.ShoppingList
import app.product.ShoppingListError
import app.product.isMaxListSizeExceeded
import products.ProductsRepository
import repository.ShoppingListRepository
import sorting.sortItems
import java.util.UUID

/**
 * Product ids are split into requests of at most this size; for example, 250 ids become three
 * requests of 100, 100 and 50.
 */
private const val MAX_PRODUCTS_PER_REQUEST = 100

/**
 * The CoroutineDispatcher used to launch coroutines is injected as a dependency.
 *
 * * Synchronously, the change is applied to the locally stored list (this emits a new value on [shoppingList])
 * * Asynchronously, the change is applied to the remote list
 *
 * The implementation should be backed by some local storage, which is kept up to date and pushed
 * by the [shoppingList] flow.
 **/
@Suppress("LongParameterList")
class DefaultShoppingListRepository(
  dispatcher: CoroutineDispatcher,
  private val remoteDataSource: ShoppingListApi,
  private val actionQueue: ShoppingListItemDao,
  private val localDataSource: ShoppingListCache,
  private val productsRepository: ProductsRepository,
  private val flyersRepository: FlyersRepository,
  private val zalteVoInteractor: ZalteVoSource,
  private val appConfigurationProvider: ConfigProvider,
  private val logger: Logger,
) : ShoppingListRepository {

  /**
   * The SupervisorJob keeps one failing child from cancelling the scope that holds the eagerly
   * shared state.
   */
  private val scope = CoroutineScope(dispatcher + SupervisorJob())

  /**
   * Emitting never suspends: a slow collector sees only the newest unread failure, and failures
   * emitted with no collector are lost because nothing is replayed.
   */
  private val mutableErrors = MutableSharedFlow<Failure>(
    extraBufferCapacity = 1,
    onBufferOverflow = BufferOverflow.DROP_OLDEST,
  )

  override val errors: Flow<Failure>
    get() = mutableErrors

  // Last remote state, as stored locally
  private val localShoppingListFlow = localDataSource.observeShoppingList()

  // Local list with the queued operations applied on top
  private val shoppingListState: StateFlow<ShoppingList> = localShoppingListFlow
    .map { shoppingList ->
      val deduplicatedList = shoppingList.copy(items = shoppingList.items.distinctBy { it.id })
      // distinctBy keeps the first item for each id and drops later duplicates before the queue is
      // applied.
      deduplicatedList
    }
    .flatMapLatest { shoppingList ->
      actionQueue.observeItemLists()
        .mapLatest { operations ->
          val itemsToUpdate = if (operations.isEmpty()) {
            // With an empty queue, the cached items are used as they are.
            shoppingList.items
          } else {
            // Queued operations are applied in queue order to a mutable copy, so the stored list
            // itself is not changed.
            // (each operation's result is the next one's input: a reorder answers a new list)
            operations.fold(shoppingList.items.toMutableList()) { items, operation -> operation.mapAll(items) }
          }
          // Without reordering, sortItems decides the order; with it, the server order plus queued
          // operations is kept, so manual reorders survive.
          val updatedItems = if (!appConfigurationProvider.shoppingListConfig.isReorderEnabled) {
            itemsToUpdate.sortItems()
          } else {
            itemsToUpdate
          }
          // Only the items change, so the id and revisionId still come from the cached server
          // list.
          shoppingList.copy(
            items = updatedItems,
          )
        }
    }
    .distinctUntilChanged()
    .stateIn(scope, SharingStarted.Eagerly, ShoppingList.empty)

  /**
   * Shared eagerly from ShoppingList.empty, so a current value can be read before anyone collects.
   */
  override val shoppingList: Flow<ShoppingList>
    get() = shoppingListState

  /**
   * Only the local cache is cleared here; no remote call is made.
   */
  override suspend fun clear() {
    localDataSource.clearAll()
  }

  override suspend fun delete(productKey: String): Outcome<Unit, Unit> {
    val operation = ShoppingListOperation.Remove(
      correlationId = UUID.randomUUID().toString(),
      productKey,
    )
    // mapError discards the error detail, so callers learn only that enqueueing failed.
    return actionQueue.updateItem(operation).mapError { }
  }

  /**
   * This reads the snapshot synchronously, so queued operations not yet sent are counted.
   */
  override fun itemCount() = shoppingListState.value.items.size

  /**
   * Two separate UUIDs are used: one correlates the operation, and the other becomes the new
   * item's id.
   */
  override suspend fun addItem(attributes: ProductAttributes): Outcome<Unit, ShoppingListError> {
    val operation = ShoppingListOperation.Add(
      correlationId = UUID.randomUUID().toString(),
      item = buildItem(UUID.randomUUID().toString(), attributes),
    )
    return actionQueue.updateItem(operation)
  }

  override suspend fun performInitialSync() {
    // Push the queued operations, then pull the remote list
    actionQueue.observeItemLists().first().also { operations ->
      if (operations.isEmpty()) {
        // Nothing queued: only pull the remote list
        refresh()
      } else {
        // The revision sent is the cached server list's, not the state with queued operations
        // applied.
        val currentShoppingList = localShoppingListFlow.first()
        remoteDataSource.updateShoppingList(
          currentShoppingList.revisionId,
          operations,
        ).doOnSuccess {
          refresh() // Always update local state from the server
          // Refresh completes before the queue is cleared, so the state does not fall back to the
          // old cache without the sent operations.
          actionQueue.removeItems(operations)
        }.doOnError { failure ->
          if (failure.isMaxListSizeExceeded()) {
            // Queued additions are dropped once the list is full
            val operationsToRemove = operations.filterIsInstance<ShoppingListOperation.Add>()
            // When the list is full, only queued additions are dropped; the other operations stay
            // queued, and no error is emitted.
            actionQueue.removeItems(operationsToRemove)
          } else {
            // For any other failure, every operation stays queued for a later attempt.
            mutableErrors.emit(failure)
          }
          refresh() // Always update local state from the server
        }
      }
    }
  }

  /**
   * This returns a cold flow, so nothing is sent until it is collected. mapLatest cancels the
   * handling of an operation when the queue emits a newer one, and each send carries a single
   * operation.
   */
  override fun syncActions() = actionQueue.observeItems().filterNotNull().mapLatest { operation ->
    val currentShoppingList = localShoppingListFlow.first()
    remoteDataSource.updateShoppingList(
      currentShoppingList.revisionId,
      listOf(operation),
    ).doOnSuccess {
      refresh() // Always update local state from the server
      actionQueue.removeItem(operation)
    }.doOnError { failure ->
      if (failure.isMaxListSizeExceeded()) {
        // Unlike the initial sync, a full list drops this operation and still emits the failure.
        actionQueue.removeItem(operation)
      }
      // Only failed additions are logged, and no product id is attached.
      if (operation is ShoppingListOperation.Add) {
        val errorKind = failure.message()
        logger.log(
          EcomActionFailure(
            actionAttempt = "Add To List",
            errorMessage = errorKind,
            productId = null,
          ),
        )
      }
      mutableErrors.emit(failure)
    }
  }

  /**
   * flatMapSuspend short-circuits, so a failed list fetch or account lookup saves nothing and
   * returns that failure.
   */
  override suspend fun refresh(): Outcome<Unit, Failure> {
    return remoteDataSource.fetchShoppingList().flatMapSuspend { shoppingListResponse ->
      zalteVoInteractor.getZalteVo().flatMapSuspend { account ->
        val accountId = account.swiftlyShopperId
        val flyerKeys = shoppingListResponse.items.mapNotNull { item -> item.attributes?.flyerId }
        val chunkedProductKeys = shoppingListResponse.items.mapNotNull { item ->
          item.attributes?.productId
        }.chunked(MAX_PRODUCTS_PER_REQUEST)
        // awaitAll starts the lazy requests together. A chunk whose request reports an error
        // yields null data, which filterNotNull drops, so the list is still saved with fewer
        // products.
        val products = supervisorScope {
          val productRequests =
            chunkedProductKeys.map { productKeys ->
              async(start = CoroutineStart.LAZY) {
                productsRepository.fetchProducts(productKeys, accountId)
                  .doOnError { failure ->
                    Logging.logger.e {
                      "Failed to retrieve Shopping List ProductsByIds $failure"
                    }
                  }.data
              }
            }

          productRequests.awaitAll().filterNotNull().flatten()
        }
        val flyerProducts = supervisorScope {
          val productRequests = flyerKeys.map { flyerKey ->
            async(start = CoroutineStart.LAZY) {
              // Each item carrying a flyerId gets its own request, and failed ones are dropped in
              // the same way.
              flyersRepository.fetchFlyerProduct(flyerKey).data
            }
          }

          productRequests.awaitAll().filterNotNull()
        }
        // Saving emits on the observed cache, which recomputes the state; the outcome of the save
        // becomes refresh's result.
        localDataSource.saveShoppingList(shoppingListResponse, products, flyerProducts)
      }
    }
  }

  /**
   * The current list's id is passed as the source. A failed copy skips the refresh and returns the
   * failure.
   */
  override suspend fun copy(
    id: String,
  ): Outcome<Unit, Failure> = remoteDataSource.copyShoppingList(shoppingListState.value.id, id)
    .flatMapSuspend { refresh() }

  /**
   * A newly built item always starts with isCompleted set to false.
   */
  private fun buildItem(id: String, productAttributes: ProductAttributes) = ListItem.Product(
    id = id,
    isCompleted = false,
    title = productAttributes.title,
    productId = productAttributes.productId,
    imageUrl = productAttributes.imageUrl,
    aisle = productAttributes.aisle,
    pricing = productAttributes.pricing,
    flag = productAttributes.flag,
    isSponsored = productAttributes.isSponsored,
    hasCoupons = productAttributes.hasCoupons,
  )
}

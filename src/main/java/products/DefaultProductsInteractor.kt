/*
 * Exposes product lookups, each of which runs its repository call on the interactor's dispatcher.
 * Category lookups are logged with a per-call id. They go straight to the repository, or, when a
 * counted key is given, to a batcher. The batcher groups single-category requests, fetches them
 * with the grouped repository call and splits the result back per request through the batch
 * merger.
 */
package products

import analytics.events.Logger
import app.batcher.CountedKey
import app.batcher.DataFetchBatcher
import app.config.ConfigProvider
import app.util2.SystemTimeProvider
import repository.ProductsRepository
import errors.Failure
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import outcome.Outcome
import promotions.Product as Product2
import promotions.ProductSearchResults
import kotlin.random.Random
import interactor.BaseInteractor
import interactor.ProductsInteractor

internal class DefaultProductsInteractor(
    dispatcher: CoroutineDispatcher,
    private val productsRepository: ProductsRepository,
    private val configurationProvider: ConfigProvider,
    systemTimeProvider: SystemTimeProvider,
    productByCategoryMultiplexer: ProductByCategoryBatchMerger,
    private val logger: Logger,
) : BaseInteractor(dispatcher), ProductsInteractor {
    /**
     * Built once per interactor, so all keyed category requests on this instance share one
     * batcher. Its fetch lambda receives merged arguments whose categoryId is a list of ids.
     */
    private val dataFetchBatcher =
        DataFetchBatcher(
            dispatcher,
            systemTimeProvider,
            { args ->
                productsRepository.getProductsByCategoryGrouped(
                    args.categoryId,
                    args.isPreview,
                    args.filters,
                    args.storeId,
                )
            },
            productByCategoryMultiplexer,
        )

    private fun prefixWithDomain(value: String) = "Domain:$value"

    /**
     * Values range over 0..999999 and may repeat across calls. The id pairs a request log line
     * with its result line.
     */
    private fun generateRandomSuffix() = Random.nextInt(0, 1_000_000).toString()

    /**
     * Runs on the interactor's dispatcher with no logging, unlike the category lookup.
     */
    override suspend fun getQualifyingProducts(
        query: String,
        storeId: String?,
    ) = withContext(dispatcher()) {
        productsRepository.getQualifyingProducts(query, storeId)
    }

    override suspend fun getProductsByCategory(
        categoryId: String,
        filters: List<String>?,
        isPreview: Boolean,
        storeId: String?,
        countedKey: CountedKey?,
    ): Outcome<ProductSearchResults, Failure> =
        withContext(dispatcher()) {
            val name = prefixWithDomain("getProductsByCategory")
            val id = generateRandomSuffix()
            val attributes =
                mapOf(
                    "categoryId" to categoryId,
                )
            // Logged before the fetch, so a request line appears even when the fetch fails. The
            // result line below is written only on success.
            logger.logRequest(name, id, attributes)
            // With a key the request goes through the batcher, otherwise straight to the repository
            val outcome =
                if (countedKey != null) {
                    dataFetchBatcher.fetchData(
                        ProductByCategorySingleRequestArguments(categoryId, filters, isPreview, storeId),
                        countedKey,
                    )
                } else {
                    // The unbatched path uses the single-category repository call, whose argument
                    // order puts isPreview before filters.
                    productsRepository.getProductsByCategory(categoryId, isPreview, filters, storeId)
                }
            outcome.doOnSuccess {
                logger.logResults(
                    name,
                    id,
                    attributes,
                )
            }
        }

    override suspend fun getProductByBarcode(barcode: String, storeId: String?): Outcome<Product2, Failure> = withContext(dispatcher()) {
        productsRepository.getProductByBarcode(barcode, storeId)
    }

    override suspend fun getProduct(
        productId: String,
        storeId: String?,
    ): Outcome<Product2, Failure> =
        withContext(dispatcher()) {
            productsRepository.getProduct(productId, storeId)
        }

    override suspend fun getVelneRoProducts(
        isPreview: Boolean,
        storeId: String,
    ): Outcome<List<Product2>, Failure> = withContext(dispatcher()) {
        productsRepository.getVelneRoProducts(isPreview, storeId)
    }
}

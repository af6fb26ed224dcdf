package app.products

import app.config.ConfigProvider
import datasource.ProductsDataSource
import failure.Failure
import outcome.Outcome
import promotions.Product
import promotions.ProductSearchResults
import repository.ProductsRepository
import app.items.ItemRepository

/**
 * Single-product, recommendation, search and by-id calls go straight to productsDataSource.
 * Category listings go through searchRepository instead.
 */
class DefaultProductsRepository(
    private val productsDataSource: ProductsDataSource,
    private val searchRepository: ItemRepository,
    private val configurationProvider: ConfigProvider
) : ProductsRepository {

    override suspend fun getProduct(productId: String, storeId: String?): Outcome<Product, Failure> {
        return productsDataSource.getProduct(productId, storeId)
    }

    override suspend fun getProductDetails(productId: String, storeId: String?): Outcome<Product, Failure> {
        return productsDataSource.getProductDetails(productId, storeId)
    }

    override suspend fun getRecommendations(sponsored: Boolean, productId: String): Outcome<List<Product>, Failure> {
        return productsDataSource.getRecommendations(sponsored, productId)
    }

    override suspend fun searchProducts(query: String, storeId: String?): Outcome<List<Product>, Failure> {
        return productsDataSource.searchProducts(query, storeId)
    }

    override suspend fun getProductsByIds(productIds: List<String>, storeId: String?): Outcome<List<Product>, Failure> {
        return productsDataSource.getProductsByIds(productIds, storeId)
    }

    override suspend fun getProductsByCategoryGrouped(
        categories: List<String>,
        applyLimit: Boolean,
        withPromotions: List<String>?,
        storeId: String?
    ): Outcome<Map<String, ProductSearchResults>, Failure> {
        // When applyLimit is false, null is passed as the page size instead of maxResults. The
        // config is read on every call, so a changed maxResults applies from the next request.
        val limit = if (applyLimit) {
            configurationProvider.getPolicyConfig().maxResults
        } else null

        // Categories are used as item keys. Each result keeps its key, and a card without search
        // results maps to an empty result rather than being dropped.
        return searchRepository.fetchItemsByKeys(
            ids = categories,
            perPage = limit,
            withPromotions = withPromotions,
            storeId = storeId
        ).map(GroupedProductsMapper)
    }

    override suspend fun getProductsByCategory(
        categoryId: String,
        applyLimit: Boolean,
        withPromotions: List<String>?,
        storeId: String?
    ): Outcome<ProductSearchResults, Failure> {
        val limit = if (applyLimit) {
            configurationProvider.getPolicyConfig().maxResults
        } else null

        return searchRepository.fetchItems(
            requestedProduct = categoryId,
            perPage = limit,
            withPromotions = withPromotions,
            storeId = storeId
        ).map(ProductGroupMapper)
    }
}

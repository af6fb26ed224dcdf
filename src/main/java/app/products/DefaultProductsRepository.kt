package app.products

import app.config.ConfigProvider
import app.products.data.ProductsDataSource
import failure.Failure
import outcome.Outcome
import promotions.Product
import promotions.ProductSearchResults
import repository.ProductsRepository
import products.ProductsRepository as ShoppingListProducts
import app.items.ItemRepository

/**
 * Single-product, qualifying, barcode, on-sale and by-id calls go straight to productsDataSource.
 * Category listings go through searchRepository instead.
 */
class DefaultProductsRepository(
    private val productsDataSource: ProductsDataSource,
    private val searchRepository: ItemRepository,
    private val configurationProvider: ConfigProvider
) : ProductsRepository, ShoppingListProducts {

    override suspend fun getProduct(productId: String, storeId: String?): Outcome<Product, Failure> {
        return productsDataSource.getProduct(productId, storeId)
    }

    override suspend fun getProductByBarcode(barcode: String, storeId: String?): Outcome<Product, Failure> {
        return productsDataSource.scanBarcode(barcode, storeId)
    }

    override suspend fun getQualifyingProducts(couponId: String, storeId: String?): Outcome<List<Product>, Failure> {
        return productsDataSource.getProductsByCoupon(couponId, storeId)
    }

    override suspend fun getVelneRoProducts(isPreview: Boolean, storeId: String): Outcome<List<Product>, Failure> {
        return productsDataSource.getOnSaleProducts(isPreview, storeId)
    }

    suspend fun getProductsByIds(productIds: List<String>, storeId: String?): Outcome<List<Product>, Failure> {
        return productsDataSource.getProducts(productIds, storeId)
    }

    /** A shopping list's products: the catalogue answers by store, not by account, so the store-less route. */
    override suspend fun fetchProducts(productIds: List<String>, accountId: String): Outcome<List<Product>, Failure> =
        getProductsByIds(productIds, null)

    override suspend fun getProductsByCategoryGrouped(
        categories: List<String>,
        applyLimit: Boolean,
        withPromotions: List<String>?,
        storeId: String?
    ): Outcome<Map<String, ProductSearchResults>, Failure> {
        // When applyLimit is false, null is passed as the page size instead of the preview size. The
        // config is read on every call, so a changed preview size applies from the next request.
        val limit = if (applyLimit) {
            configurationProvider.getProductsConfig().productCategoryPreviewSize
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
            configurationProvider.getProductsConfig().productCategoryPreviewSize
        } else null

        return searchRepository.fetchItems(
            requestedProduct = categoryId,
            perPage = limit,
            withPromotions = withPromotions,
            storeId = storeId
        ).map(ProductGroupMapper)
    }
}

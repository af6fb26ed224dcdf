package repository

import failure.Failure
import outcome.Outcome
import promotions.Product
import promotions.ProductSearchResults

/**
 * The catalogue's products as the products interactor asks for them (written from its implementer
 * `app.products.DefaultProductsRepository` and its caller `products.DefaultProductsInteractor`): a coupon's qualifying
 * products, a product by id or barcode, the store's products on sale, and the products of one category or of several
 * keyed by category (a preview takes the configured preview size); store-scoped when a store is given.
 */
interface ProductsRepository {
    suspend fun getQualifyingProducts(couponId: String, storeId: String?): Outcome<List<Product>, Failure>

    suspend fun getProduct(productId: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getProductByBarcode(barcode: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getVelneRoProducts(isPreview: Boolean, storeId: String): Outcome<List<Product>, Failure>

    suspend fun getProductsByCategoryGrouped(
        categories: List<String>,
        applyLimit: Boolean,
        withPromotions: List<String>?,
        storeId: String?,
    ): Outcome<Map<String, ProductSearchResults>, Failure>

    suspend fun getProductsByCategory(
        categoryId: String,
        applyLimit: Boolean,
        withPromotions: List<String>?,
        storeId: String?,
    ): Outcome<ProductSearchResults, Failure>
}

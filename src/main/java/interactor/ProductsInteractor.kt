package interactor

import app.batcher.CountedKey
import failure.Failure
import outcome.Outcome
import promotions.Product
import promotions.ProductSearchResults

/**
 * The catalogue's products as the product screens ask for them (written from its implementer
 * `products.DefaultProductsInteractor` and the screens that call it): a coupon's qualifying products, the products of a
 * category (a preview takes the preview size; with a [CountedKey] the requests of one screen are batched), a product
 * by barcode or id, the store's products on sale.
 */
interface ProductsInteractor {
    suspend fun getQualifyingProducts(query: String, storeId: String?): Outcome<List<Product>, Failure>

    suspend fun getProductsByCategory(
        categoryId: String,
        filters: List<String>?,
        isPreview: Boolean,
        storeId: String?,
        countedKey: CountedKey? = null,
    ): Outcome<ProductSearchResults, Failure>

    suspend fun getProductByBarcode(barcode: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getProduct(productId: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getVelneRoProducts(isPreview: Boolean, storeId: String): Outcome<List<Product>, Failure>
}

package app.products.data

import failure.Failure
import outcome.Outcome
import promotions.Product

/**
 * The catalogue's products as the service answers them (Kotlin form written from its implementer
 * `app.products.ProductRepository`, the name the catalogue's Koin module gives it): by barcode, by id (a UPC), a
 * coupon's qualifying products, several by id, a store's products on sale; store-scoped when a store is given.
 */
interface ProductsDataSource {
    suspend fun scanBarcode(barcode: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getProduct(upc: String, storeId: String?): Outcome<Product, Failure>

    suspend fun getProductsByCoupon(couponId: String, storeId: String?): Outcome<List<Product>, Failure>

    suspend fun getProducts(upcs: List<String>, storeId: String?): Outcome<List<Product>, Failure>

    suspend fun getOnSaleProducts(inStock: Boolean, storeId: String): Outcome<List<Product>, Failure>
}

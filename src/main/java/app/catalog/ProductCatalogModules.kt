/*
 * Declares one Koin module of singletons for the product catalogue. The API client gets the
 * requester registered under zalteVoAuthorizedRequesterQualifier. The repository also serves the
 * shopping list's products interface, so both interfaces share one instance.
 */
package app.catalog

import app.di9.Qualifiers.zalteVoAuthorizedRequesterQualifier
import app.products.DefaultProductsRepository
import app.products.ProductRepository
import repository.ProductsRepository
import products.ProductsRepository as ShoppingListProducts
import app.products.data.ProductsDataSource
import com.caltano.platform.swiftlyservice.productcatalog.api.ProductsApi
import org.koin.dsl.module

class ProductCatalogModules {
    fun getModules() = listOf(
        module {
            single<ProductsApi> { ProductsApi(get(qualifier = zalteVoAuthorizedRequesterQualifier), get(), errorHandler = get()) }

            single<ProductsDataSource> { ProductRepository(get(), get()) }

            // The shopping-list binding casts this instance, so it must stay a
            // DefaultProductsRepository or that lookup throws ClassCastException.
            single<ProductsRepository> { DefaultProductsRepository(get(), get(), get()) }

            // The shopping list's catalogue lookups, the same repository under the list's interface
            single<ShoppingListProducts> { get<ProductsRepository>() as DefaultProductsRepository }
        }
    )
}

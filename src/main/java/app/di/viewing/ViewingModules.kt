package app.di.viewing

import catalog.ProductsInteractor
import org.koin.dsl.module
import products.DefaultProductsInteractor
import products.ProductByCategoryBatchMerger
import qualifiers.backgroundDispatcherQualifier

open class ViewingModules {

    /**
     * Each call builds fresh module objects rather than reusing one stored list.
     */
    open fun createModules() = listOf(
        module {
            // Registered under its concrete type so the get() below resolves to this shared
            // instance.
            single { ProductByCategoryBatchMerger() }

            single<ProductsInteractor> {
                DefaultProductsInteractor(
                    backgroundDispatcher = get(backgroundDispatcherQualifier()),
                    productsRepository = get(),
                    configProvider = get(),
                    clock = get(),
                    productByCategoryBatchMerger = get(),
                    logger = get()
                )
            }
        }
    )

}

/*
 * Registers one Koin module holding a ProductByCategoryBatchMerger singleton and a
 * ProductsInteractor singleton backed by DefaultProductsInteractor, whose dependencies are
 * resolved lazily from the graph.
 */
package app.di.viewing

import interactor.ProductsInteractor
import org.koin.dsl.module
import products.DefaultProductsInteractor
import products.ProductByCategoryBatchMerger
import app.di9.Qualifiers.backgroundDispatcherQualifier

open class ViewingModules {

    /**
     * As a function, each call returns a new module list; subclasses may override it to swap
     * bindings.
     */
    open fun createModules() = listOf(
        module {
            single { ProductByCategoryBatchMerger() }

            single<ProductsInteractor> {
                DefaultProductsInteractor(
                    dispatcher = get(backgroundDispatcherQualifier),
                    productsRepository = get(),
                    configurationProvider = get(),
                    systemTimeProvider = get(),
                    productByCategoryMultiplexer = get(),
                    logger = get()
                )
            }
        }
    )

}

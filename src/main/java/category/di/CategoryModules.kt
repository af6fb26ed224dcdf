/*
 * Supplies the Koin module for the category screen: CategoryRepository resolves to an adapter over
 * a deals repository, and CategoryDataSource resolves to a deals repository built from remote and
 * local sources, each dependency fetched with get() from the resolving scope.
 */
package category.di

import app.deals.DealsRepositoryAdapter
import app.deals.DefaultDealsRepository
import app.category.CategoryDataSource
import app.category.CategoryRepository
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.module

public open class CategoryModules {

    public open fun modules(): List<Module> {
        return listOf(
            module(
                moduleDeclaration = CategoryModuleDefinition.instance
            )
        )
    }

    private object CategoryModuleDefinition {

        /**
         * factory builds a fresh adapter on every lookup, while single keeps one data source for
         * the life of the Koin context.
         */
        val instance: Module.() -> Unit = {
            factory<CategoryRepository>(
                definition = RepositoryFactory.instance
            )

            single<CategoryDataSource>(
                definition = CategoryUseCaseFactory.instance
            )
        }

        private object RepositoryFactory {

            /**
             * The parameters holder is ignored, and get() takes its type from the adapter's
             * dealsRepository parameter.
             */
            val instance: Scope.(parametersHolder: ParametersHolder) -> CategoryRepository = {
                DealsRepositoryAdapter(
                    dealsRepository = get()
                )
            }

        }

        private object CategoryUseCaseFactory {

            val instance: Scope.(parametersHolder: ParametersHolder) -> CategoryDataSource = {
                DefaultDealsRepository(
                    dealsRemoteDataSource = get(),
                    dealsLocalDataSource = get()
                )
            }

        }
    }
}

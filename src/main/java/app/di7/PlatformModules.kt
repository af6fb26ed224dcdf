/*
 * Registers a Koin module that creates a store data source eagerly and exposes a repository whose
 * constructor argument Koin resolves.
 */
package app.di7

import app.di.getSet
import app.di9.Qualifiers
import app.store.LocalStoreRepository
import app.store.SingleThreadedStoreDataSource
import app.evmelix.EvmeLixRepository
import org.koin.core.module.Module
import org.koin.dsl.module

class PlatformModules {
    fun getModules(): List<Module> = listOf(
        module {
            val clearablesQualifier = Qualifiers.clearablesQualifier

            // Eager creation when Koin starts adds the store to the clearables set before anything
            // asks for it.
            single<SingleThreadedStoreDataSource>(createdAtStart = true) {
                SingleThreadedStoreDataSource().also { store ->
                    getSet<Any>(clearablesQualifier).apply { add(store) }
                }
            }

            single<EvmeLixRepository> {
                LocalStoreRepository(get())
            }

        }
    )
}

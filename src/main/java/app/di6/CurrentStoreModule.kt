/*
 * Adds one module to the inherited Koin modules, binding NameProvider to a new
 * DefaultStoreStateNameInteractor on each request and NameFetcher to one shared
 * RemoteStoreStateNameRepository.
 */
package app.di6

import app.naming.DefaultStoreStoreStateNameInteractor as DefaultStoreStateNameInteractor
import app.naming.NameFetcher
import app.naming.NameProvider
import app.naming.RemoteStoreStateNameRepository
import org.koin.core.module.Module
import org.koin.dsl.module

class CurrentStoreModule : ServiceModules() {

    override fun modules(): List<Module> {
        // The parent's modules come first in the returned list.
        return super.modules() + module {
            /** CURRENT STORE INTERACTOR*/
            factory<NameProvider> {
                DefaultStoreStateNameInteractor(get())
            }
            /** CURRENT STORE REPOSITORY*/
            single<NameFetcher> { RemoteStoreStateNameRepository(get()) }
        }
    }
}

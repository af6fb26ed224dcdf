package app.di6

import app.naming.DefaultStoreStateNameInteractor
import app.naming.NameFetcher
import app.naming.NameProvider
import app.naming.RemoteStoreStateNameRepository
import org.koin.core.module.Module
import org.koin.dsl.module

class CurrentStoreModule : ServiceModules() {

    override fun getModules(): List<Module> {
        // Extends the parent's modules. The interactor is built fresh for each injection, while
        // the repository is one shared instance.
        return super.getModules() + module {
            /** CURRENT STORE INTERACTOR*/
            factory<NameProvider> {
                DefaultStoreStateNameInteractor(get())
            }
            /** CURRENT STORE REPOSITORY*/
            single<NameFetcher> { RemoteStoreStateNameRepository(get()) }
        }
    }
}

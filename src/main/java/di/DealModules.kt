/*
 * Supplies Koin modules that wire the cashback services: the interactor is built from a
 * repository, an email validator and a zalteVoInteractor dependency, and the repository is built
 * from a remote data source.
 */
package di

import com.solbetor.mobile.common.utils.EmailValidator
import app.cashback.CashbackInteractor
import app.cashback.CashbackRemoteDataSource
import app.cashback.CashbackRepository
import app.cashback.CashbackRepositoryImpl
import app.cashback.DefaultCashbackInteractor
import auth.ZalteVoSource
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin modules for the cashback services
 */
open class DealModules {

    /**
     * This open getter builds a new list on every access, and subclasses can override it to
     * replace or extend the modules.
     */
    open val modules: List<Module>
        get() = listOf(

                module {

                    // single gives one shared instance per Koin context; each get() resolves by
                    // type on first request, so those types must be registered in a loaded module.
                    single<CashbackInteractor> {
                        DefaultCashbackInteractor(
                            cashbackRepository = get(),
                            emailValidator = get(),
                            zalteVoInteractor = get()
                        )
                    }
                    // Binds the implementation to the CashbackRepository type, which is what the
                    // interactor's cashbackRepository get() resolves to.
                    single<CashbackRepository> {
                        CashbackRepositoryImpl(
                            remoteDataSource = get()
                        )
                    }
                }

        )
    }

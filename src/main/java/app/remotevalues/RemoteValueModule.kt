package app.remotevalues

import app.config.ConfigProvider
import app.config.RemoteConfigProvider
import app.config.RemoteValueSource
import app.analytics2.Bootstrap
import data.forceupdate.ForceUpdateRepository
import data.forceupdate.RemoteConfigSource
import data.forceupdate.SingleThreadedDataSource
import updatecheck.DefaultForceUpdateInteractor
import updatecheck.ForceUpdateInteractor
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The SDK graph's remote values (written from ReactNativeSdk, which hands it the host's source): the source itself and
 * the configuration provider that reads its flags over the app's configuration.
 */
class RemoteValueModule(private val remoteValueSource: RemoteValueSource) {
    fun createModules(): List<Module> = listOf(
        module {
            single { remoteValueSource }
            single<ConfigProvider> { RemoteConfigProvider(get(), get()) }
            // the force-update check the navigation's context switcher runs on each return to the foreground
            single<ForceUpdateInteractor> {
                DefaultForceUpdateInteractor(ForceUpdateRepository(RemoteConfigSource(get()), SingleThreadedDataSource(Bootstrap.getDefaultSession())), get())
            }
        },
    )
}

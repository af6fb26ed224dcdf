package app.config

import app.tenant.account.ZalteVoRepository
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin module definitions for app-level dependencies.
 */
public open class AppModule(
    private val appConfiguration: AppConfiguration,
) {
    /**
     * A getter, so every read builds a new list and a new Koin module rather than reusing one.
     */
    public open val modules: List<Module>
        get() = listOf(
            module {
                // the app's configuration as given, under the remote values' configuration provider
                single { appConfiguration }
                single<ZalteVoRepository> {
                    // The first argument is resolved from the Koin container when the singleton is
                    // first requested.
                    LastKnownUserStateStore(get(), appConfiguration)
                }
            },
        )
}

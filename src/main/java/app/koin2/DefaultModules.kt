/*
 * Builds the Koin modules for networking: a single shared HttpClient, plus a StringProvider
 * singleton when a non-null provider is passed in. The client gets the internal-build flag, a log
 * callback, a timeout, the provider's string, the config description and a header callback.
 * Subclasses extend getModules to append modules.
 */
package app.koin2

import app.ui.config.BaggageHeaderProvider
import app.ui.config.StringProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import installid.InstallIdSource
import app.http.HttpClient
import app.http.KtorClientFactory
import app.util2.Logging
import app.config.describeConfiguration
import app.config.ConfigProvider
import kotlin.time.Duration.Companion.seconds

public open class DefaultModules(
    private val userAgentProvider: StringProvider?
) {

    public open fun getModules(): List<Module> = listOf(module(moduleDeclaration = DefaultModule()))

    private inner class DefaultModule : (Module) -> Unit {
        override fun invoke(module: Module) {
            // Built once, when first requested. It resolves StringProvider, so if
            // userAgentProvider is null another module must bind one.
            module.single<HttpClient> {
                val configProvider = get<ConfigProvider>()
                val stringProvider = get<StringProvider>()
                // The timeout goes in as 15 seconds, which is 15000 milliseconds.
                KtorClientFactory.createClient(
                    configProvider.packageConfig.isInternalBuild,
                    LogDefinition,
                    15.seconds.inWholeMilliseconds,
                    true,
                    stringProvider.getValue(),
                    configProvider.appConfig.describeConfiguration(),
                    ProxyConfigDefinition(this)
                )
            }

            if (userAgentProvider != null) {
                module.single<StringProvider> { userAgentProvider }
            }
        }
    }

    private object LogDefinition : (String) -> Unit {
        override fun invoke(message: String) {
            Logging.logger.i(message)
        }
    }

    /**
     * Keeps the scope so the install id is looked up on each invoke, not when the client is built.
     */
    private class ProxyConfigDefinition(private val scope: Scope) :
        () -> Pair<String, String> {

        override fun invoke(): Pair<String, String> {
            return BaggageHeaderProvider()
                .withAppInstallId(scope.get<InstallIdSource>().getInstallId())
                .getValues()
        }
    }
}

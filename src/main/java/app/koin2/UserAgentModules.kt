package app.koin2

import android.content.Context
import app.ui.config.StringProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.config.ConfigProvider
import com.chuckerteam.chucker.api.ChuckerCollector
import com.chuckerteam.chucker.api.ChuckerInterceptor
import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.engine.okhttp.OkHttpConfig

/**
 * Extends the default modules by adding one more module for the HTTP engine (ktor's OkHttp engine).
 */
public class UserAgentModules(
    userAgentProvider: StringProvider
) : DefaultModules(userAgentProvider) {

    override fun getModules(): List<Module> = super.getModules() +
            module(moduleDeclaration = UserAgentModule)

    private object UserAgentModule : (Module) -> Unit {
        override fun invoke(module: Module) {
            // Built lazily on first request, so the internal-build flag (the inspector's) is read once then.
            module.single<HttpClientEngine> {
                val configProvider = get<ConfigProvider>()
                val isInternalBuild = configProvider.packageConfig.isInternalBuild
                OkHttp.create(UserAgentClientConfig(isInternalBuild, this))
            }
        }

        // Carries the Koin scope so Context is resolved only when the config block runs.
        private class UserAgentClientConfig(private val isInternalBuild: Boolean, private val scope: Scope) :
            (OkHttpConfig) -> Unit {
            override fun invoke(config: OkHttpConfig) {
                // On other builds the config is left untouched and only OkHttp's own defaults
                // apply.
                if (isInternalBuild) {
                    val userAgentConfig: ChuckerCollector = ChuckerCollector(scope.get<Context>())
                    config.addInterceptor(ChuckerInterceptor.Builder(scope.get<Context>()).collector(userAgentConfig).build())
                }
            }
        }
    }
}

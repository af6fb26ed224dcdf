package app.koin2

import android.content.Context
import app.ui.config.StringProvider
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import app.config.ConfigProvider

/**
 * Extends the default modules by adding one more module for g70.b_2.
 */
public class UserAgentModules(
    userAgentProvider: StringProvider
) : DefaultModules(userAgentProvider) {

    override fun getModules(): List<Module> = super.getModules() +
            module(moduleDeclaration = UserAgentModule)

    private object UserAgentModule : (Module) -> Unit {
        override fun invoke(module: Module) {
            // Built lazily on first request, so the HTTP/2 flag is read once then.
            module.single<g70.b_2> {
                val configProvider = get<ConfigProvider>()
                val isHttp2Enabled = configProvider.networkSettings().isHttp2Enabled()
                h70.a_2.a(UserAgentClientConfig(isHttp2Enabled, this))
            }
        }

        // Carries the Koin scope so Context is resolved only when the config block runs.
        private class UserAgentClientConfig(private val isHttp2Enabled: Boolean, private val scope: Scope) :
            (h70.c_2) -> Unit {
            override fun invoke(config: h70.c_2) {
                // When HTTP/2 is off, the config is left untouched and only h70.a_2's own defaults
                // apply.
                if (isHttp2Enabled) {
                    val userAgentConfig: o90.a_2 = o90.a_2(scope.get<Context>())
                    config.b(o90.b_2.a_2(scope.get<Context>()).b(userAgentConfig).a())
                }
            }
        }
    }
}

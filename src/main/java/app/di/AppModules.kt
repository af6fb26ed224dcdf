/*
 * Appends one module to the shared base list, so base definitions come first. It binds qualified
 * coroutine dispatchers, a lifecycle monitor, the number-formatter mapping, a context holder and a
 * clock.
 */
package app.di

import android.content.Context
import appcontext.ContextHolder
import appcontext.DefaultContextHolder
import com.caltano.platform.util.AndroidAppLifecycleMonitor
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import loyalty.DefaultLoyaltyMapper
import org.koin.core.module.Module
import org.koin.dsl.module
import app.di9.Qualifiers
import app.util2.AppLifecycleMonitor
import app.util2.Clock
import util.DefaultClock
import app.util2.NumberFormatter as LoyaltyMapper

class AppModules : BaseModules() {

    override fun getModules(): List<Module> {
        // This is plain list concatenation, so a subclass of this class must also call super to
        // keep these definitions.
        return super.getModules() + module {
            // Each resolution gets its own single-thread dispatcher
            factory<CoroutineDispatcher>(qualifier = Qualifiers.getViewModelDispatcherQualifier()) {
                Executors.newSingleThreadExecutor().asCoroutineDispatcher()
            }
            // Unlike the view-model dispatcher, this qualifier always resolves to the one shared
            // IO dispatcher.
            single<CoroutineDispatcher>(qualifier = Qualifiers.getIoDispatcherQualifier()) {
                Dispatchers.IO
            }
            single<AppLifecycleMonitor> {
                AndroidAppLifecycleMonitor()
            }
            factory<LoyaltyMapper> { DefaultLoyaltyMapper() }
            // Koin builds this eagerly at startup rather than on first request, so a Context
            // definition must already be registered or startup fails.
            single<ContextHolder>(createdAtStart = true) { DefaultContextHolder(get<Context>()) }
            factory<Clock> { DefaultClock() }
        }
    }
}

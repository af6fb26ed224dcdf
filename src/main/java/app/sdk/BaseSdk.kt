package app.sdk

import app.config.AppConfiguration
import com.caltano.platform.framework.ui.navigation.NavigationConfiguration
import com.caltano.platform.objects.KmpList
import org.koin.core.module.Module
import org.koin.core.component.KoinComponent
import org.koin.core.context.startKoin

/** An SDK built on its own Koin graph: start() builds the graph from its configuration, then initializes the SDK. */
abstract class BaseSdk : KoinComponent {

    abstract fun createConfiguration(appConfiguration: AppConfiguration, navigationConfiguration: NavigationConfiguration): KmpList<Module>

    open fun initializeSdk() {}

    fun start(appConfiguration: AppConfiguration, navigationConfiguration: NavigationConfiguration) {
        val modules = createConfiguration(appConfiguration, navigationConfiguration).list
        startKoin { modules(modules) }
        initializeSdk()
    }
}

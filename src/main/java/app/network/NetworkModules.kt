package app.network

import com.solbetor.mobile.common.utils.NetworkUtils
import connectivity.ConnectivityMonitor
import org.koin.core.module.Module
import org.koin.dsl.module

/** The SDK graph's view of the device's network: whether it is connected (the error handler and the list sync ask). */
class NetworkModules {
    fun modules(): List<Module> = listOf(
        module {
            single<ConnectivityMonitor> {
                val network = NetworkUtils(get())
                object : ConnectivityMonitor {
                    override fun isConnected() = network.isConnected()
                }
            }
        },
    )
}

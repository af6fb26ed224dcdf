package connectivity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** Tells whether the device has a network connection. */
interface ConnectivityMonitor {
    fun isConnected(): Boolean

    /** The connection state as a flow (the shopping list syncs while it is true). */
    fun observeConnectivity(): Flow<Boolean> = flowOf(isConnected())
}

package connectivity

/** Tells whether the device has a network connection. */
interface ConnectivityMonitor {
    fun isConnected(): Boolean
}

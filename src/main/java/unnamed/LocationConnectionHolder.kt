package unnamed

/** A holder of the location source's connection. */
interface LocationConnectionHolder {
    /** Told when location updates can't be started. */
    fun interface ConnectionFailedListener {
        fun onConnectionFailed()
    }
}

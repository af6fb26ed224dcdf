package unnamed

/** A component that releases what it holds when its screen goes away. */
interface Destroyable {
    fun onDestroy()
}

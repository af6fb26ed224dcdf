package unnamed

/** Whether the trips module is up in this process (its database opened by the init task or the bootstrap). */
object AppInitState {
    @Volatile
    @JvmStatic
    var tripsReady = false

    @JvmStatic
    fun needsInitialization() = !tripsReady
}

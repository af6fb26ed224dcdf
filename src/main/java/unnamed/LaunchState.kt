package unnamed

/** The app's launch in this process: pending until init has completed (SessionState). */
enum class LaunchState {
    PENDING, COMPLETED;

    fun isPending() = this == PENDING

    companion object {
        val current: LaunchState get() = if (SessionState.isReady()) COMPLETED else PENDING
    }
}

package analytics.events

/** Holds the analytics session: its id, start time and elapsed time. */
interface SessionContextInteractor {
    val sessionContext: SessionContext

    fun sessionContext(): SessionContext = sessionContext
}

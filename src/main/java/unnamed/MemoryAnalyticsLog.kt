package unnamed

import java.util.LinkedList

/** The in-memory analytics log the debug screen shows: screen and event entries, newest last. */
object MemoryAnalyticsLog {
    private val entries = LinkedList<Any>()

    @JvmStatic
    @Synchronized
    fun add(entry: Any) {
        entries.add(entry)
    }

    @JvmStatic
    @Synchronized
    fun getEntries(): LinkedList<Any> = LinkedList(entries)

    @JvmStatic
    @Synchronized
    fun clear() = entries.clear()
}

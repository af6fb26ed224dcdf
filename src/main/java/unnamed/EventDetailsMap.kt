package unnamed

/** The details of an analytics event, kept in the order they were put. */
class EventDetailsMap<K, V>(initialCapacity: Int = 16) : LinkedHashMap<K, V>(initialCapacity)

/** The usual details map, text keys and values, for callers that name no types. */
fun EventDetailsMap() = EventDetailsMap<String, String>()

package unnamed

/** A flow the orchestration service records (a card, a directions session, ...): its analytics events and whether it is still going on. */
class AnalyticsEventRecord(val events: List<Event>, val status: Status) {
    class Event(val name: String)

    class Status(val isActive: Boolean)
}

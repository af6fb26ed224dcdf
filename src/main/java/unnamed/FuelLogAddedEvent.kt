package unnamed

/** The event bus's word that a fuel log was added (the transaction details page shows the transaction's log). */
class FuelLogAddedEvent

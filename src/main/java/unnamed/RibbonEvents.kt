package unnamed

import com.solbetor.mobile.common.entities.responses.v2.Filter

/** The station list's filter ribbon: what its sections post on the event bus (its presenter handles them). */
class CashPriceToggledEvent(val enabled: Boolean)

class PwgbToggledEvent(val enabled: Boolean)

class DynamicFilterAddedEvent(val filter: Filter)

class DynamicFilterRemovedEvent(val filter: Filter)

/** The fuel types are to be picked again. */
class FuelTypeResetEvent

/** The list went back to a near-me search. */
class ModeSelectedEvent

/** The list shows a typed search. */
class SearchModeEvent

/** The list's brands are a temporary set (a brand search). */
class TemporaryBrandsEvent

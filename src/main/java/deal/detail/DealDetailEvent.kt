package deal.detail

import app.events.EventMarker

/** The deal details screen's own intents: it has none (its `handleEvent` takes none). */
sealed class DealDetailEvent : EventMarker

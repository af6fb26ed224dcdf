package wallet

import app.events.EventMarker

/** The loyalty home's own intents: it takes none (`LoyaltyHomeViewModel.handleIntent` handles no action). */
sealed interface LoyaltyHomeAction : EventMarker

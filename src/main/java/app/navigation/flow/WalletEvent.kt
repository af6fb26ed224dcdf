package app.navigation.flow

import app.events.ExternalEvent

/** Opens the loyalty wallet; the event its navigation context starts with. */
data object WalletEvent : ExternalEvent

package app.wallet.about

import app.events.EventMarker

/** The wallet about screen's own intents: it has none (back and refresh arrive as `ViewIntent`s). */
sealed class WalletAboutEvent : EventMarker

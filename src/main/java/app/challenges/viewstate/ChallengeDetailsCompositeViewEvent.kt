package app.challenges.viewstate

import app.events.EventMarker

/** The challenge details screen's own intents: it has none (back and refresh arrive as `ViewIntent`s, the rest go to its children). */
sealed class ChallengeDetailsCompositeViewEvent : EventMarker

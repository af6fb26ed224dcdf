package app.challenges.ui

import app.events.EventMarker

/** The challenge list screen's own intents: it has none; its children take theirs. */
sealed class ChallengeListCompositeEvent : EventMarker

package com.solbetor.mobile.common.events

/** Posted once a screen has taken an InstantWinUpdateEvent into account. */
class InstantWinUpdatedEvent

package com.solbetor.mobile.common.events

/** Posted (sticky) when the member's instant-win contests changed; the screens showing them reload. */
class InstantWinUpdateEvent

package com.solbetor.mobile.common.events

/** The stored broadcast changed; its banner shows the new one. */
class BroadcastChangedEvent

package com.solbetor.mobile.common.events

/** The stored broadcast changed; its banner shows the new one. A broadcast push's [BroadcastReceivedEvent] is one. */
open class BroadcastChangedEvent

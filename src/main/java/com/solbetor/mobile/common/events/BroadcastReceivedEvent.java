package com.solbetor.mobile.common.events;

import com.solbetor.mobile.common.entities.Broadcast;

/** Posted on the event bus when a broadcast arrives by push: the stored broadcast changed (the home's banner shows it). */
public class BroadcastReceivedEvent extends BroadcastChangedEvent {
    private final Broadcast broadcast;

    public BroadcastReceivedEvent(Broadcast broadcast) {
        this.broadcast = broadcast;
    }

    public Broadcast getBroadcast() {
        return broadcast;
    }
}

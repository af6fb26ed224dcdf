/*
 * Sends events through TrackedEventsManager under the "event" key. addParam is overridden only to
 * return TrackedEvent, so chained calls keep the subtype up to record.
 */
package com.pelvera.internal;

/**
 * A named event of the SDK (enable, appOpen, enteredBeaconRegion, ...).
 */
class TrackedEvent extends TrackedItem {
    TrackedEvent(String name) {
        super(name);
    }

    @Override
    TrackedEvent addParam(String key, Object value) {
        super.addParam(key, value);
        return this;
    }

    @Override
    TrackedItemManager getTrackedItemManager() {
        return TrackedEventsManager.getInstance();
    }

    @Override
    String getNameKey() {
        return "event";
    }
}

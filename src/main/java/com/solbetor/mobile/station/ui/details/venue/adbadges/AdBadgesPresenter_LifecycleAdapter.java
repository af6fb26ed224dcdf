/*
 * Relays lifecycle events to an AdBadgesPresenter: ON_CREATE runs onCreate, ON_DESTROY runs
 * onDestroy, and other events are dropped.
 */
package com.solbetor.mobile.station.ui.details.venue.adbadges;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AdBadgesPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Target of every forwarded call; it is set once in the constructor.
     */
    final AdBadgesPresenter adBadgesPresenter;

    AdBadgesPresenter_LifecycleAdapter(AdBadgesPresenter adBadgesPresenter) {
        this.adBadgesPresenter = adBadgesPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // A null logger turns off deduplication, so each matching event calls through.
        int hasLogger = logger != null ? 1 : 0;
        // A pass with onAny set calls nothing, because no method here is bound to ON_ANY.
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.adBadgesPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.adBadgesPresenter.onDestroy();
                }
            }
        }
    }
}

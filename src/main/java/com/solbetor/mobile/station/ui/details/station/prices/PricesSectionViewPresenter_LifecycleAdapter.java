/*
 * Relays lifecycle events to a PricesSectionViewPresenter: ON_CREATE runs its onCreate, ON_DESTROY
 * runs its onDestroy, and every other event is ignored.
 */
package com.solbetor.mobile.station.ui.details.station.prices;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PricesSectionViewPresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Target of every forwarded call; it is final, so it is fixed at construction.
     */
    final PricesSectionViewPresenter pricesSectionPresenter;

    PricesSectionViewPresenter_LifecycleAdapter(PricesSectionViewPresenter pricesSectionViewPresenter) {
        this.pricesSectionPresenter = pricesSectionViewPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Without a logger nothing is deduplicated, so a repeated ON_CREATE runs onCreate again.
        int hasLogger = logger != null ? 1 : 0;
        // A pass with onAny set calls nothing, because no method here is bound to ON_ANY.
        if (!onAny) {
            // a present logger only lets each method run once
            if (event == Lifecycle.Event.ON_CREATE) {
                if (hasLogger == 0 || logger.approveCall("onCreate", 1)) {
                    this.pricesSectionPresenter.onCreate();
                }
            } else if (event != Lifecycle.Event.ON_DESTROY) {
            } else {
                if (hasLogger == 0 || logger.approveCall("onDestroy", 1)) {
                    this.pricesSectionPresenter.onDestroy();
                }
            }
        }
    }
}

/*
 * Relays lifecycle events from a LifecycleOwner to one GenericHomeScreenCardViewHolder, and only
 * ON_DESTROY reaches it, as a call to the holder's onDestroy.
 */
package com.solbetor.mobile.home.ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class GenericHomeScreenCardViewHolder_LifecycleAdapter implements GeneratedAdapter {
    final GenericHomeScreenCardViewHolder target;

    GenericHomeScreenCardViewHolder_LifecycleAdapter(GenericHomeScreenCardViewHolder target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // An onAny pass does nothing because the holder has no method for every event; the work
        // happens in the pass made for the specific event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // With a logger present, onDestroy runs only if the logger approves that name; with no
            // logger it is called unconditionally.
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                target.onDestroy();
            }
        }
    }
}

/*
 * Relays an owner's lifecycle to PriceSpreadView, where only ON_DESTROY gets through, as a call to
 * view.onDestroy().
 */
package com.solbetor.ui.list.pricespread;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class PriceSpreadView_LifecycleAdapter implements GeneratedAdapter {
    final PriceSpreadView view;

    PriceSpreadView_LifecycleAdapter(PriceSpreadView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny dispatches are ignored, since nothing here handles every event.
        if (onAny) {
            return;
        }
          if (event == Lifecycle.Event.ON_DESTROY) {
              // approveCall is consulted only when a logger is present, so onDestroy is not run
              // twice for one event.
              if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                  view.onDestroy();
              }
              return;
          }
    }
}

/*
 * Relays lifecycle events to ReceiptView: callMethods ignores the onAny pass and every event other
 * than ON_DESTROY, which it turns into a call to view.onDestroy().
 */
package com.solbetor.mobile.garage.logs.fuel.add.redesigned.ReceipView;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ReceiptView_LifecycleAdapter implements GeneratedAdapter {
  final ReceiptView view;

  ReceiptView_LifecycleAdapter(ReceiptView view) {
    this.view = view;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Returning here for the onAny pass leaves only the specific-event dispatch to reach the
    // ON_DESTROY check, so a null logger never stops the call.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        view.onDestroy();
      }
      return;
    }
  }
}

/*
 * Relays an owner's lifecycle events to CurrencyEditTextView, calling its onDestroy on ON_DESTROY
 * and ignoring every other event.
 */
package com.solbetor.ui.input.currency;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class CurrencyEditTextView_LifecycleAdapter implements GeneratedAdapter {
    final CurrencyEditTextView view;

    CurrencyEditTextView_LifecycleAdapter(CurrencyEditTextView view) {
        this.view = view;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
          if (event == Lifecycle.Event.ON_DESTROY) {
              // A null logger lets the call through; a non-null one can veto a second onDestroy
              // within the same dispatch.
              if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                  view.onDestroy();
              }
              return;
          }
    }
}

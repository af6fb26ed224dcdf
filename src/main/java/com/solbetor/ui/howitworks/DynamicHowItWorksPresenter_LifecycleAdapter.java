/*
 * Forwards an owner's lifecycle events to DynamicHowItWorksPresenter, calling its onResume only
 * when ON_RESUME arrives and ignoring every other event.
 */
package com.solbetor.ui.howitworks;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class DynamicHowItWorksPresenter_LifecycleAdapter implements GeneratedAdapter {
    final DynamicHowItWorksPresenter presenter;

    DynamicHowItWorksPresenter_LifecycleAdapter(DynamicHowItWorksPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // Calls flagged onAny are skipped, since no handler here listens for every event.
        if (onAny) {
            return;
        }
          if (event == Lifecycle.Event.ON_RESUME) {
              // With no logger the call always goes ahead; a logger's approveCall can refuse a
              // repeat within one dispatch.
              if (!hasLogger || logger.approveCall("onResume", 1)) {
                  presenter.onResume();
              }
              return;
          }
    }
}

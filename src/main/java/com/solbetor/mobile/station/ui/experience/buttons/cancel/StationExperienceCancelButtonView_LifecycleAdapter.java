/*
 * Forwards lifecycle events to the cancel button view, and only ON_DESTROY reaches it, calling
 * onDestroy so the view's throttled click subscription is disposed.
 */
package com.solbetor.mobile.station.ui.experience.buttons.cancel;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationExperienceCancelButtonView_LifecycleAdapter implements GeneratedAdapter {
  final StationExperienceCancelButtonView mReceiver;

  StationExperienceCancelButtonView_LifecycleAdapter(StationExperienceCancelButtonView receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // The catch-all pass returns at once, as the view has no ON_ANY handler.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
  }
}

/*
 * Dispatches lifecycle events to the done button view; only ON_DESTROY is acted on, invoking
 * onDestroy to dispose the view's click subscription.
 */
package com.solbetor.mobile.station.ui.experience.buttons.done;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationExperienceDoneButtonView_LifecycleAdapter implements GeneratedAdapter {
  final StationExperienceDoneButtonView mReceiver;

  StationExperienceDoneButtonView_LifecycleAdapter(StationExperienceDoneButtonView receiver) {
    this.mReceiver = receiver;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // When a logger is passed, onDestroy runs only if approveCall accepts the name with call
      // type 1; with no logger it runs unconditionally.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        mReceiver.onDestroy();
      }
      return;
    }
  }
}

/*
 * Relays lifecycle events to the presenter, calling its onCreate only on the ON_CREATE event.
 */
package com.solbetor.mobile.station.ui.experience;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class StationExperiencePresenter_LifecycleAdapter
  implements GeneratedAdapter
{
  final StationExperiencePresenter presenter;

  StationExperiencePresenter_LifecycleAdapter(StationExperiencePresenter presenter)
  {
    this.presenter = presenter;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger)
  {
    boolean hasLogger = logger != null;
    // The any-event pass does nothing here, so only the event-specific pass can reach the
    // presenter.
    if (onAny) {
      return;
    }
    // With a logger, onCreate runs only if approveCall allows it; without one it always runs.
    if (event == Lifecycle.Event.ON_CREATE && (!hasLogger || logger.approveCall("onCreate", 1))) {
      this.presenter.onCreate();
    }
  }
}

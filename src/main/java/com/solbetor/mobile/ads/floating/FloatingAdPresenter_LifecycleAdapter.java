/*
 * Forwards lifecycle events from an observed LifecycleOwner to the presenter's create, resume and
 * destroy handlers. Calls flagged onAny are ignored. When a MethodCallsLogger is given, each
 * handler runs only if the logger approves that name.
 */
package com.solbetor.mobile.ads.floating;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FloatingAdPresenter_LifecycleAdapter
  implements GeneratedAdapter
{
  final FloatingAdPresenter presenter;
  
  FloatingAdPresenter_LifecycleAdapter(FloatingAdPresenter presenter)
  {
    this.presenter = presenter;
  }
  
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger)
  {
    boolean hasLogger = logger != null;
    // The presenter has no ON_ANY handler, so these dispatches do nothing.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_CREATE)
    {
      // Without a logger every matching event calls through; with one, approveCall can suppress a
      // repeated call.
      if ((!hasLogger) || (logger.approveCall("onCreate", 1))) {
        this.presenter.onCreate();
      }
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME)
    {
      if ((!hasLogger) || (logger.approveCall("onResume", 1))) {
        this.presenter.onResume();
      }
      return;
    }
    // Other events, such as start, pause and stop, fall through with no call.
    if (event == Lifecycle.Event.ON_DESTROY) {
      if ((!hasLogger) || (logger.approveCall("onDestroy", 1))) {
        this.presenter.onDestroy();
      }
    }
  }
}

/*
 * Forwards lifecycle events from an observed LifecycleOwner to the view's resume, pause and
 * destroy handlers. Calls flagged onAny are skipped. When a MethodCallsLogger is present, each
 * call first needs its approval by method name.
 */
package com.solbetor.mobile.ads.floating;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class FloatingAdView_LifecycleAdapter
  implements GeneratedAdapter
{
  final FloatingAdView view;
  
  FloatingAdView_LifecycleAdapter(FloatingAdView view)
  {
    this.view = view;
  }
  
  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger)
  {
    boolean hasLogger = logger != null;
    // The view has no ON_ANY handler, so these dispatches return at once.
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_RESUME)
    {
      if ((!hasLogger) || (logger.approveCall("onResume", 1))) {
        this.view.onResume();
      }
      return;
    }
    // Pause is handled here but not in the presenter adapter, so only the view reacts to it.
    if (event == Lifecycle.Event.ON_PAUSE)
    {
      if ((!hasLogger) || (logger.approveCall("onPause", 1))) {
        this.view.onPause();
      }
      return;
    }
    // Create, start and stop reach no handler in this adapter.
    if (event == Lifecycle.Event.ON_DESTROY) {
      if ((!hasLogger) || (logger.approveCall("onDestroy", 1))) {
        this.view.onDestroy();
      }
    }
  }
}

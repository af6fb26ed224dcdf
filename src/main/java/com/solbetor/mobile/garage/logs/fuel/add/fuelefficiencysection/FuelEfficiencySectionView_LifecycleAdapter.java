/*
 * Relays lifecycle events to FuelEfficiencySectionView: callMethods returns at once on the onAny
 * pass, ignores every event except ON_DESTROY, and for that one calls view.onDestroy().
 */
package com.solbetor.mobile.garage.logs.fuel.add.fuelefficiencysection;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class FuelEfficiencySectionView_LifecycleAdapter implements GeneratedAdapter {
  final FuelEfficiencySectionView view;

  FuelEfficiencySectionView_LifecycleAdapter(FuelEfficiencySectionView view) {
    this.view = view;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
      MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    if (onAny) {
      return;
    }
    if (event == Lifecycle.Event.ON_DESTROY) {
      // With no logger, onDestroy runs directly; with one, it runs only if
      // approveCall("onDestroy", 1) returns true.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        view.onDestroy();
      }
      return;
    }
  }
}

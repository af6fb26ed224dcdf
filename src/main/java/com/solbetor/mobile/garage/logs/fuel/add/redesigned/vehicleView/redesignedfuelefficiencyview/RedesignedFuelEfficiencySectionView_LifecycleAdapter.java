/*
 * Relays lifecycle events to the section view, calling its onDestroy only for a specific
 * ON_DESTROY dispatch.
 */
package com.solbetor.mobile.garage.logs.fuel.add.redesigned.vehicleView.redesignedfuelefficiencyview;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class RedesignedFuelEfficiencySectionView_LifecycleAdapter implements GeneratedAdapter {
  final RedesignedFuelEfficiencySectionView sectionView;

  RedesignedFuelEfficiencySectionView_LifecycleAdapter(RedesignedFuelEfficiencySectionView sectionView) {
    this.sectionView = sectionView;
  }

  @Override
  public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
    boolean hasLogger = logger != null;
    // Catch-all dispatches return at once, so each event other than ON_DESTROY leaves the view
    // untouched.
    if (onAny) {
      return;
    }

    if (event == Lifecycle.Event.ON_DESTROY) {
      // With a logger, the view is called only if the logger approves; without one, it is always
      // called.
      if (!hasLogger || logger.approveCall("onDestroy", 1)) {
        sectionView.onDestroy();
      }
      return;
    }
  }
}

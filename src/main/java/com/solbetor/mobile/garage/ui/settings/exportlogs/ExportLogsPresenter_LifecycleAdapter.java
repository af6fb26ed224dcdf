/*
 * Maps lifecycle events onto an ExportLogsPresenter: ON_CREATE calls its onCreate and ON_DESTROY
 * its onDestroy, both without arguments, while the onAny pass and every other event are ignored.
 */
package com.solbetor.mobile.garage.ui.settings.exportlogs;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ExportLogsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ExportLogsPresenter presenter;

    ExportLogsPresenter_LifecycleAdapter(ExportLogsPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            // The early return ends handling once ON_CREATE is served, since an event matches at
            // most one branch.
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                presenter.onDestroy();
            }
        }
    }
}

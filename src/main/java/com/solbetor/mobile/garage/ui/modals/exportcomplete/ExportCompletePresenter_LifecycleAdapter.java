/*
 * Forwards lifecycle events from a LifecycleOwner to ExportCompletePresenter. It calls the
 * presenter's onCreate with the source owner when ON_CREATE arrives, and ignores every other event
 * and any onAny dispatch.
 */
package com.solbetor.mobile.garage.ui.modals.exportcomplete;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ExportCompletePresenter_LifecycleAdapter implements GeneratedAdapter {
    final ExportCompletePresenter presenter;

    ExportCompletePresenter_LifecycleAdapter(ExportCompletePresenter presenterParam) {
        this.presenter = presenterParam;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // With no logger the call always runs; with one, approveCall decides whether onCreate is
        // invoked.
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_CREATE) {
                if (!hasLogger || logger.approveCall("onCreate", 1)) {
                    this.presenter.onCreate(source);
                }
            }
        }
    }
}

/*
 * Maps the lifecycle of a LifecycleOwner onto ReuploadReceiptPresenter: ON_CREATE reaches
 * onCreate, ON_DESTROY reaches onDestroy, and start, resume, pause and stop events are ignored.
 */
package com.solbetor.mobile.station.ui.details.receipt.reupload;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ReuploadReceiptPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {
    final ReuploadReceiptPresenter presenter;

    ReuploadReceiptPresenter_LifecycleAdapter(ReuploadReceiptPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        // Worked out once so each branch can skip the approval check when no logger was given.
        boolean hasLogger;
        if (logger != null) {
            hasLogger = true;
        } else {
            hasLogger = false;
        }
        // An onAny call does no work here, so a dispatcher that also makes that call for the same
        // event does not reach the presenter twice.
        if (onAny)
            return;
        if (event == Lifecycle.Event.ON_CREATE) {
            if ((!hasLogger) || (logger.approveCall("onCreate", 1)))
                this.presenter.onCreate();
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if ((!hasLogger) || (logger.approveCall("onDestroy", 1)))
                this.presenter.onDestroy();
        }
    }
}

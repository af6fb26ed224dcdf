/*
 * Forwards only ON_CREATE to an UploadReceiptPresenter by calling its onCreate and ignores every
 * other lifecycle event.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.receipt;

import androidx.lifecycle.MethodCallsLogger;

public class UploadReceiptPresenter_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final UploadReceiptPresenter presenter;

    UploadReceiptPresenter_LifecycleAdapter(UploadReceiptPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Nothing is called when skipCalls is true. A null logger means onCreate runs unconditionally;
     * otherwise it runs only if approveCall accepts it, which blocks a repeat for the same event.
     */
    @Override
    public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event,
            boolean skipCalls, MethodCallsLogger logger) {

        boolean hasLogger = logger != null;

        if (skipCalls) {
            return;
        }

        if (event == androidx.lifecycle.Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                presenter.onCreate();
            }
            return;
        }
    }
}

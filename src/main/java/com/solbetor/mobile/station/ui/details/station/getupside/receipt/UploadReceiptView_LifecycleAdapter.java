/*
 * Forwards ON_DESTROY from a lifecycle to UploadReceiptView.onDestroy and ignores the other
 * events.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.receipt;

import androidx.lifecycle.MethodCallsLogger;

public class UploadReceiptView_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final UploadReceiptView view;

    UploadReceiptView_LifecycleAdapter(UploadReceiptView view) {
        this.view = view;
    }

    /**
     * skipCalls short-circuits the whole dispatch. When a logger is given, onDestroy runs only if
     * approveCall approves it; with no logger it runs directly.
     */
    @Override
    public void callMethods(androidx.lifecycle.LifecycleOwner owner, androidx.lifecycle.Lifecycle.Event event,
            boolean skipCalls, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;

        if (skipCalls) {
            return;
        }

        if (event == androidx.lifecycle.Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
            return;
        }
    }
}

/*
 * Forwards only the ON_DESTROY lifecycle event to a ReceiptCaptureManager by calling its
 * onDestroy; all other events pass through without effect.
 */
package com.solbetor.mobile.station.ui.details.station.getupside.receipt;

import androidx.lifecycle.MethodCallsLogger;

public class ReceiptCaptureManager_LifecycleAdapter implements androidx.lifecycle.GeneratedAdapter {

    final ReceiptCaptureManager presenter;

    ReceiptCaptureManager_LifecycleAdapter(ReceiptCaptureManager presenter) {
        this.presenter = presenter;
    }

    /**
     * skipCalls ends the dispatch before any check. With a logger present, onDestroy runs only
     * when approveCall accepts it; with a null logger it always runs.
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
                presenter.onDestroy();
            }
            return;
        }
    }
}

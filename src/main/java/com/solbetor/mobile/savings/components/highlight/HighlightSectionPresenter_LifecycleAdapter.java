/*
 * Relays lifecycle events to a HighlightSectionPresenter: ON_CREATE calls its onCreate and
 * ON_DESTROY calls its onDestroy. Every other event, and any onAny dispatch, calls nothing.
 */
package com.solbetor.mobile.savings.components.highlight;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class HighlightSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    final HighlightSectionPresenter highlightPresenter;

    HighlightSectionPresenter_LifecycleAdapter(HighlightSectionPresenter highlightPresenter) {
        this.highlightPresenter = highlightPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // When a logger is given, the method runs only if the logger approves the call, which
            // keeps one method from being called twice for the same event; with no logger the
            // method always runs.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                highlightPresenter.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                highlightPresenter.onDestroy();
            }
        }
    }
}

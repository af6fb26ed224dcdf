/*
 * Forwards ON_STOP to SearchBoxToolbarViewManager.onStop and ignores every other lifecycle event.
 */
package com.solbetor.mobile.main.ui.toolbar;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class SearchBoxToolbarViewManager_LifecycleAdapter implements GeneratedAdapter {
    final SearchBoxToolbarViewManager viewManager;

    SearchBoxToolbarViewManager_LifecycleAdapter(SearchBoxToolbarViewManager searchBoxToolbarViewManager) {
        this.viewManager = searchBoxToolbarViewManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // If the logger is null, onStop runs without approval. Otherwise approveCall must accept
        // the name onStop with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // A dispatch flagged as skipped returns before the event is examined.
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                this.viewManager.onStop();
            }
        }
    }
}

/*
 * Dispatches lifecycle events to a MainPresenter: ON_CREATE runs onFirstCreate and then
 * initializeLiveDataObservers, and ON_RESUME, ON_START and ON_STOP each call the presenter method
 * of the same name.
 */
package com.solbetor.mobile.main.ui;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MainPresenter_LifecycleAdapter implements GeneratedAdapter {
    final MainPresenter target;

    MainPresenter_LifecycleAdapter(MainPresenter target) {
        this.target = target;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // onAny passes return immediately, so every call below comes from the pass for a specific
        // event.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // On create the two calls run in a fixed order, onFirstCreate before
            // initializeLiveDataObservers, and each is approved on its own, so a logger could
            // allow one and refuse the other.
            if (!hasLogger || logger.approveCall("onFirstCreate", 1)) {
                target.onFirstCreate();
            }
            if (!hasLogger || logger.approveCall("initializeLiveDataObservers", 1)) {
                target.initializeLiveDataObservers();
            }
        } else     if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                target.onResume();
            }
        } else     if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                target.onStart();
            }
        } else     if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                target.onStop();
            }
        }
    }
}

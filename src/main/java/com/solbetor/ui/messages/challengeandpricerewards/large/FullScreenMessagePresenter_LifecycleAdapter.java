/*
 * Binds FullScreenMessagePresenter to a LifecycleOwner's events, with callMethods running on each
 * dispatch. Unlike the other adapters here, it passes the owner itself on to the presenter.
 */
package com.solbetor.ui.messages.challengeandpricerewards.large;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

/**
 * Calls presenter.onCreate(owner) when the owner dispatches ON_CREATE; no other event reaches the
 * presenter.
 */
public class FullScreenMessagePresenter_LifecycleAdapter implements GeneratedAdapter {
    /**
     * Set once in the constructor and never reassigned, so every dispatch reaches the same
     * presenter.
     */
    final FullScreenMessagePresenter presenter;

    FullScreenMessagePresenter_LifecycleAdapter(FullScreenMessagePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
          // Every event other than ON_CREATE falls through, and callMethods returns without
          // calling anything.
          if (event == Lifecycle.Event.ON_CREATE) {
              if (!hasLogger || logger.approveCall("onCreate", 1)) {
                  presenter.onCreate(owner);
              }
              return;
          }
    }
}

/*
 * Routes lifecycle events to a ChallengesPagerPresenter. ON_CREATE calls
 * initializeLiveDataObservers, while calls flagged as any-event and all other events do nothing.
 */
package com.solbetor.mobile.home.ui.sections.challenges;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ChallengesPagerPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ChallengesPagerPresenter presenter;

    ChallengesPagerPresenter_LifecycleAdapter(ChallengesPagerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny,
                            MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With a logger, the method runs only if the logger approves its name with call type
            // 1. Without a logger it always runs.
            if (!hasLogger || logger.approveCall("initializeLiveDataObservers", 1)) {
                presenter.initializeLiveDataObservers();
            }
            return;
        }
    }
}

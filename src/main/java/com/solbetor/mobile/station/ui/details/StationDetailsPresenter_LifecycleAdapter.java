/*
 * Forwards lifecycle events to a StationDetailsPresenter: ON_CREATE calls
 * initializeLiveDataObservers and ON_DESTROY calls onDestroy. Other events and the any-event pass
 * do nothing.
 */
package com.solbetor.mobile.station.ui.details;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

/**
 * Lifecycle Adapter for
 * StationDetailsPresenter.
 */
public class StationDetailsPresenter_LifecycleAdapter implements GeneratedAdapter {

    final StationDetailsPresenter mReceiver;

    StationDetailsPresenter_LifecycleAdapter(StationDetailsPresenter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                    boolean onAny, MethodCallsLogger logger) {
        // Without a logger, calls always go ahead. With one, each call goes ahead only if the
        // logger approves that method name with call type 1, which lets the lifecycle library skip
        // a method already invoked for this event.
        final boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("initializeLiveDataObservers", 1)) {
                            this.mReceiver.initializeLiveDataObservers();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                            this.mReceiver.onDestroy();
            }
            return;
        }
    }
}

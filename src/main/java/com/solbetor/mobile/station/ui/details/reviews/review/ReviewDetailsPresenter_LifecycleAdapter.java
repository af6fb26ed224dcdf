/*
 * Forwards lifecycle events from a LifecycleOwner to a ReviewDetailsPresenter, acting only on
 * ON_RESUME by calling resume() and ignoring the any-event pass.
 */
package com.solbetor.mobile.station.ui.details.reviews.review;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class ReviewDetailsPresenter_LifecycleAdapter implements GeneratedAdapter {
    final ReviewDetailsPresenter mReceiver;

    ReviewDetailsPresenter_LifecycleAdapter(ReviewDetailsPresenter mReceiver) {
        this.mReceiver = mReceiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_RESUME) {
            // Without a logger the call always goes ahead; with one, resume() runs only if the
            // logger approves this method name and call type.
            if (!hasLogger || logger.approveCall("resume", 1)) {
                mReceiver.resume();
            }
            return;
        }
    }
}

/*
 * Forwards lifecycle events from an owner to a BroadcastBannerPresenter. ON_CREATE runs onCreate,
 * ON_DESTROY runs onDestroy, and every other event is ignored.
 */
package com.solbetor.mobile.main.ui.broadcast.banner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BroadcastBannerPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BroadcastBannerPresenter presenter;

    BroadcastBannerPresenter_LifecycleAdapter(BroadcastBannerPresenter broadcastBannerPresenter) {
        this.presenter = broadcastBannerPresenter;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // With no logger, every matched call runs. A non-null logger must approve each call by
        // method name and shape number, where 1 marks a method without parameters.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                this.presenter.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.presenter.onDestroy();
            }
        }
    }
}

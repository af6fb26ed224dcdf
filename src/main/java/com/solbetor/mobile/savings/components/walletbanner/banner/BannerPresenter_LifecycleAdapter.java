/*
 * Routes lifecycle events to BannerPresenter, forwarding only ON_CREATE to its onCreate.
 */
package com.solbetor.mobile.savings.components.walletbanner.banner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BannerPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BannerPresenter presenter;

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // ON_ANY dispatches are ignored because the presenter has no ON_ANY handler. When a
        // MethodCallsLogger is present, onCreate runs only if approveCall("onCreate", 1) allows
        // it, which stops a repeat call for the same event.
        if (!onAny && event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || methodCallsLogger.approveCall("onCreate", 1)) {
                this.presenter.onCreate();
            }
        }
    }

    BannerPresenter_LifecycleAdapter(BannerPresenter bannerPresenter) {
        this.presenter = bannerPresenter;
    }
}

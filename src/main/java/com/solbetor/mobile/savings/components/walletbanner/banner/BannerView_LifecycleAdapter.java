/*
 * Routes lifecycle events to BannerView: ON_CREATE calls onCreate and ON_DESTROY calls onDestroy.
 * Each call runs only if the optional MethodCallsLogger approves it.
 */
package com.solbetor.mobile.savings.components.walletbanner.banner;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class BannerView_LifecycleAdapter implements GeneratedAdapter {
    final BannerView view;

    @Override
    public void callMethods(LifecycleOwner lifecycleOwner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
        boolean hasLogger = methodCallsLogger != null;
        // ON_ANY dispatches return early because the view has no ON_ANY handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || methodCallsLogger.approveCall("onCreate", 1)) {
                this.view.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || methodCallsLogger.approveCall("onDestroy", 1))) {
            this.view.onDestroy();
        }
    }

    BannerView_LifecycleAdapter(BannerView bannerView) {
        this.view = bannerView;
    }
}

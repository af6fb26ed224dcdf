/*
 * Routes lifecycle events from a LifecycleOwner to a BlogSectionPresenter. ON_RESUME calls
 * resume() and ON_DESTROY calls destroy(), in each case only when no MethodCallsLogger is given or
 * the logger approves the call. Every other event, and every onAny pass, does nothing.
 */
package com.solbetor.mobile.home.ui.sections.blog;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BlogSectionPresenter_LifecycleAdapter implements GeneratedAdapter {
    final BlogSectionPresenter mReceiver;

    BlogSectionPresenter_LifecycleAdapter(BlogSectionPresenter receiver) {
        this.mReceiver = receiver;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (!onAny) {
            if (event == Lifecycle.Event.ON_RESUME) {
                if (!hasLogger || logger.approveCall("resume", 1)) {
                    this.mReceiver.resume();
                }
            } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("destroy", 1))) {
                this.mReceiver.destroy();
            }
        }
    }
}

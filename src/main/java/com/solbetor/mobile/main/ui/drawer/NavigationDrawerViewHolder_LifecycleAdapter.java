/*
 * Forwards only ON_DESTROY from a lifecycle owner to NavigationDrawerViewHolder.onDestroy and
 * ignores every other event.
 */
package com.solbetor.mobile.main.ui.drawer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NavigationDrawerViewHolder_LifecycleAdapter implements GeneratedAdapter {
    final NavigationDrawerViewHolder viewHolder;

    NavigationDrawerViewHolder_LifecycleAdapter(NavigationDrawerViewHolder navigationDrawerViewHolder) {
        this.viewHolder = navigationDrawerViewHolder;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // When logger is null, the call runs unconditionally. Otherwise the logger must approve
        // the name onDestroy with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        // A skipped dispatch returns before any event check, so nothing runs.
        if (skipped) {
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                this.viewHolder.onDestroy();
            }
        }
    }
}

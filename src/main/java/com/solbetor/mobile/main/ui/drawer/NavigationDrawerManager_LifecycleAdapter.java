/*
 * Forwards lifecycle events to a NavigationDrawerManager. ON_CREATE runs three setup calls in a
 * fixed order, ON_DESTROY runs detachBackstackOwner, and other events are ignored.
 */
package com.solbetor.mobile.main.ui.drawer;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class NavigationDrawerManager_LifecycleAdapter implements GeneratedAdapter {
    final NavigationDrawerManager manager;

    NavigationDrawerManager_LifecycleAdapter(NavigationDrawerManager navigationDrawerManager) {
        this.manager = navigationDrawerManager;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean skipped, MethodCallsLogger logger) {
        // A null logger means no approval is asked. Otherwise each call below runs only when the
        // logger approves its name with shape number 1.
        boolean hasLogger = true;
        if (logger == null) {
            hasLogger = false;
        }
        if (skipped) {
            return;
        }
        // The backstack owner is attached before the menu items and LiveData observers are set up.
        // Each of the three calls is approved separately, so a veto of one does not stop the
        // others.
        if (event == Lifecycle.Event.ON_CREATE) {
            if (!hasLogger || logger.approveCall("attachBackstackOwner", 1)) {
                this.manager.attachBackstackOwner();
            }
            if (!hasLogger || logger.approveCall("setupCommonNavigationDrawerMenuItems", 1)) {
                this.manager.setupCommonNavigationDrawerMenuItems();
            }
            if (!hasLogger || logger.approveCall("setupLiveDataObservers", 1)) {
                this.manager.setupLiveDataObservers();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("detachBackstackOwner", 1)) {
                this.manager.detachBackstackOwner();
            }
        }
    }
}

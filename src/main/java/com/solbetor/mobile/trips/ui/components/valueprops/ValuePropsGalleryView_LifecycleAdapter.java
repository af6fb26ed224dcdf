/*
 * Relays lifecycle events from a LifecycleOwner to the held gallery view, calling onCreate() on
 * ON_CREATE and onDestroy() on ON_DESTROY; other events do nothing.
 */
package com.solbetor.mobile.trips.ui.components.valueprops;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class ValuePropsGalleryView_LifecycleAdapter implements GeneratedAdapter {
    final ValuePropsGalleryView galleryView;

    ValuePropsGalleryView_LifecycleAdapter(ValuePropsGalleryView valuePropsGalleryView) {
        this.galleryView = valuePropsGalleryView;
    }

    @Override
    public void callMethods(LifecycleOwner source, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The onAny pass is skipped, since the view has no catch-all handler.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // With no logger the call goes ahead; otherwise approveCall lets it run at most once
            // per event.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                galleryView.onCreate();
            }
        } else if (event == Lifecycle.Event.ON_DESTROY && (!hasLogger || logger.approveCall("onDestroy", 1))) {
            galleryView.onDestroy();
        }
    }
}

/*
 * Exposes the SDK as static calls on one hidden instance. Each call is handed straight to the
 * matching method of the base manager. The two permission outcomes are the exception: they go to
 * the location permission manager's own single instance.
 */
package com.pelvera;

import android.app.Activity;
import android.content.Context;

import com.pelvera.internal.BaseXoneManager;
import com.pelvera.internal.LocationPermissionManager;

/**
 * The SDK's entry point for the app: start it with the app's key, listen for places, show tips and
 * listings, and pass on the outcome of the location permission prompt.
 */
public final class XoneManager extends BaseXoneManager {
    /**
     * Created eagerly when the class loads, and the private constructor keeps it the only
     * instance.
     */
    private static final XoneManager INSTANCE = new XoneManager();

    private XoneManager() {
    }

    public static void init(Context context, String applicationKey, boolean debug) {
        INSTANCE.initImpl(context, applicationKey, debug);
    }

    public static void enable(Context context) {
        INSTANCE.enableImpl(context);
    }

    public static void disable(Context context) {
        INSTANCE.disableImpl(context);
    }

    public static void setListener(XoneListener listener) {
        INSTANCE.setListenerImpl(listener);
    }

    public static LocationContext getCurrentContext() {
        return INSTANCE.getCurrentContextImpl();
    }

    public static void enableAutoTips(Activity activity, XoneTipStyle style, XoneTip.XoneTipListener listener) {
        INSTANCE.enableAutoTipsImpl(activity, style, listener);
    }

    public static void showListingActivity(LocationContext context, Activity activity) {
        INSTANCE.showListingActivityImpl(context, activity);
    }

    /**
     * These two do not touch the manager instance. The app reports the user's answer to the
     * permission prompt here.
     */
    public static void locationPermissionGranted() {
        LocationPermissionManager.getInstance().locationPermissionGranted();
    }

    public static void locationPermissionDenied() {
        LocationPermissionManager.getInstance().locationPermissionDenied();
    }
}

/*
 * Carries out the SDK's public operations on top of XoneService: it gates everything on device
 * support, keeps an enabled/disabled flag in SharedPreferences, and starts and binds the service.
 * Requests made before the binding completes are parked in the static PendingServiceData fields,
 * and onServiceConnected replays and clears them once mXoneService is set. isServiceAvailable is
 * the single check for a live binding, combining the service reference with mBound, which the
 * disconnect callback clears. Auto tips are handled by one AutoTipper created on first enable and
 * registered as the service listener.
 */
package com.pelvera.internal;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import com.pelvera.LocationContext;
import com.pelvera.XoneListener;
import com.pelvera.XoneTip;
import com.pelvera.XoneTipStyle;
import com.pelvera.internal.utilities.DebugLog;

/**
 * To encapsulate access to different interfaces this class contains the implementations, and subclasses contain the keyhole.
 */
public abstract class BaseXoneManager {
    private static final String TAG = "XoneManagerBase";
    private static final String XONEMANAGER_PREFERENCES_STRING = "com.pelvera.xonemanager";
    private static final String DISABLED_KEY = "DISABLED";
    private XoneService mXoneService;
    private boolean mBound = false;
    private boolean mBindRequested = false;
    /**
     * Null until first read from preferences; afterwards this cached value is returned and kept in
     * step by saveDisabledState.
     */
    private Boolean mDisabled = null;
    private AutoTipper mAutoTipper = null;
    /**
     * Result of the last device check, reused when canRunXoneService gets a null Context; false
     * until a real check has run.
     */
    private boolean mCanRunXoneService = false;
    
    public void initImpl(Context appContext, String applicationKey, Boolean debugVersion) {
        // The service is started only on a supported device whose SDK flag is not set to disabled;
        // otherwise init does nothing.
        if(!canRunXoneService(appContext)) {
            return;
        } else if(!isDisabled(appContext)) {
            startService(appContext, applicationKey, debugVersion, false);
        }
    }
    
    public boolean canRunXoneService(Context appContext) {
        // This method serves as our one gate for checking if BLE is supported on this device.
        // The answer is cached; when Context is null the cached value is returned.
        if (appContext != null) {
            // Reset first so a device that fails the check overwrites any earlier true result.
            mCanRunXoneService = false;
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) &&
                (CapabilitiesManager.hasBLE(appContext))) {
                mCanRunXoneService = true;
            }
        }
        return mCanRunXoneService;
    }
    
    public LocationContext getCurrentContextImpl() {
        // Null until the service is bound.
        if (!isServiceAvailable())
            return null;
        
        return mXoneService.getCurrentLocationContext();
    }
    
    /**
     * Checks the disabled flag stored in the shared preferences.
     *
     * @return Returns true if the SDK has been disabled.
     */
    public boolean isDisabled(Context appContext) {
        return getDisabledState(appContext);
    }
    
    public synchronized void enableImpl(Context appContext) {
        // Only a disabled SDK is re-enabled; the service is then started with no application key
        // or debug flag and with fromEnable true, unlike the start from initImpl.
        if (isDisabled(appContext)) {
            saveDisabledState(appContext, false);
            if (canRunXoneService(appContext)) {
                startService(appContext, null, null, true);
            }
        }
    }
    
    public synchronized void disableImpl(Context appContext) {
        // Record the disable event before the service is stopped.
        if (!isDisabled(appContext)) {
            // Saving first makes isDisabled report true at once, so a repeated disable call does
            // nothing.
            saveDisabledState(appContext, true);
            XoneService.runOnServiceThread(new Runnable() {
                @Override
                public void run() {
                    new TrackedEvent("disable").record();
                }
            });
            // stopService also moves the current listener into PendingServiceData, so a later
            // enable and rebind restores it.
            stopService(appContext);
        }
    }
    
    public void setListenerImpl(XoneListener listener) {
        // Without a live binding the listener is parked and applied in onServiceConnected.
        if (isServiceAvailable()) {
            mXoneService.setListener(listener);
        } else {
            PendingServiceData.listener = listener;
        }
    }
    
    public void showListingActivityImpl(LocationContext currentLocationContext, Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            new StringBuilder("showListingActivity called with API version ").append(Build.VERSION.SDK_INT).append(", requires at least API 19");
            return;
        } else if ((currentLocationContext == null) || (activity == null) || activity.isFinishing() || (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed())) {
            return;
        }
        
        // The listing is preloaded in both branches; when the service is not yet bound, the
        // context and activity are kept and the listing intent is sent from onServiceConnected.
        if (isServiceAvailable()) {
            ((LocationContextImpl)currentLocationContext).preloadListing();
            sendListingIntent(currentLocationContext, activity);
        } else {
            ((LocationContextImpl)currentLocationContext).preloadListing();
            PendingServiceData.locationContextForListing = (LocationContextImpl)currentLocationContext;
            PendingServiceData.activityForListing = activity;
        }
    }
    
    public void enableAutoTipsImpl(Activity currentActivity, XoneTipStyle tipStyle, XoneTip.XoneTipListener tipListener) {
        // The activity doubles as the Context for the device check, refreshing the cached result.
        if(!canRunXoneService(currentActivity)) return;
        
        if (tipStyle == null) {
            tipStyle = XoneTipStyle.newBuilder().build();
        }
        
        // The AutoTipper is created once; later calls only replace its global style and tip
        // listener. Registering it through setListenerImpl parks it if the service is not bound
        // yet.
        if (mAutoTipper == null) {
            mAutoTipper = new AutoTipper(currentActivity, tipStyle, tipListener);
            setListenerImpl(mAutoTipper);
        } else {
            mAutoTipper.configure(tipStyle, tipListener);
        }
    }

    public XoneTipStyle getAutoTipStyleImpl() {
        // Null until auto tips have been enabled.
        return (mAutoTipper == null) ? null : mAutoTipper.getGlobalStyle();
    }
    
    
    public void configureAutoTipStyleImpl(Class <? extends Activity> activityClass, XoneTipStyle tipStyle) {
        if(!canRunXoneService(null)) return; //can pass null safely because Context will not be needed here
        
        if (mAutoTipper == null)
            throw new IllegalStateException("You must enable auto tips before configuring auto tip styles.");
        
        if (activityClass == null)
            throw new IllegalArgumentException("activityClass cannot be null");
        
        mAutoTipper.configureActivity(activityClass, tipStyle);
    }
    
    public void disableAutoTipsImpl(Class <? extends Activity> activityClass) {
        // A null Context reuses the cached device check, as in configureAutoTipStyleImpl.
        if(!canRunXoneService(null)) return;
        
        if (mAutoTipper == null)
            throw new IllegalStateException("You must enable auto tips before disabling activities.");
        
        if (activityClass == null)
            throw new IllegalArgumentException("activityClass cannot be null");
        
        mAutoTipper.disableActivity(activityClass);
    }
    
    public void disableAutoTipsPackageImpl(String pkg) {
        if(!canRunXoneService(null)) return;
        
        if (mAutoTipper == null)
            throw new IllegalStateException("You must enable auto tips before disabling packages.");
        
        if (pkg == null)
            throw new IllegalArgumentException("pkg cannot be null");
        
        mAutoTipper.disablePackage(pkg);
    }
    
    private void startService(Context appContext, String applicationKey, Boolean debugVersion, boolean fromEnable) {
        // The application context keeps the start and binding from depending on an activity's
        // lifetime.
        appContext = appContext.getApplicationContext();
        Intent intent = new Intent(appContext, XoneService.class);
        
        intent.putExtra("applicationKey", applicationKey);
        intent.putExtra("fromEnable", fromEnable);

        // Tell the service whether this is a debug build.
        intent.putExtra("debugMode", debugVersion);
        
        // It's okay to fire-and-forget a start.
        appContext.startService(intent);
        // Started and bound with the same intent: the start keeps the service running on its own,
        // and the binding delivers the instance to connection. mBindRequested records that
        // stopService must unbind.
        appContext.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        mBindRequested = true;
    }
    
    private void stopService(Context appContext) {
        appContext = appContext.getApplicationContext();
        if (isServiceAvailable()) {
            // The service's listener is saved before unbinding so it survives until the next
            // connection.
            PendingServiceData.listener = mXoneService.getListener();
        }
        if (mBindRequested) {
            // unbindService throws if this connection was never bound, hence the mBindRequested
            // guard.
            appContext.unbindService(connection);
            mBindRequested = false;
            mBound = false;
        }
        appContext.stopService(new Intent(appContext, XoneService.class));
    }
    
    private void sendListingIntent(LocationContext currentContext, Activity activity) {
        // Cache the context in the service and pass its identifier to the listing activity.
        LocationContextImpl impl = ((LocationContextImpl)currentContext);
        XoneService.getInstance().cacheLocationContext(impl);
        // The intent is built from the service's application context, so XoneService.getInstance
        // must return the running instance here.
        Intent intent = new Intent(XoneService.getInstance().getApplicationContext(), ListingActivity.class);
        intent.putExtra("contextIdentifier", impl.getIdentifier());
        
        activity.startActivity(intent);
    }
    
    private boolean isServiceAvailable() {
        return (mXoneService != null) && mBound;
    }
    
    /**
     * Static holders, so parked requests are shared by every manager instance; only the latest
     * listener and listing request are kept.
     */
    static class PendingServiceData {
        private static XoneListener listener = null;
        private static LocationContextImpl locationContextForListing = null;
        private static Activity activityForListing = null;
        
        private PendingServiceData() {}
        
        private static void clear() {
            listener = null;
            locationContextForListing = null;
            activityForListing = null;
        }
    }
    
    private ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName className, IBinder service) {
            // The cast works only for an in-process binder returned by XoneService.
            XoneService.ServiceBinder binder = (XoneService.ServiceBinder) service;
            mXoneService = binder.getService();
            mBound = true;
            if (PendingServiceData.listener != null)
                mXoneService.setListener(PendingServiceData.listener);
            if (PendingServiceData.locationContextForListing != null) {
                sendListingIntent(PendingServiceData.locationContextForListing, PendingServiceData.activityForListing);
            }
            // Cleared after replay so a reconnect does not resend the same listener or listing.
            PendingServiceData.clear();
        }
        
        public void onServiceDisconnected(ComponentName className) {
            DebugLog.e(TAG, "XoneManager disconnected from XoneService");
            // mXoneService is kept, but clearing mBound makes isServiceAvailable false, so new
            // requests are parked until onServiceConnected runs again.
            mBound = false;
        }
    };
    
    
    
    private boolean getDisabledState(Context appContext) {
        if (mDisabled == null) {
            // Defaults to false when the preference has never been written.
            mDisabled = appContext.getApplicationContext().getSharedPreferences(XONEMANAGER_PREFERENCES_STRING, Context.MODE_PRIVATE).getBoolean(DISABLED_KEY, false);
        }
        return mDisabled;
    }

    private void saveDisabledState(Context appContext, boolean disabled) {
        mDisabled = disabled;
        SharedPreferences.Editor editor =  appContext.getApplicationContext().getSharedPreferences(XONEMANAGER_PREFERENCES_STRING, Context.MODE_PRIVATE).edit();
        editor.putBoolean(DISABLED_KEY, disabled);
        // apply writes to disk asynchronously; the in-memory cache above is already updated.
        editor.apply();
    }
}

/*
 * Runs as a sticky Android service that initializes once, using an application key taken from the
 * start intent or, on a system restart, from the key saved in shared preferences. Initialization
 * loads configuration, passes the key and debug flag to Mothership, sets up lifecycle tracking and
 * starts a location context manager. Most work runs in order on one scheduled background thread,
 * reached through the static runOnServiceThread. Enter and exit events from the context manager
 * are delayed and posted to the main looper, then handed to the current listener. Registered
 * intent handlers receive each start intent once the service is initialized.
 */
package com.pelvera.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.pelvera.XoneListener;
import com.pelvera.internal.utilities.DebugLog;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

@TargetApi(19)
public final class XoneService extends Service {
    private static final String TAG = "XoneService";
    /**
     * Set in onCreate and cleared by the teardown task only if it still points at this instance,
     * so the static helpers see null before the first creation and after teardown.
     */
    private static XoneService serviceInstance;

    private ServiceBinder binder;
    private XoneListener mListener;
    private LocationContextImpl mCurrentContext;
    private LocationContextManager mContextManager;

    /**
     * Guarded by this object's lock; onStartCommand copies it under the lock before dispatching,
     * so handlers can register or unregister while intents are being handled.
     */
    private Set<IntentHandler> mIntentHandlers;

    /**
     * Written by the lifecycle listener callbacks and read on the service thread when deciding
     * whether a newly entered context should listen for updates.
     */
    private boolean mBackground;
    private boolean mIsStopped;

    /**
     * Earliest time the next enter or exit callback may reach the listener; null until the first
     * event that has a listener, which means no delay.
     */
    private Date mNextAllowedEventDate;

    /**
     * Incremented on each show and decremented on hide, but never below zero; the value is sent
     * with the appOpen event.
     */
    private int mTipsShownCount;

    static XoneService getInstance() {
        return serviceInstance;
    }

    final void setListener(XoneListener listener) {
        this.mListener = listener;
    }

    final XoneListener getListener() {
        return this.mListener;
    }

    final LocationContextImpl getCurrentLocationContext() {
        return mCurrentContext;
    }

    final void cacheLocationContext(LocationContextImpl locationContext) {
        mContextManager.cacheLocationContext(locationContext);
    }

    final LocationContextImpl getLocationContext(String venueId) {
        return mContextManager.getCachedLocationContext(venueId);
    }

/* Intent Handlers */

    final synchronized void registerIntentHandler(IntentHandler handler) {
        mIntentHandlers.add(handler);
    }

    final synchronized void unregisterIntentHandler(IntentHandler handler) {
        mIntentHandlers.remove(handler);
    }


    final boolean isStopped() {
        return mIsStopped;
    }

    final boolean isBackground() {
        return mBackground;
    }

    /**
     * Records the tracked event only the first time for a given context, but bumps the counter on
     * every call, so repeated shows of the same venue each count.
     */
    final void stockTipShown(LocationContextImpl context) {
        if (!context.hasRecordedTipShown()) {
            context.recordedTipShown();
            new TrackedEvent("stockTipShown")
                .addParam("venueId", context.getIdentifier())
                .addParam("bg", this.isBackground())
                .record();
        }
        mTipsShownCount++;
    }

    final void stockTipDismissedByUser(LocationContextImpl context) {
        new TrackedEvent("stockTipDismissedByUser")
            .addParam("venueId", context.getIdentifier())
            .record();
    }

    final void stockTipHidden() {
        if (mTipsShownCount > 0) {
            mTipsShownCount--;
        }
    }

    /**
     * Zero delay means the task runs as soon as the single service thread is free, after anything
     * already queued.
     */
    static Future<?> runOnServiceThread(final Runnable task) {
        return runOnServiceThread(task, 0, TimeUnit.MILLISECONDS);
    }

    /**
     * Returns null without running the task when there is no service instance or onDestroy has
     * cleared its executor, so callers must tolerate the task being dropped. Exceptions from the
     * task are caught and recorded, so they never reach the thread or the returned future.
     */
    static ScheduledFuture<?> runOnServiceThread(final Runnable task, long delay, TimeUnit unit) {
        if (serviceInstance != null && serviceInstance.mMainExecutorService != null) {
            return serviceInstance.mMainExecutorService.schedule(new Runnable() {
                public final void run() {
                    try {
                        task.run();
                    } catch (Exception e) {
                        new TrackedError(e).record();
                        DebugLog.e(TAG, "Uncaught exception in service thread", e);
                    }
                }
            }, delay, unit);
        }
        
        return null;
    }

    /**
     * A single thread, so every task posted through runOnServiceThread runs in submission order
     * without overlapping.
     */
    private ScheduledExecutorService mMainExecutorService;

    /**
     * Read and set only on the service thread, so initialization happens at most once per instance
     * even if several start intents arrive.
     */
    private boolean mIsInitialized = false;


    public final void onCreate() {
        mIsStopped = false;
        // Published before the executor exists; runOnServiceThread checks both for null.
        serviceInstance = this;
        binder = new ServiceBinder();

        // Threads are named so service work can be told apart in thread dumps.
        mMainExecutorService = Executors.newSingleThreadScheduledExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread newThread = Executors.defaultThreadFactory().newThread(runnable);
                newThread.setName("Xone Service Thread");
                return newThread;
            }
        });

        mCurrentContext = null;
        mIntentHandlers = new HashSet<>();
    }

    public final IBinder onBind(Intent intent) {
        return binder;
    }

    private static final String DEBUG_MODE_KEY = "DEBUG";
    private static final String APPLICATION_KEY_KEY = "APPLICATION_KEY";
    private static final String XONESERVICE_PREFERENCES_STRING = "com.pelvera.xoneservice";

    public static final class Intents {
        public static final String DEBUG_MODE = "debugMode";
        public static final String APPLICATION_KEY = "applicationKey";
        public static final String FROM_ENABLE = "fromEnable";
    }

    /**
     * Returns at once and does all work on the service thread. START_STICKY asks the system to
     * recreate the service after it is killed, and a recreated service may get a null intent.
     */
    public final int onStartCommand(final Intent intent, int flags, final int startId) {
        runOnServiceThread(new Runnable() {
            public void run() {
                DebugLog.d(TAG, "Received start id " + startId + ": " + intent);

                if (!mIsInitialized) {
                    Context context = getApplicationContext();
                    SharedPreferences mPrefs = context.getSharedPreferences(XONESERVICE_PREFERENCES_STRING, Context.MODE_PRIVATE);
                    String applicationKey = null;
                    boolean debugMode = false;
                    boolean fromEnable = false;
                    boolean fromRestart = false;
                    if (intent != null) {
                        applicationKey  = intent.getStringExtra(Intents.APPLICATION_KEY);
                        debugMode       = intent.getBooleanExtra(Intents.DEBUG_MODE, false);
                        fromEnable      = intent.getBooleanExtra(Intents.FROM_ENABLE, false);
                    }

                    // A sticky restart with a null intent gives applicationKey null and fromEnable
                    // false, so fromRestart is true; a start from enabling never counts as a
                    // restart.
                    fromRestart = applicationKey == null && !fromEnable;

                    // Falls back to the key and debug flag saved by an earlier start; any debug
                    // flag in the intent is discarded in this case.
                    if (applicationKey == null) {
                        applicationKey = mPrefs.getString(APPLICATION_KEY_KEY, null);
                        debugMode      = mPrefs.getBoolean(DEBUG_MODE_KEY, false);
                    }

                    // Without a key from either source the service stays uninitialized, and this
                    // start intent is not dispatched to handlers.
                    if (applicationKey != null) {
                        SharedPreferences.Editor editor = mPrefs.edit();
                        editor.putString(APPLICATION_KEY_KEY, applicationKey);
                        editor.putBoolean(DEBUG_MODE_KEY, debugMode);
                        editor.apply();

                        initializeService(applicationKey, debugMode, fromEnable, fromRestart);
                    }
                }

                // Handlers see intents only once initialized, and this includes the intent that
                // triggered initialization; a failing handler is recorded and does not stop the
                // others.
                if (mIsInitialized && intent != null) {
                    Set<IntentHandler> handlers;
                    synchronized (XoneService.this) {
                        // The loop iterates this snapshot, so handler callbacks may change the
                        // registered set safely during dispatch.
                        handlers = new HashSet<>(mIntentHandlers);
                    }
                    for (IntentHandler handler : handlers) {
                        try {
                            handler.handleIntent(intent);
                        } catch (Exception ex) {
                            new TrackedError(ex).record();
                        }
                    }
                }
            }
        });

        return START_STICKY;
    }

    public final void onDestroy() {
        DebugLog.e(TAG, "Destroying XoneService");

        // Set first so code checking isStopped sees the stop even while teardown is still queued.
        mIsStopped = true;
        if (mContextManager != null) {
            mContextManager.stop();
        }

        // Queued before shutdown, so it runs after any earlier tasks; shutdown still lets
        // already-submitted tasks run, which allows pending events and errors to be sent.
        runOnServiceThread(new Runnable() {
            public void run() {
                TrackedEventsManager.getInstance().sendItems();
                TrackedErrorsManager.getInstance().sendItems();
                // A newer instance created before this task runs keeps its own reference.
                if (serviceInstance == XoneService.this) {
                    serviceInstance = null;
                }
                DebugLog.e(TAG, "XoneService teardown complete");
            }
        });

        mMainExecutorService.shutdown();
        // Clearing the field makes later runOnServiceThread calls return null instead of
        // submitting to a shut-down executor.
        mMainExecutorService = null;

        DebugLog.e(TAG, "XoneService destroyed by OS, teardown still may be executing in service thread");
    }

    private void initializeService(String applicationKey, boolean debugMode,
                                   boolean fromEnable, boolean fromRestart) {
        DebugLog.i(TAG, "Initializing with" +
            " debugMode: " + debugMode + " fromEnable: " + fromEnable +
            " fromRestart: " + fromRestart);
        // Set before the remaining steps, so a later start never repeats initialization, even if
        // one of the steps below throws.
        mIsInitialized = true;

        // Configuration must be loaded before bootstrapDisabledDevices reads the bluetooth
        // setting.
        ConfigManagerHelper.loadConfigManagerFromDisk();
        Mothership.getInstance().setApplicationKey(applicationKey);
        Mothership.getInstance().setDebugMode(debugMode);

        bootstrapDisabledDevices();

        
        ActivityLifecycleManager.getInstance().init(this.getApplication(), !fromRestart);
        // Keeps mBackground in step with app visibility, and starts or stops updates on the
        // current context to match.
        ActivityLifecycleManager.getInstance().addListener(new ActivityLifecycleManager.Listener() {

            @Override
            public void didEnterForeground() {
                mBackground = false;

                new TrackedEvent("appOpen").addParam("tipsShown", mTipsShownCount).record();

                if (mCurrentContext != null) {
                    mCurrentContext.listenForUpdates();
                }
            }

            public void didEnterBackground() {
                mBackground = true;

                if (mCurrentContext != null) {
                    mCurrentContext.stopUpdates();
                }
            }

            @Override
            public void onResume(Activity activity) {

            }

            @Override
            public void onPause(Activity activity) {

            }
        });

        // The results are discarded, so these calls matter only for what getInstance does on first
        // use.
        VenueCache.getInstance();
        WebContentLoader.getInstance();
        BluetoothStateMonitor.getInstance().init(this);


        // Callbacks are attached before start is called.
        mContextManager = new LocationContextManager();
        mContextManager.setCallbacks(new ServiceLocationContextManagerCallbacks());
        mContextManager.start();

        if (fromEnable) {
            new TrackedEvent("enable").record();
        }
    }


    /**
     * Only a device still on the default setting is changed; an explicit on or off is left alone.
     * When the model is on the list, bluetoothEnabled becomes off through ConfigManager, and a
     * rejected change is recorded as an error.
     */
    private void bootstrapDisabledDevices() {
         if (ConfigManager.getInstance().bluetoothEnabled.equals(DEVICE_ENABLED_DEFAULT)
             && isDeviceBlacklisted()) {
            Map<String, Object> valuesMap = new HashMap<>();
            valuesMap.put("bluetoothEnabled", DEVICE_DISABLED);
             try {
                ConfigManager.getInstance().setValues(valuesMap);              
             } catch (ConfigManager.ConfigException ex) {
                 new TrackedError(ex).record();
             }
        }
    }

    /**
     * Builds "MANUFACTURER MODEL", upper-cases it and looks for an exact match in a fixed list of
     * upper-case entries, so any extra text in the model string means no match.
     */
    private boolean isDeviceBlacklisted() {
        String deviceText = Build.MANUFACTURER + " " + Build.MODEL;
        DebugLog.e(TAG, Build.DEVICE);
        final String[] blacklist = {    "LGE NEXUS 4",
                                        "ASUS NEXUS 7", 
                                        "MOTOROLA XT1002",
                                        "MOTOROLA XT1003",
                                        "MOTOROLA XT1032",
                                        "MOTOROLA MOTOG3",
                                        "MOTOROLA XT1039",
                                        "MOTOROLA XT1042",
                                        "MOTOROLA XT1045",
                                        "MOTOROLA XT1072",
                                        "MOTOROLA XT1063",
                                        "MOTOROLA XT1078",
                                        "MOTOROLA XT1064",
                                        "MOTOROLA XT1068",
                                        "MOTOROLA TITAN_NIIBR_DS",
                                        "MOTOROLA XT1040"
                                       };
            
        List<String> blacklistWrapper = Arrays.asList(blacklist);
        return blacklistWrapper.contains(deviceText.toUpperCase());

    }

    /**
     * Time left until mNextAllowedEventDate, clamped at zero; it is also 0 when no date is set or
     * the date has passed.
     */
    private long getEventDelay() {
        long delayMilliseconds = 0;
        if (mNextAllowedEventDate != null) {
            Date nowDate = new Date();
            delayMilliseconds = Math.max(0, mNextAllowedEventDate.getTime() - nowDate.getTime());
        }

        return delayMilliseconds;
    }

    /**
     * With a config delay of 5000 ms, an enter at t=0 gets delay 0 and sets the next allowed time
     * to 5000. An exit at t=2000 then gets delay 3000 and sets it to 2000+3000+5000=10000, so
     * listener callbacks fire at 0 and 5000, spaced by at least the config delay.
     */
    private void setNextAllowedEventDate(long delayMilliseconds) {
        mNextAllowedEventDate = new Date((new Date()).getTime() + delayMilliseconds + ConfigManager.getInstance().enterExitDelayMilliseconds);
    }

    /**
     * Values of the bluetoothEnabled config setting.
     */
    public static final String DEVICE_ENABLED_DEFAULT = "def";
    public static final String DEVICE_ENABLED_EXPLICITLY = "on";
    public static final String DEVICE_DISABLED = "off";

    /**
     * Connects the context manager to the listener: each event is postponed by getEventDelay,
     * delivered on the main thread, and followed by a service-thread task that starts or stops
     * updates.
     */
    class ServiceLocationContextManagerCallbacks implements LocationContextManager.LocationContextManagerCallbacks {
        @Override
        public void didEnter(final LocationContextImpl locationContext) {
            // Clears any earlier dismissal so a re-entered venue starts fresh.
            locationContext.setDismissedByUser(false);

            long delayMilliseconds = getEventDelay();
            DebugLog.d(TAG, "Enter Delay: " + delayMilliseconds);

            XoneListener listener = getListener();
            // With no listener the event is dropped, not queued, and the spacing date is left
            // unchanged.
            if (listener != null) {
                setNextAllowedEventDate(delayMilliseconds);

                // Posting to the main looper means the listener is called on the UI thread.
                Handler handler = new Handler(Looper.getMainLooper());
                new TrackedEvent("appEnteredLocation")
                    .addParam("venueId", locationContext.getIdentifier())
                    .record();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.i(TAG, "Top level Enter: " + locationContext.getIdentifier());

                        mCurrentContext = locationContext;

                        // Read again because the listener may have changed during the delay.
                        XoneListener listener = getListener();
                        if (listener != null) {
                            listener.onEnteredXoneLocation(locationContext);
                        }

                        XoneService.runOnServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                // Checked on the service thread at run time, so a move to the
                                // background during the delay keeps updates off.
                                if (!mBackground) {
                                    locationContext.listenForUpdates();
                                }
                            }
                        });
                    }
                }, delayMilliseconds);
            } else {
                DebugLog.i(TAG, "No listener for XoneService");
            }
        }

        @Override
        public void didExit(final LocationContextImpl locationContext) {
            // Mirrors didEnter, but records no tracked event and logs nothing when there is no
            // listener.
            long delayMilliseconds = getEventDelay();

            DebugLog.d(TAG, "Exit Delay: " + delayMilliseconds);

            XoneListener listener = getListener();
            if (listener != null) {
                setNextAllowedEventDate(delayMilliseconds);

                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DebugLog.i(TAG, "Top level Exit: " + locationContext.getIdentifier());
                        mCurrentContext = null;

                        XoneListener listener = getListener();
                        if (listener != null) {
                            listener.onExitedXoneLocation(locationContext);
                        }

                        XoneService.runOnServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                locationContext.stopUpdates();
                            }
                        });

                        // Runs on the main thread right after stopUpdates is queued, so it may run
                        // before stopUpdates does.
                        locationContext.cleanupListing();
                    }
                }, delayMilliseconds);
            }
        }
    }

    /**
     * Gives a client bound in the same process the service object directly.
     */
    public class ServiceBinder extends Binder {
        public XoneService getService() {
            return XoneService.this;
        }
    }
}

package com.pelvera.internal;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelvera.internal.utilities.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * It's nice to know when we enter and exit "foreground" mode: when to come out and play, and when to go back in
 * and hide!  We have to do this without being intrusive, but this class does a good job keeping tabs on the 
 * running activities with ActivityLifecycleCallbacks. Use the static getInstance() and call init() once.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ActivityLifecycleManager implements Application.ActivityLifecycleCallbacks {
    /**
     * The single instance is built lazily by SingletonHolder on the first getInstance() call, and
     * JVM class initialization ensures it is built only once.
     */
    private static final String TAG = "ActivityLifecycleMgr";
    private boolean mInitialized = false;
    private boolean mForeground;
    private boolean mReceivedForeground;
    private List<Listener> mListeners = new ArrayList<>();
    /**
     * This handler is bound to the main looper, so the debounce check runs on the same thread as
     * the lifecycle callbacks that set mReceivedForeground.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    public static ActivityLifecycleManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ActivityLifecycleManager() {}

    /**
     * Only the first call with a non-null application registers; later calls change nothing,
     * including the foreground flag. Passing true means the first resume will not report
     * didEnterForeground.
     */
    public void init(final Application application, boolean startActivityIsForeground) {
        if ((application == null) || mInitialized) {
            return;
        }

        application.registerActivityLifecycleCallbacks(this);
        mInitialized = true;
        this.mForeground = startActivityIsForeground;
    }

    /**
     * Adding a new listener is a convenient way to be notified of major events, but tricky to manage if your app
     * has multiple orientations, because the same activities will delete and re-create themselves every time the 
     * user changes from landscape to portrait.  If you plan on adding a listener that isn't global to your app,
     * your primary tool will be removeListener(), which should be called in your activity's onDestroy().
     * 
     * @param listener the object you plan to receive notifications from
     */
    public synchronized void addListener(Listener listener) {
        mListeners.add(listener);
    }
    
    /**
     * The counterpart to addListener; call in your activity's onDestroy() to make sure there aren't any other
     * listeners who will try to perform UI events after your activity instance has been destroyed and re-created.
     * 
     * @param listener the object you plan to remove notifications from.  It's fine to call this for any listener.
     */
    public synchronized void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(final Activity activity) {
        // This means we just resumed, so no leaving ...
        mReceivedForeground = true;
        
        // If this was within the debounce timeframe, then we just resumed in the middle of 
        // leaving, so don't worry about it!
        mHandler.removeCallbacksAndMessages(null);

        // Listeners run later on the service thread, not inside this lifecycle callback.
        XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ActivityLifecycleManager.this) {
                    for (Listener listener: mListeners) {
                        listener.onResume(activity);
                    }
                }
            }
        });
        
        // Foreground is reported once per transition. If the next activity resumes within the
        // debounce wait, mForeground is still true, so only onResume is sent.
        boolean enteredForegroundWithThisActivity = !mForeground;
        mForeground = true;
        if (enteredForegroundWithThisActivity) {
            // We weren't already in the foreground, so we just entered it
            XoneService.runOnServiceThread(new Runnable() {
                @Override
                public void run() {
                    synchronized (ActivityLifecycleManager.this) {
                        for (Listener listener: mListeners) {
                            listener.didEnterForeground();
                        }
                    }

                    DebugLog.i(TAG, "Entered Foreground");
                }
            });
        }
    }

    @Override
    public void onActivityPaused(final Activity activity) {
        // We just paused so we aren't staying in the foreground ...
        mReceivedForeground = false;
        XoneService.runOnServiceThread(new Runnable() {
            @Override
            public void run() {
                synchronized (ActivityLifecycleManager.this) {
                    for (Listener listener : mListeners) {
                        listener.onPause(activity);
                    }
                }
            }
        });

        // ... But what if we switched over to enter another activity on our application?
        // We need to debounce it ... wait a few milliseconds to see if we get a resume event.
        // If any less time we might exit and re-enter.  If more, we might not know when the app
        // actually leaves the foreground when using subactivities.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A resume during the wait clears pending callbacks and sets this flag. Background
                // is therefore reported only after a pause with no following resume. For example,
                // with a 500 ms wait and the next activity resuming 100 ms after the pause, this
                // never fires.
                if (!mReceivedForeground) {
                    // We didn't switch to another activity
                    boolean wasForeground = mForeground;
                    mForeground = false;

                    // Only a true-to-false change reports background, so repeated pauses report it
                    // once.
                    if (wasForeground) {
                        // We were in the foreground
                        XoneService.runOnServiceThread(new Runnable() {
                            @Override
                            public void run() {
                                synchronized (ActivityLifecycleManager.this) {
                                    for (Listener listener: mListeners) {
                                        listener.didEnterBackground();
                                    }
                                }

                                DebugLog.i(TAG, "Entered Background");
                            }
                        });
                    }
                }
            }
        }, ConfigManager.getInstance().activityLifecycleDebounceWaitMilliseconds);
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }

    /**
     * Implement this interface to receive notifications from ActivityLifecycleManager!  All callbacks happen on
     * the XO.ne service thread, so it's wise to dispatch heavier work to the main thread as needed so this thread
     * can be used for other purposes.
     */
    public interface Listener {
        /**
         * Called every time an activity begins Resume.
         * @param activity the activity that was resumed.
         */
        void onResume(Activity activity);

        /**
         * Called every time an activity starts pausing.
         * @param activity the activity that was paused.
         */
        void onPause(Activity activity);

        /**
         * Called every time your application enters the foreground.
         */
        void didEnterForeground();

        /**
         * Called every time your application enters the background.
         */
        void didEnterBackground();
    }

    /**
     * Holder class that defers creating the instance until getInstance() first touches it.
     */
    static class SingletonHolder {
        private static ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();
    }
}

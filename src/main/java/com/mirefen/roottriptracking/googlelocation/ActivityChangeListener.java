/*
 * Base for activity detection sources. Subclasses connect to a platform API through enable,
 * disable and isEnabled. This class handles delivery inside the process. broadcast wraps an
 * IDetectedActivity in an Intent with a class-specific action and sends it through
 * LocalBroadcastManager. startListening registers a receiver for that action that unpacks the
 * activity and passes it to an IActivityListener. Enabling and listening are separate states, and
 * the listening pair is synchronized and guarded by a flag, so repeated calls register or
 * unregister only once.
 */
package com.mirefen.roottriptracking.googlelocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.mirefen.roottriptracking.sensorintegration.IActivityListener;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public abstract class ActivityChangeListener {
    /**
     * Shared by sender and receiver, so both sides match on the same action string.
     */
    private static final String ACTIVITY_INTENT_ACTION = ActivityChangeListener.class.getCanonicalName() + ".ACTIVITY_ACTION";
    /**
     * Volatile so isListening can be read without taking the lock held by start/stopListening.
     */
    private volatile boolean isListening;
    private BroadcastReceiver broadcastReceiver;

    // Sends the activity as an in-process broadcast to registered listeners
    public static void broadcast(Context context, IDetectedActivity activity) {
        Intent intent = new Intent(ACTIVITY_INTENT_ACTION);
        // The extra key is the interface's class name, and onReceive reads it back with the same
        // key.
        intent.putExtra(IDetectedActivity.class.getName(), activity);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public boolean isListening() {
        return isListening;
    }

    public abstract void enable(Context context);
    public abstract void disable(Context context);
    public abstract boolean isEnabled();

    public final synchronized void startListening(Context context, IActivityListener receiver) {
        // Guard keeps a second call from registering another receiver, which would deliver each
        // activity twice.
        if (!isListening) {
            isListening = true;
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    IDetectedActivity activity = (IDetectedActivity) intent.getParcelableExtra(IDetectedActivity.class.getName());
                    // LocalBroadcastManager dispatches on the main thread, so the listener runs
                    // there.
                    receiver.receiveActivity(context, activity);
                }
            };
            LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, new IntentFilter(ACTIVITY_INTENT_ACTION));
        }
    }

    public final synchronized void stopListening(Context context) {
        if (isListening) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver);
            // Dropping the reference lets a later startListening build a fresh receiver bound to a
            // new listener.
            broadcastReceiver = null;
            isListening = false;
        }
    }
}

/*
 * Owns the active ActivityChangeListener and swaps it when the detection API stored in
 * ActivityDetectionApiStore changes. TRANSITION selects the transition-based listener; any other
 * value, including null, selects the recognition-based one. On a change it stops listening on the
 * old listener and then disables it. It then creates the new listener, enables it, and starts
 * listening in that order, restoring only the states that were active before. The
 * IActivityListener passed to startListening is kept so it can be attached to the replacement.
 */
package com.mirefen.roottriptracking.googlelocation;

import android.content.Context;

import com.mirefen.roottriptracking.cache.ActivityDetectionApiStore;
import com.mirefen.roottriptracking.sensorintegration.IActivityListener;

public class ActivityChangeManager implements ActivityDetectionApiStore.ActivityDetectionApiChangeListener {
    /**
     * Remembered so a listener swap can reattach it; null after stopListening.
     */
    private IActivityListener activityListener;
    /**
     * Volatile because isEnabled and isListening read it without synchronization while a swap may
     * replace it.
     */
    private volatile ActivityChangeListener activityChangeListener;

    public ActivityChangeManager(Context context, ActivityDetectionApiStore store) {
        // Chosen before registering with the store, so a change callback never finds this field
        // null.
        activityChangeListener = getActivityChangeListener(store.getActivityDetectionApi());
        store.setActivityDetectionApiChangeListener(context, this);
    }

    public synchronized void disable(Context context) {
        activityChangeListener.disable(context);
    }

    public synchronized void enable(Context context) {
        activityChangeListener.enable(context);
    }

    synchronized ActivityChangeListener getActivityChangeListener() {
        return activityChangeListener;
    }

    public boolean isEnabled() {
        return activityChangeListener.isEnabled();
    }

    public boolean isListening() {
        return activityChangeListener.isListening();
    }

    @Override
    public synchronized void onActivityDetectionApiChanged(Context context, ActivityDetectionApi activityDetectionApi) {
        // A new listener starts neither enabled nor listening, so the old states must be captured
        // before teardown.
        boolean wasListening = isListening();
        boolean wasEnabled = isEnabled();
        if(wasListening) {
            // Unregisters before disabling, so no delivery reaches the listener while the API
            // registration is removed.
            activityChangeListener.stopListening(context.getApplicationContext());
        }
        if(wasEnabled) {
            activityChangeListener.disable(context.getApplicationContext());
        }
        // The old instance is discarded; its state was already cleared by the calls above.
        activityChangeListener = getActivityChangeListener(activityDetectionApi);
        if(wasEnabled) {
            activityChangeListener.enable(context.getApplicationContext());
        }
        if(wasListening) {
            // Reuses the remembered listener so the caller keeps getting activities without
            // calling startListening again.
            activityChangeListener.startListening(context.getApplicationContext(), activityListener);
        }
    }

    public synchronized void startListening(Context context, IActivityListener activityListener) {
        this.activityListener = activityListener;
        activityChangeListener.startListening(context, this.activityListener);
    }

    public synchronized void stopListening(Context context) {
        activityChangeListener.stopListening(context);
        this.activityListener = null;
    }

    private ActivityChangeListener getActivityChangeListener(ActivityDetectionApi activityDetectionApi) {
        // Only TRANSITION maps to the transition listener; RECOGNITION or null fall through to
        // recognition.
        return activityDetectionApi == ActivityDetectionApi.TRANSITION ? new TransitionActivityChangeListener() : new RecognitionActivityChangeListener();
    }
}

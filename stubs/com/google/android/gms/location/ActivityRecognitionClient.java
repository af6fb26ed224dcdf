// Stand-in for Google Play services (not served by the registry): only the members the code calls.
// Keeps the PendingIntents registered for updates; nothing on this machine recognises activity, so
// results reach them only when a caller sends one.
package com.google.android.gms.location;

import android.app.PendingIntent;

import com.google.android.gms.tasks.Task;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ActivityRecognitionClient {
    static final Set<PendingIntent> activityUpdates = new CopyOnWriteArraySet<>();
    static final Set<PendingIntent> transitionUpdates = new CopyOnWriteArraySet<>();

    public Task<Void> requestActivityUpdates(long detectionIntervalMillis, PendingIntent callbackIntent) {
        activityUpdates.add(callbackIntent);
        return new Task<>(null, null);
    }

    public Task<Void> removeActivityUpdates(PendingIntent callbackIntent) {
        activityUpdates.remove(callbackIntent);
        return new Task<>(null, null);
    }

    public Task<Void> requestActivityTransitionUpdates(ActivityTransitionRequest request, PendingIntent callbackIntent) {
        transitionUpdates.add(callbackIntent);
        return new Task<>(null, null);
    }

    public Task<Void> removeActivityTransitionUpdates(PendingIntent callbackIntent) {
        transitionUpdates.remove(callbackIntent);
        return new Task<>(null, null);
    }
}

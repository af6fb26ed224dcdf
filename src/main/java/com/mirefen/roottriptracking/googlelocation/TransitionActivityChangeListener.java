/*
 * Enables transition-based activity detection for entering and exiting a vehicle. enable registers
 * the two IN_VEHICLE transitions with a broadcast PendingIntent aimed at
 * TransitionActivityReceiver. The pendingIntent field serves as the enabled flag, and disable
 * removes transition updates and clears it. Repeated enable or disable calls are no-ops.
 */
package com.mirefen.roottriptracking.googlelocation;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.DetectedActivity;
import com.mirefen.roottriptracking.receivers.activity.TransitionActivityReceiver;

import java.util.ArrayList;
import java.util.List;

public class TransitionActivityChangeListener extends ActivityChangeListener {
    private PendingIntent pendingIntent;

    /**
     * Builds a new list on each call; only vehicle enter and exit are requested, so other activity
     * changes produce no events.
     */
    private List<ActivityTransition> getTransitionsToRegister() {
        List<ActivityTransition> transitions = new ArrayList<>();
        // ENTER fires when the device is detected as starting to travel in a vehicle.
        transitions.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_ENTER)
                .build());

        // EXIT fires when vehicle travel is detected as ended, marking the other end of a trip.
        transitions.add(new ActivityTransition.Builder()
                .setActivityType(DetectedActivity.IN_VEHICLE)
                .setActivityTransition(ActivityTransition.ACTIVITY_TRANSITION_EXIT)
                .build());
        return transitions;
    }

    @Override
    public void disable(Context context) {
        if (pendingIntent != null) {
            // Uses removeActivityTransitionUpdates, which matches the transition request made in
            // enable, with the same PendingIntent.
            ActivityRecognition.getClient(context).removeActivityTransitionUpdates(pendingIntent);
            pendingIntent = null;
        }
    }

    @Override
    public void enable(Context context) {
        if (pendingIntent == null) {
            // Request code 0 with FLAG_UPDATE_CURRENT reuses a matching existing PendingIntent for
            // this receiver and refreshes its extras.
            pendingIntent = PendingIntent.getBroadcast(context, 0,
                    new Intent(context, TransitionActivityReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            // The request bundles both transitions so a single registration covers the start and
            // end of a drive.
            ActivityTransitionRequest request = new ActivityTransitionRequest(getTransitionsToRegister());
            ActivityRecognition.getClient(context).requestActivityTransitionUpdates(request, pendingIntent);
        }
    }

    @Override
    public boolean isEnabled() {
        return pendingIntent != null;
    }
}

/*
 * Converts an activity transition result intent into one driving-state entry per transition event
 * and rebroadcasts each through ActivityChangeListener. Only the event's transition type is read:
 * entering maps to DRIVING and exiting to NOT_DRIVING. The kind of activity the event concerns
 * does not affect the state.
 */
package com.mirefen.roottriptracking.receivers.activity;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityTransition;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;
import com.mirefen.roottriptracking.googlelocation.ActivityChangeListener;
import com.mirefen.roottriptracking.sensorintegration.DrivingState;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;
import com.mirefen.roottriptracking.sensorintegration.TransitionActivity;

import java.util.ArrayList;
import java.util.List;

public class TransitionActivityReceiver extends ActivityReceiver {

    @Override
    protected List<IDetectedActivity> parseActivities(Intent intent) {
        List<IDetectedActivity> detectedActivities = new ArrayList<>();

        // An intent with no transition result gives an empty list and no broadcasts.
        if (ActivityTransitionResult.hasResult(intent)) {
            ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
            for (ActivityTransitionEvent event : result.getTransitionEvents()) {

                DrivingState state;
                switch (event.getTransitionType()) {
                    case ActivityTransition.ACTIVITY_TRANSITION_ENTER:
                        state = DrivingState.DRIVING;
                        break;
                    case ActivityTransition.ACTIVITY_TRANSITION_EXIT:
                        state = DrivingState.NOT_DRIVING;
                        break;
                    // Any other transition type becomes UNKNOWN instead of being dropped.
                    default:
                        state = DrivingState.UNKNOWN;
                }

                // Each entry is stamped with the time of parsing, so events from one intent carry
                // nearly equal times rather than their own event times.
                detectedActivities.add(
                        new TransitionActivity(state, System.currentTimeMillis()));
            }
        }
        return detectedActivities;
    }

    @Override
    protected void processActivities(Context context, List<IDetectedActivity> activities) {
        for (IDetectedActivity activity : activities) {
            ActivityChangeListener.broadcast(context, activity);
        }
    }
}

/*
 * Turns an activity recognition result intent into at most one detected activity and rebroadcasts
 * it through ActivityChangeListener. Only the most probable activity is kept. Its Play services
 * type is mapped to ActivityType and stored with its confidence and the time of receipt.
 */
package com.mirefen.roottriptracking.receivers.activity;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.mirefen.roottriptracking.googlelocation.ActivityChangeListener;
import com.mirefen.roottriptracking.sensorintegration.ActivityType;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;
import com.mirefen.roottriptracking.sensorintegration.RecognitionActivity;

import java.util.ArrayList;
import java.util.List;

public class RecognitionActivityReceiver extends ActivityReceiver {

    @Override
    protected List<IDetectedActivity> parseActivities(Intent intent) {
        List<IDetectedActivity> detectedActivities = new ArrayList<>();

        // Intents without a recognition result yield an empty list, so nothing is broadcast.
        if (!ActivityRecognitionResult.hasResult(intent)) {
            return detectedActivities;
        }

        ActivityRecognitionResult activityRecognitionResult = ActivityRecognitionResult.extractResult(intent);
        // Lower-ranked activities in the result are dropped.
        DetectedActivity mostProbableActivity = activityRecognitionResult.getMostProbableActivity();
        ActivityType detectedActivityType;

        // Six types map one to one; anything else, such as TILTING or UNKNOWN, becomes OTHER.
        switch (mostProbableActivity.getType()) {
            case DetectedActivity.IN_VEHICLE:
                detectedActivityType = ActivityType.DRIVING;
                break;
            case DetectedActivity.ON_BICYCLE:
                detectedActivityType = ActivityType.BIKING;
                break;
            case DetectedActivity.ON_FOOT:
                detectedActivityType = ActivityType.ON_FOOT;
                break;
            case DetectedActivity.WALKING:
                detectedActivityType = ActivityType.WALKING;
                break;
            case DetectedActivity.RUNNING:
                detectedActivityType = ActivityType.RUNNING;
                break;
            case DetectedActivity.STILL:
                detectedActivityType = ActivityType.STILL;
                break;
            default:
                detectedActivityType = ActivityType.OTHER;
        }

        // The timestamp is taken when the intent is parsed, not from the recognition result.
        detectedActivities.add(new RecognitionActivity(
                detectedActivityType, mostProbableActivity.getConfidence(), System.currentTimeMillis()));

        return detectedActivities;
    }

    @Override
    protected void processActivities(Context context, List<IDetectedActivity> activities) {
        // Each parsed activity is broadcast separately, in list order.
        for (IDetectedActivity activity : activities) {
            ActivityChangeListener.broadcast(context, activity);
        }
    }
}

// Stand-in for Google Play services (not served by the registry): only the members the code calls.
// The result travels in the intent Play services sends to the registered PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class ActivityRecognitionResult implements Serializable {
    private static final String EXTRA = "com.google.android.location.internal.EXTRA_ACTIVITY_RESULT";
    private final List<DetectedActivity> probableActivities;
    private final long time;

    public ActivityRecognitionResult(DetectedActivity mostProbableActivity, long time, long elapsedRealtimeMillis) {
        this(Collections.singletonList(mostProbableActivity), time, elapsedRealtimeMillis);
    }

    /**
     * The elapsed-realtime argument is dropped in this stub, unlike Play services, whose result
     * keeps it for getElapsedRealtimeMillis.
     */
    public ActivityRecognitionResult(List<DetectedActivity> probableActivities, long time, long elapsedRealtimeMillis) {
        this.probableActivities = probableActivities;
        this.time = time;
    }

    public static boolean hasResult(Intent intent) {
        return intent != null && intent.getSerializableExtra(EXTRA) instanceof ActivityRecognitionResult;
    }

    public static ActivityRecognitionResult extractResult(Intent intent) {
        return hasResult(intent) ? (ActivityRecognitionResult) intent.getSerializableExtra(EXTRA) : null;
    }

    public DetectedActivity getMostProbableActivity() {
        DetectedActivity best = probableActivities.get(0);
        for (DetectedActivity activity : probableActivities) {
            if (activity.getConfidence() > best.getConfidence()) best = activity;
        }
        return best;
    }

    public long getTime() { return time; }
}

/*
 * Fakes activity recognition: each call to requestActivityUpdates schedules six one-shot
 * broadcasts on this object's single Timer. They alternate driving and still at 1 s, 30 s, 31 s,
 * 45 s, 120 s and 150 s after the call. Each event carries confidence 75 and the wall-clock time
 * at which it fires, not at scheduling. Events go out through ActivityChangeListener.broadcast, so
 * only receivers registered through ActivityChangeListener.startListening see them. A second call
 * before 150 s interleaves a second sequence with the first.
 */
package com.mirefen.roottriptracking.fakelocation;

import android.content.Context;

import com.mirefen.roottriptracking.googlelocation.ActivityChangeListener;
import com.mirefen.roottriptracking.sensorintegration.ActivityType;
import com.mirefen.roottriptracking.sensorintegration.IActivityRequester;
import com.mirefen.roottriptracking.sensorintegration.RecognitionActivity;

import java.util.Timer;
import java.util.TimerTask;

public class ActivityRequester implements IActivityRequester {
    /**
     * Fixed confidence attached to every simulated event, whichever activity type it reports.
     */
    private static final int ACTIVITY_CONFIDENCE = 75;
    /**
     * One background thread runs all scheduled tasks in order of their due times.
     */
    private Timer timer;

    public ActivityRequester() {
        timer = new Timer();
    }

    /**
     * Builds the event when the task fires, so the timestamp reflects the moment of delivery.
     */
    private RecognitionActivity getDrivingActivity() {
        return new RecognitionActivity(ActivityType.DRIVING, ACTIVITY_CONFIDENCE, System.currentTimeMillis());
    }

    private RecognitionActivity getNonDrivingActivity() {
        return new RecognitionActivity(ActivityType.STILL, ACTIVITY_CONFIDENCE, System.currentTimeMillis());
    }

    @Override
    public void requestActivityUpdates(Context context) {
        // The first driving event arrives 1 s after the request, then still follows 29 s later at
        // the 30 s mark.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getDrivingActivity());
            }
        }, 1000);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getNonDrivingActivity());
            }
        }, 30000);

        // A short 1 s gap after the 30 s still event gives a quick stop-and-go pair.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getDrivingActivity());
            }
        }, 31000);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getNonDrivingActivity());
            }
        }, 45000);

        // After 45 s of still, driving resumes at 120 s and ends at 150 s, a 30 s second trip.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getDrivingActivity());
            }
        }, 120000);

        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ActivityChangeListener.broadcast(context, getNonDrivingActivity());
            }
        }, 150000);
    }
}

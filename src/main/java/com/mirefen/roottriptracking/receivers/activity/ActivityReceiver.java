/*
 * Base broadcast receiver that splits handling into two steps: onReceive has the subclass turn the
 * intent into a list of detected activities, then passes that list with the receiver's context to
 * the subclass's processing step.
 */
package com.mirefen.roottriptracking.receivers.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;

import java.util.List;

public abstract class ActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        List<IDetectedActivity> detectedActivities = parseActivities(intent);
        processActivities(context, detectedActivities);
    }

    protected abstract List<IDetectedActivity> parseActivities(Intent intent);

    protected abstract void processActivities(Context context, List<IDetectedActivity> activities);
}

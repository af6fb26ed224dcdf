/*
 * Callback receiving a detected activity together with a Context.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;

public interface IActivityListener {
    void receiveActivity(Context context, IDetectedActivity activity);
}

/*
 * Parcelable activity reading: confidence, type label, timestamp and driving flag.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.os.Parcelable;

public interface IDetectedActivity extends Parcelable {
    int getConfidence();
    String getType();
    long getTimestamp();
    boolean isDriving();
}

package com.syvinor.shake.internal;

import android.hardware.Sensor;

/** Where ShakeDetector gets its accelerometer from (SensorProvider wraps SensorManager). */
public interface SensorSource {
    Sensor getDefaultSensor(int type);

    void registerListener(ShakeDetector listener, Sensor sensor, int samplingPeriodUs);

    void unregisterListener(ShakeDetector listener, Sensor sensor);
}

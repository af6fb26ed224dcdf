/*
 * Adapts the system SensorManager to the SensorSource interface, so ShakeDetector reaches the
 * accelerometer through that interface. Each SensorSource it creates forwards lookups,
 * registration and unregistration to the one manager fetched in the constructor.
 */
package com.syvinor.shake.internal;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

public class SensorProvider {

    private final SensorManager sensorManager;

    public SensorProvider(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Each call returns a new anonymous SensorSource. All of them share sensorManager and keep no
     * state of their own.
     */
    public SensorSource createSensorSource() {
        return new SensorSource() {
            @Override
            public Sensor getDefaultSensor(int type) {
                return sensorManager.getDefaultSensor(type);
            }

            @Override
            public void registerListener(ShakeDetector listener, Sensor sensor, int samplingPeriodUs) {
                sensorManager.registerListener(listener, sensor, samplingPeriodUs);
            }

            @Override
            public void unregisterListener(ShakeDetector listener, Sensor sensor) {
                sensorManager.unregisterListener(listener, sensor);
            }
        };
    }
}

/*
 * Subscribes to four motion sensors (linear acceleration, gravity, magnetic field and gyroscope)
 * at one sample period, and forwards each reading to the IMotionListener method for its sensor.
 * The constructor turns a frequency in Hz into a period in microseconds. start registers this
 * object for every sensor type with that period and a batching latency of half of it, and stop
 * detaches it from all of them in one call. A reading is dropped whenever any of its first three
 * values is NaN or infinite.
 */
package com.mirefen.roottriptracking.sensorintegration;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.mirefen.roottriptracking.models.MagneticField;
import com.mirefen.roottriptracking.models.ThreeDimensionalEvent;

public class MotionProvider implements SensorEventListener, ITripDataProvider {
    private static final int[] sensors = { Sensor.TYPE_LINEAR_ACCELERATION, Sensor.TYPE_GRAVITY, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_GYROSCOPE };
    /**
     * Any frequency of zero or below, this one included, selects the 100 ms fallback period in the
     * constructor.
     */
    public static final float DEFAULT_MOTION_FREQUENCY = 0.0F;
    private final int samplePeriodUs;
    private final SensorManager manager;
    private final IMotionListener listener;

    public interface IMotionListener {
        void onLinearAcceleration(ThreeDimensionalEvent linearAccelerationEvent);
        void onGravity(ThreeDimensionalEvent gravityEvent);
        void onMagneticField(MagneticField magneticField);
        void onGyroscope(ThreeDimensionalEvent gyroscopeEvent);
    }

    public MotionProvider(final Context context, final float frequency, final IMotionListener listener) {
        this.manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        this.listener = listener;

        if (frequency > 0) {
            // For example, 50 Hz gives 1,000,000 / 50 = 20,000 µs. A tiny frequency such as 0.0001
            // gives 1e10, which the float-to-int cast clamps to Integer.MAX_VALUE.
            this.samplePeriodUs = (int) (1000000F / frequency);
        } else {
            this.samplePeriodUs = 100 * 1000; // 100ms
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Two time bases are kept: the wall clock when the reading is delivered, and the sensor
        // event's own nanosecond timestamp.
        final long timestamp = System.currentTimeMillis();
        final long eventNanos = event.timestamp;

        // Only values[0] to values[2] are checked; each of the four subscribed sensor types
        // supplies at least three.
        if (!invalidFloat(event.values[0]) && !invalidFloat(event.values[1]) && !invalidFloat(event.values[2])) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_LINEAR_ACCELERATION:
                    this.listener.onLinearAcceleration(new ThreeDimensionalEvent(event.values[0], event.values[1], event.values[2], timestamp, eventNanos));
                    break;
                case Sensor.TYPE_GRAVITY:
                    this.listener.onGravity(new ThreeDimensionalEvent(event.values[0], event.values[1], event.values[2], timestamp, eventNanos));
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    // Magnetic readings are the only ones that also carry the event's accuracy.
                    this.listener.onMagneticField(new MagneticField(event.values[0], event.values[1], event.values[2], event.accuracy, timestamp, eventNanos));
                    break;
                case Sensor.TYPE_GYROSCOPE:
                    this.listener.onGyroscope(new ThreeDimensionalEvent(event.values[0], event.values[1], event.values[2], timestamp, eventNanos));
                    break;
                default:
                    // Sensor types outside the four produce no callback.
                    String msg = "Unexpected sensor type: " + event.sensor.getStringType();
                    break;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) { }

    private boolean invalidFloat(float f) {
        // The float is widened to double, which keeps NaN and infinity as they are, so the checks
        // behave as they would on the float itself.
        return Double.isNaN(f) || Double.isInfinite(f);
    }

    @Override
    public void start(Context applicationContext) {
        for (int sensorType : sensors) {
            final Sensor sensor = this.manager.getDefaultSensor(sensorType);
            // The fourth argument is the maximum report latency: half the period, by integer
            // division. For example, a 20,000 µs period allows readings to be batched for up to
            // 10,000 µs.
            this.manager.registerListener(this, sensor, this.samplePeriodUs, this.samplePeriodUs / 2);
        }
    }

    @Override
    public void stop(Context applicationContext) {
        // Removing this listener without naming a sensor detaches it from every sensor it was
        // registered with.
        this.manager.unregisterListener(this);
    }
}

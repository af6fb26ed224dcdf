/*
 * Produces a synthetic location every second, starting immediately when start is called, and hands
 * it to the listener on the Timer thread. The position starts at a fixed point and moves
 * diagonally by 0.0001 degrees in both latitude and longitude after each emission. For example,
 * the fourth location has latitude 39.9638181 + 0.0003 = 39.9641181. stop cancels and replaces the
 * timer, so start can run again. The position is not reset, so a restart continues from the last
 * point.
 */
package com.mirefen.roottriptracking.fakelocation;

import android.content.Context;
import android.os.SystemClock;

import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.models.LocationBuilder;
import com.mirefen.roottriptracking.sensorintegration.ILocationListener;
import com.mirefen.roottriptracking.sensorintegration.ITripDataProvider;

import java.util.Timer;
import java.util.TimerTask;

public class LocationRequester implements ITripDataProvider {
    private static final int TIMER_DELAY = 0;
    private static final int TIMER_INTERVAL_MILLISECONDS = 1000;
    /**
     * Receives every generated location, called from the Timer's background thread rather than the
     * main thread.
     */
    private ILocationListener listener;
    /**
     * Mutable position advanced after each tick; only touched by the single timer thread while
     * running.
     */
    private double currentLatitude;
    private double currentLongitude;
    private Timer timer;

    public LocationRequester(ILocationListener listener) {
        this.listener = listener;
        this.currentLatitude = 39.9638181;
        this.currentLongitude = -83.0019058;
        timer = new Timer();
    }

    @Override
    public void start(Context context) {
        // Fixed-rate scheduling keeps ticks aligned to 1 s periods, so a delayed tick is followed
        // by catch-up runs.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                Location location = new LocationBuilder()
                        .setAccuracy(10f)
                        .setAltitude(275.0)
                        .setBearing(0f)
                        .setHasBearing(true)
                        .setLatitude(currentLatitude)
                        .setLongitude(currentLongitude)
                        .setSpeed(10f)
                        .setHasSpeed(true)
                        .setSpeedAccuracy(1f)
                        .setTimestamp(System.currentTimeMillis())
                        .setRealtimeNanosecondTimestamp(SystemClock.elapsedRealtimeNanos())
                        .createLocation();
                listener.receiveLocation(location);
                // Advancing after delivery makes the first emitted location exactly the starting
                // coordinates.
                currentLongitude += 0.0001;
                currentLatitude += 0.0001;
            }
        }, TIMER_DELAY, TIMER_INTERVAL_MILLISECONDS);
    }

    @Override
    public void stop(Context context) {
        timer.cancel();
        // A cancelled Timer throws IllegalStateException on schedule, so a fresh one is needed for
        // a later start.
        timer = new Timer();
    }
}

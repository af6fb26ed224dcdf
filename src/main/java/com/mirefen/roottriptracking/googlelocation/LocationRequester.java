/*
 * Bridges the fused location provider to an ILocationListener. start checks the fine location
 * permission and requests high-accuracy updates with this object as the callback. The updates
 * target a 1 s interval, may arrive as often as every 10 ms, and are delivered on the main looper.
 * onLocationResult converts each platform Location in a result into the app's Location model and
 * forwards them in order. stop removes updates by callback identity, so it has to be called on the
 * same instance that was started.
 */
package com.mirefen.roottriptracking.googlelocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Looper;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.mirefen.roottriptracking.models.LocationBuilder;
import com.mirefen.roottriptracking.sensorintegration.ILocationListener;
import com.mirefen.roottriptracking.sensorintegration.ITripDataProvider;

public class LocationRequester extends LocationCallback implements ITripDataProvider {
    private static final long LOCATION_UPDATE_INTERVAL_IN_MILLS = 1000L;
    /**
     * A 10 ms fastest interval lets locations requested by other clients reach this callback
     * sooner than the 1 s target.
     */
    private static final long LOCATION_FASTEST_INTERVAL_IN_MILLS = 10L;
    private final ILocationListener locationListener;

    public LocationRequester(Context context, ILocationListener locationListener) {
        this.locationListener = locationListener;
    }

    @Override
    public void onLocationResult(LocationResult locationResult) {
        super.onLocationResult(locationResult);
        // Guard against a null result before reading its location list.
        if (locationResult == null) return;
        // A result can batch several fixes; each is forwarded separately in the list's order.
        for (Location location : locationResult.getLocations()) {
            LocationBuilder locationBuilder = new LocationBuilder()
                    .setAccuracy(location.getAccuracy())
                    .setAltitude(location.getAltitude())
                    .setBearing(location.getBearing())
                    .setHasBearing(location.hasBearing())
                    .setLatitude(location.getLatitude())
                    .setLongitude(location.getLongitude())
                    .setSpeed(location.getSpeed())
                    .setHasSpeed(location.hasSpeed())
                    .setTimestamp(location.getTime())
                    .setRealtimeNanosecondTimestamp(location.getElapsedRealtimeNanos());

            // Speed accuracy needs API 26 or later; older devices leave it at whatever
            // LocationBuilder defaults to.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                locationBuilder.setSpeedAccuracy(location.getSpeedAccuracyMetersPerSecond());
            }

            locationListener.receiveLocation(locationBuilder.createLocation());
        }
    }

    @Override
    public void start(Context context) {
        int locationPermission = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION);
        // Returns without requesting anything when permission is missing, so the caller gets no
        // updates and no error.
        if (locationPermission != PackageManager.PERMISSION_GRANTED) return;
        LocationRequest locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                .setInterval(LOCATION_UPDATE_INTERVAL_IN_MILLS)
                .setFastestInterval(LOCATION_FASTEST_INTERVAL_IN_MILLS);
        FusedLocationProviderClient locationClient = LocationServices.getFusedLocationProviderClient(context);
        // Main looper delivery means onLocationResult and the listener run on the main thread.
        locationClient.requestLocationUpdates(locationRequest, this, Looper.getMainLooper());
    }

    @Override
    public void stop(Context context) {
        // Removal matches on this callback object, so a different LocationRequester instance
        // cannot stop these updates.
        LocationServices.getFusedLocationProviderClient(context).removeLocationUpdates(this);
    }
}

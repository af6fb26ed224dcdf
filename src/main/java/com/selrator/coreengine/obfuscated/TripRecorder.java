/*
 * Runs one trip-detection session. startDetection builds fresh sensor listeners and a
 * TripDetector, takes the detector's TripDataListener as the sink for location and sensor updates,
 * and registers this object as the detector's status and event listener. It then starts recording
 * under an id the detector derives. registerWithSensors feeds the first fix and subscribes the
 * listeners to FusedLocationProvider; stopTrip unsubscribes them, reports the stop to the driving
 * engine and drops the sensor listeners. So startDetection must run before registerWithSensors,
 * setDetectionMode or getDetectorState, and again before registering after a stop.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.driving.TripCallbacks;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public class TripRecorder implements TripStatusListener, TripEventListener {

    /**
     * firstSensorListener, secondSensorListener & thirdSensorListener forward sensor
     * updates to the trip listener.
     */
    private class FirstSensorListener implements SensorSource.SensorCallback<AccelerometerEvent> {

        @Override
        public void onSensorUpdate(AccelerometerEvent accelerometerEvent) {
            // Updates are dropped while tripListener is unset, i.e. before startDetection, and
            // also when the event is null.
            if (tripListener != null && accelerometerEvent != null) {
                tripListener.onAccelerometerUpdate(accelerometerEvent);
            }
        }
    }

    private class SecondSensorListener implements SensorSource.SensorCallback<EnvironmentEvent> {

        @Override
        public void onSensorUpdate(EnvironmentEvent environmentEvent) {
            if (tripListener != null && environmentEvent != null) {
                tripListener.onEnvironmentUpdate(environmentEvent);
            }
        }
    }

    private class ThirdSensorListener implements SensorSource.SensorCallback<GyroscopeEvent> {

        @Override
        public void onSensorUpdate(GyroscopeEvent gyroscopeEvent) {
            if (tripListener != null && gyroscopeEvent != null) {
                tripListener.onGyroscopeUpdate(gyroscopeEvent);
            }
        }
    }

    private Context context;
    private DetectionCallback callback;
    private String tripId;
    /**
     * Fixed at construction from EngineEnvironment.isNotProduction(); decides whether each
     * location is also sent out as a raw-data broadcast.
     */
    private boolean rawDataBroadcastEnabled;
    private TripDataListener tripListener;
    private TripCallbacks drivingEngine;
    /**
     * Null unless RemoteConfigManager.isDataRecorderEnabled() was true when startTrip ran;
     * recordingListener then appends every location to it.
     */
    private List<LocationEx> recordedPoints;
    private TripDetector detector;
    private FirstSensorListener firstSensorListener;
    private SecondSensorListener secondSensorListener;
    private ThirdSensorListener thirdSensorListener;
    /**
     * One instance is used for both registration and unregistration. Each location is first
     * recorded, then forwarded to the detector, then broadcast if enabled.
     */
    private LocationSource.LocationListener recordingListener = new LocationSource.LocationListener() {
        private void broadcastRawData(LocationEx cloudx) {
            if (rawDataBroadcastEnabled) {
                Intent rawDataIntent = new Intent(CoreEngineManager.rawDataBroadcast);
                // The broadcast uses the CoreEngineManager.rawDataBroadcast action with the
                // formatted raw data in the "rawData" extra.
                rawDataIntent.putExtra("rawData", AppFileUtils.formatRawData(cloudx.getRawData()));
                context.sendBroadcast(rawDataIntent);
            }
        }

        @Override
        public void onLocationEvent(LocationEx point) {
            if (recordedPoints != null) {
                recordedPoints.add(point);
            }
            if (tripListener != null) {
                tripListener.onLocationUpdate(point);
            }
            broadcastRawData(point);
        }
    };

    public TripRecorder(Context context, DetectionCallback callback, TripCallbacks drivingEngine) {
        this.context = context;
        this.callback = callback;
        this.drivingEngine = drivingEngine;
        this.rawDataBroadcastEnabled = EngineEnvironment.isNotProduction();
    }

    private void startTrip(String tripId) {

        TimeZone tz = TimeZone.getDefault();
        String id = tz.getID();
        // The stored trip id is whatever the detector derives from the caller's id, and it is the
        // value startDetection returns.
        this.tripId = detector.createTripId(tripId);
        if (RemoteConfigManager.isDataRecorderEnabled()) {
            // A new list is created on each start while recording is enabled.
            recordedPoints = new ArrayList<>();
        }
        Logger.logFlaggedInfo(true, "KH", "startTrip", "Started trip recording");
        AppFileUtils.writeToFile("Started Trip Recording\n", context);
    }

    /**
     * Returns the live list rather than a copy, and null when the data recorder was disabled at
     * start.
     */
    List<LocationEx> getRecordedPoints() {
        return recordedPoints;
    }

    void setDetectionMode(int mode) {
        detector.setMode(mode);
    }

    public void registerWithSensors(Location location) {
        FusedLocationProvider.getInstance(context).updateLocation(location);
        LocationEx cloudx = new LocationEx(context, location, null);
        // The starting fix goes through the same listener as live updates before registration, so
        // it is the first point recorded and forwarded.
        recordingListener.onLocationEvent(cloudx);
        FusedLocationProvider.getInstance(context).registerLocationListener(recordingListener);
        // Uses the sensor listeners that only startDetection creates, so this method relies on
        // that call having been made first.
        FusedLocationProvider.getInstance(context).registerAccelerometerListener(firstSensorListener, 40000);
        FusedLocationProvider.getInstance(context).registerGyroscopeListener(thirdSensorListener, 40000);
        FusedLocationProvider.getInstance(context).registerEnvironmentListener(secondSensorListener, 40000);
        Logger.logInfo("KH", "registerWithSensors", "trip detection location = " + cloudx.toString());
    }

    /**
     * Unregisters the listeners and notifies the driving engine that the trip stopped.
     *
     * @param location
     */
    public void stopTrip(LocationPoint location) {
        // Unregisters the same listener instances that registerWithSensors added, which is why
        // this runs before they are set to null below.
        FusedLocationProvider.getInstance(context).unregisterLocationListener(recordingListener);
        FusedLocationProvider.getInstance(context).unregisterAccelerometerListener(firstSensorListener);
        FusedLocationProvider.getInstance(context).unregisterGyroscopeListener(thirdSensorListener);
        FusedLocationProvider.getInstance(context).unregisterEnvironmentListener(secondSensorListener);
        if (drivingEngine != null) {
            drivingEngine.onTripStop(location);
        }
        // After this, a new startDetection call is needed to recreate the listeners before
        // registerWithSensors.
        thirdSensorListener = null;
        secondSensorListener = null;
        firstSensorListener = null;
    }

    /**
     * Writes a message reported by the detector to the log file.
     *
     * @param msg
     */
    @Override
    public void onMessage(String msg) {
        AppFileUtils.writeToFile(msg, context);
    }

    /**
     * Logs a message reported by the detector.
     *
     * @param flag
     */
    @Override
    @Deprecated
    public void onLog(boolean flag, String msg) {
        Logger.logFlaggedInfo(flag, msg, "", "");
    }

    @Override
    public boolean processTripEvents(List<LocationPoint> locationPointList) {
        if (drivingEngine != null) {
            // Delegates to the driving engine; with none set, the events are reported as not
            // processed by returning false.
            return drivingEngine.processTripEvents(locationPointList);
        }
        return false;
    }

    public TripData getDetectorState() {
        return detector.getState();
    }

    public String startDetection(String tripID) {
        // Fresh listener instances for each session; they hold no state and forward to whichever
        // tripListener is current.
        firstSensorListener = new FirstSensorListener();
        secondSensorListener = new SecondSensorListener();
        thirdSensorListener = new ThirdSensorListener();
        this.detector = new TripDetector();
        // Sensor and location updates reach the detector only through this listener.
        this.tripListener = this.detector.getTripDataListener();
        if (context != null) {
            String orgId = EngineDataStore.getCustomerId(context);
            String appVersion = EngineDataStore.getAppVersion(context);
            final CryptoFacade cryptoFacade = CryptoFacade.INSTANCE;
            // The token, user id and device id pass through CryptoFacade.maskValue before being
            // written to the log file; the customer id and app version are written as stored.
            String token = cryptoFacade.maskValue(
                    EngineDataStore.getScopeToken(context), 5
            );
            String userID = cryptoFacade.maskValue(EngineDataStore.getUserId(context), 5);
            String deviceID = cryptoFacade.maskValue(EngineDataStore.getDeviceId(context), 5);

            AppFileUtils.writeToFile("\n\n" +
                            "Setting Org Id as "+orgId + ", appVersion as "+ appVersion + ", Token as "+ token + ", UserId as "+ userID+ ", DeviceID as "+ deviceID+"\n\n",
                        context);
        }
        // The callback and both listener roles are set before startTrip creates the trip id.
        this.detector.setCallback(this.callback);
        this.detector.setStatusListener((TripStatusListener) this);
        this.detector.setEventListener((TripEventListener) this);
        this.startTrip(tripID);
        return this.tripId;
    }
}

/*
 * Runs a three-state trip machine driven by detected activity. A driving activity starts or
 * resumes a trip. A not-driving activity during a trip starts a grace-period timer, and the
 * timer's callback ends the trip only if its id matches the latest grace period. While a trip is
 * open (ON_TRIP or EXITING_VEHICLE), sensor, location and device events are appended to the
 * current Trip, with gravity, gyroscope, linear acceleration and magnetic field each throttled by
 * a minimum period. Observers hear of trip start, completion and cancellation. The event handlers
 * and cancelTrip are synchronized on the tracker, so state, currentTrip and the grace-period id
 * change together.
 */
package com.mirefen.roottriptracking.services;

import com.mirefen.roottriptracking.configuration.ConfigManager;
import com.mirefen.roottriptracking.configuration.IConfigStore;
import com.mirefen.roottriptracking.configuration.SerializableConfiguration;
import com.mirefen.roottriptracking.models.AudioDeviceState;
import com.mirefen.roottriptracking.models.AudioPlaybackState;
import com.mirefen.roottriptracking.models.DeviceLock;
import com.mirefen.roottriptracking.models.Driving;
import com.mirefen.roottriptracking.models.Event;
import com.mirefen.roottriptracking.models.Location;
import com.mirefen.roottriptracking.models.MagneticField;
import com.mirefen.roottriptracking.models.NetworkCapabilityState;
import com.mirefen.roottriptracking.models.ScreenBrightness;
import com.mirefen.roottriptracking.models.ScreenState;
import com.mirefen.roottriptracking.models.TelephonyState;
import com.mirefen.roottriptracking.models.ThreeDimensionalEvent;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.models.WifiScanResult;
import com.mirefen.roottriptracking.sensorintegration.AudioDeviceDetector;
import com.mirefen.roottriptracking.sensorintegration.AudioPlaybackDetector;
import com.mirefen.roottriptracking.sensorintegration.DeviceLockDetector;
import com.mirefen.roottriptracking.sensorintegration.IDetectedActivity;
import com.mirefen.roottriptracking.sensorintegration.NetworkCapabilityDetector;
import com.mirefen.roottriptracking.sensorintegration.ScreenStateDetector;
import com.mirefen.roottriptracking.sensorintegration.TelephonyStateDetector;
import com.mirefen.roottriptracking.sensorintegration.WifiScanDetector;
import com.mirefen.roottriptracking.utility.IGracePeriodReceiver;
import com.mirefen.roottriptracking.utility.IGracePeriodTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class TripTracker
        implements
        IGracePeriodReceiver,
        ScreenStateDetector.IScreenStateListener,
        TelephonyStateDetector.ITelephonyStateListener,
        DeviceLockDetector.IDeviceLockListener,
        AudioDeviceDetector.IAudioDeviceListener,
        AudioPlaybackDetector.IAudioPlaybackListener,
        NetworkCapabilityDetector.INetworkCapabilityListener,
        WifiScanDetector.IWifiScanResultChangeListener {

    /**
     * NOT_ON_TRIP goes with a null currentTrip, and the other two states with an open trip.
     * EXITING_VEHICLE additionally means a grace period is pending.
     */
    public enum State {NOT_ON_TRIP, ON_TRIP, EXITING_VEHICLE}

    private final List<ITripObserver> tripObservers = new ArrayList<>();

    /**
     * Id of the most recently started grace period, or null when none is pending; timer callbacks
     * carrying any other id are ignored.
     */
    private UUID activeGracePeriodId;
    private Trip currentTrip;
    /**
     * Last accepted timestamp per throttled sensor; Long.MIN_VALUE lets the first sample through,
     * and these values are not reset between trips.
     */
    private long previousGravityTimestamp = Long.MIN_VALUE;
    private long previousLinearAccelerationTimestamp = Long.MIN_VALUE;
    private long previousMagneticFieldTimestamp = Long.MIN_VALUE;
    private long previousGyroscopeTimestamp = Long.MIN_VALUE;
    private final IGracePeriodTimer gracePeriodTimer;
    private final int gracePeriodLengthSeconds;
    private ConfigManager configManager;
    /**
     * Minimum gap, in the event timestamps' units, between accepted samples of one throttled
     * sensor.
     */
    private final long minimumSensorPeriodMs;

    private State state;

    public TripTracker(final IGracePeriodTimer gracePeriodTimer,
                       final int gracePeriodLengthSeconds,
                       final float maximumSensorRateHz,
                       final ConfigManager configManager) {
        this.gracePeriodTimer = gracePeriodTimer;
        this.gracePeriodLengthSeconds = gracePeriodLengthSeconds;
        this.configManager = configManager;

        // Example: 50 Hz gives 1000 / 100 = 10 ms; 30 Hz gives 16.67, truncated by the cast to 16.
        // A zero, negative or NaN rate falls back to 1.
        if (maximumSensorRateHz > 0f) {
            // half the period of the maximum sensor rate
            minimumSensorPeriodMs = (long) (1000 / (2f * maximumSensorRateHz));
        } else {
            minimumSensorPeriodMs = 1L;
        }

        this.state = State.NOT_ON_TRIP;
    }

    /**
     * Requires an open trip, which callers guarantee through state. The Driving record is added
     * only when the trip reports no matching driving event, so a repeated activity is not stored
     * twice.
     */
    private void addDriving(final IDetectedActivity activity) {
        Driving driving = new Driving(
                activity.isDriving(),
                activity.getConfidence(),
                activity.getTimestamp(),
                activity.getType());
        if (!currentTrip.hasDrivingEvent(driving)) {
            currentTrip.add(driving);
        }
    }

    /**
     * Clearing the id, without stopping the timer, makes the pending callback's id mismatch, so
     * the trip survives it.
     */
    private void continueTrip() {
        activeGracePeriodId = null;
        state = State.ON_TRIP;
    }

    /**
     * The tracker is reset to NOT_ON_TRIP before observers run, so an observer sees no current
     * trip and a finished Trip object.
     */
    private void endTrip() {
        currentTrip.end(System.currentTimeMillis());
        Trip endedTrip = currentTrip;
        currentTrip = null;
        activeGracePeriodId = null;
        state = State.NOT_ON_TRIP;
        for (ITripObserver tripObserver : tripObservers) {
            tripObserver.onTripCompleted(endedTrip);
        }
    }

    private IConfigStore getConfigStore() {
        return this.configManager.getConfig();
    }

    /**
     * From NOT_ON_TRIP the trip must be started before addDriving, which needs currentTrip; during
     * a grace period a driving activity resumes the trip.
     */
    private void handleDrivingActivity(final IDetectedActivity activity) {
        switch (state) {
            case NOT_ON_TRIP:
                startTrip();
                addDriving(activity);
                break;
            case ON_TRIP:
                addDriving(activity);
                break;
            case EXITING_VEHICLE:
                addDriving(activity);
                continueTrip();
                break;
            default:
                throw new IllegalStateException("Unexpected TripTracker state");
        }
    }

    /**
     * Only the first not-driving activity of a trip starts a grace period; later ones in
     * EXITING_VEHICLE are recorded without restarting the timer, so the period counts from that
     * first one.
     */
    private void handleNotDrivingActivity(final IDetectedActivity activity) {
        switch (state) {
            case NOT_ON_TRIP:
                break;
            case ON_TRIP:
                startGracePeriod();
                addDriving(activity);
                break;
            case EXITING_VEHICLE:
                addDriving(activity);
                break;
            default:
                throw new IllegalStateException("Unexpected TripTracker state");
        }
    }

    /**
     * Each grace period gets a fresh random id, and this tracker is passed as the receiver of its
     * completion.
     */
    private void startGracePeriod() {
        this.activeGracePeriodId = UUID.randomUUID();
        gracePeriodTimer.startGracePeriod(
                this.activeGracePeriodId,
                gracePeriodLengthSeconds,
                this);
        state = State.EXITING_VEHICLE;
    }

    private void startTrip() {
        // The trip is stamped with the grace-period length and a SerializableConfiguration built
        // from the current config store before observers are told it started.
        currentTrip = new Trip(gracePeriodLengthSeconds);
        currentTrip.start(System.currentTimeMillis(), new SerializableConfiguration(this.getConfigStore()));
        state = State.ON_TRIP;
        for (ITripObserver tripObserver : tripObservers) {
            tripObserver.onTripStarted(currentTrip);
        }
    }

    /**
     * Accepts only a sample more than the minimum period after the previous one. With 10 ms and
     * previous 1000: 1010 gives 1000 > 1000, rejected; 1011 is accepted.
     */
    private boolean sufficientSensorTime(final Event event, final long previousEventTimestampMs) {
        return event.getTimestamp() - this.minimumSensorPeriodMs > previousEventTimestampMs;
    }

    public void addTripObserver(final ITripObserver tripObserver) {
        tripObservers.add(tripObserver);
    }

    /**
     * Observers receive whatever Trip.end returns. State is reset even with no trip, and clearing
     * the id makes any pending grace-period callback a no-op.
     */
    synchronized void cancelTrip() {
        if (currentTrip != null) {
            Trip cancelledTrip = currentTrip.end(System.currentTimeMillis());
            for (ITripObserver tripObserver : tripObservers) {
                tripObserver.onTripCanceled(cancelledTrip);
            }
        }
        currentTrip = null;
        activeGracePeriodId = null;
        state = State.NOT_ON_TRIP;
    }

    Trip getCurrentTrip() {
        return this.currentTrip;
    }

    State getState() {
        return state;
    }

    public synchronized void handleActivity(final IDetectedActivity activity) {
        if (activity.isDriving()) {
            handleDrivingActivity(activity);
        } else {
            handleNotDrivingActivity(activity);
        }
    }

    /**
     * Acts only in EXITING_VEHICLE with a matching id; after a resume the stored id is null, and
     * equals(null) is false.
     */
    @Override
    public synchronized void handleGracePeriodComplete(final UUID gracePeriodId) {
        switch (state) {
            case NOT_ON_TRIP:
                break;
            case ON_TRIP:
                break;
            case EXITING_VEHICLE:
                if (gracePeriodId.equals(activeGracePeriodId)) {
                    endTrip();
                }
                break;
            default:
                throw new IllegalStateException("Unexpected TripTracker state");
        }
    }

    /**
     * The stored timestamp advances only on acceptance, so rejected samples never push the
     * throttle window forward.
     */
    public synchronized void handleGravity(final ThreeDimensionalEvent gravity) {
        if (state != State.NOT_ON_TRIP
                && sufficientSensorTime(gravity, previousGravityTimestamp)) {
            currentTrip.addGravity(gravity);
            previousGravityTimestamp = gravity.getTimestamp();
        }
    }

    public synchronized void handleGyroscope(final ThreeDimensionalEvent gyroscope) {
        if (state != State.NOT_ON_TRIP
                && sufficientSensorTime(gyroscope, previousGyroscopeTimestamp)) {
            currentTrip.addGyroscope(gyroscope);
            previousGyroscopeTimestamp = gyroscope.getTimestamp();
        }
    }

    public synchronized void handleLinearAcceleration(final ThreeDimensionalEvent linearAcceleration) {
        if (state != State.NOT_ON_TRIP
                && sufficientSensorTime(linearAcceleration, previousLinearAccelerationTimestamp)) {
            currentTrip.addLinearAcceleration(linearAcceleration);
            previousLinearAccelerationTimestamp = linearAcceleration.getTimestamp();
        }
    }

    /**
     * Locations are not throttled and are kept during the grace period too.
     */
    public synchronized void handleLocation(final Location location) {
        switch (state) {
            case NOT_ON_TRIP:
                break;
            case ON_TRIP:
                currentTrip.add(location);
                break;
            case EXITING_VEHICLE:
                currentTrip.add(location);
                break;
            default:
                throw new IllegalStateException("Unexpected TripTracker state");
        }
    }

    public synchronized void handleMagneticField(final MagneticField magneticField) {
        if (state != State.NOT_ON_TRIP
                && sufficientSensorTime(magneticField, previousMagneticFieldTimestamp)) {
            currentTrip.addMagneticField(magneticField);
            previousMagneticFieldTimestamp = magneticField.getTimestamp();
        }
    }

    /**
     * Unthrottled; like the listener callbacks below, recorded only while a trip is open.
     */
    public synchronized void handleScreenBrightness(final ScreenBrightness screenBrightness) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addScreenBrightness(screenBrightness);
        }
    }

    /**
     * Still true during a grace period, because the trip stays open until the timer ends it.
     */
    public synchronized boolean isDriving() {
        switch (state) {
            case NOT_ON_TRIP:
                return false;
            case EXITING_VEHICLE:
            case ON_TRIP:
                return true;
            default:
                throw new IllegalStateException("Unexpected TripTracker state");
        }
    }

    @Override
    public synchronized void onAudioDeviceStateEvent(final AudioDeviceState audioDeviceState) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addAudioDeviceState(audioDeviceState);
        }
    }

    @Override
    public synchronized void onAudioPlaybackStateEvent(final AudioPlaybackState audioPlaybackState) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addAudioPlaybackState(audioPlaybackState);
        }
    }

    @Override
    public synchronized void onDeviceLockEvent(final DeviceLock deviceLock) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addDeviceLock(deviceLock);
        }
    }

    @Override
    public synchronized void onNetworkCapabilityState(final NetworkCapabilityState networkCapabilityState) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addNetworkCapabilityState(networkCapabilityState);
        }
    }

    @Override
    public synchronized void onScreenStateEvent(final ScreenState screenState) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addScreenState(screenState);
        }
    }

    @Override
    public synchronized void onTelephonyStateEvent(TelephonyState telephonyState) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addTelephonyState(telephonyState);
        }
    }

    @Override
    public synchronized void onWifiScanResultChange(final WifiScanResult wifiScanResult) {
        if (state != State.NOT_ON_TRIP) {
            currentTrip.addWifiScanResult(wifiScanResult);
        }
    }
}

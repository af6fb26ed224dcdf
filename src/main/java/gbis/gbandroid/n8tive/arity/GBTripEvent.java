/*
 * Forwards SDK trip callbacks and provider lifecycle events to JavaScript as "onArityEvent"
 * emissions, each a map whose "type" names the event. Trip callbacks attach a "trip" map,
 * lifecycle events attach an optional "detail", and trip errors attach an "error" holding a code
 * and detail. Every emission goes through the one emitter passed at construction; GBArityProvider
 * creates a new instance on each start.
 */
package gbis.gbandroid.n8tive.arity;

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo;
import com.selrator.appex.core.api.driving.DrivingError;
import com.selrator.appex.core.api.driving.DrivingEvent;
import com.selrator.appex.core.api.driving.TripEvent;
import com.selrator.appex.core.api.driving.c_2;
import com.selrator.appex.core.api.measurements.DateConverter;
import com.selrator.appex.core.api.trips.TripGeopoint;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class GBTripEvent implements TripEvent {
    private DeviceEventManagerModule.RCTDeviceEventEmitter emitter;

    /**
     * JS listeners subscribe under this name.
     */
    public static final String eventName = "onArityEvent";

    public GBTripEvent(DeviceEventManagerModule.RCTDeviceEventEmitter emitter) {
        this.emitter = emitter;
    }

    /**
     * onTripStart yields {type:"didStartTrip", trip:{completed, valid:true, tripId,
     * startLocation:[lat,lng], endLocation:[lat,lng]}}.
     */
    void jsDrivingEvent(String name, DrivingEngineTripInfo trip) {
        WritableMap map = Arguments.createMap();
        map.putString("type", name);
        map.putMap("trip", this.toMap(trip));
        this.emitter.emit(eventName, map);
    }

    public void lifecycleEvent(String name, ReadableMap detail) {
        WritableMap map = Arguments.createMap();
        map.putString("type", name);
        // A null detail leaves the key out rather than sending null.
        if (detail != null) {
            map.putMap("detail", detail);
        }
        this.emitter.emit(eventName, map);
    }

    @Override
    public void onTripInterrupted(DrivingEngineTripInfo drivingEngineTripInfo) {
        this.jsDrivingEvent("didFindInterruptedTrip", drivingEngineTripInfo);
    }

    @Override
    public void onTripStart(DrivingEngineTripInfo drivingEngineTripInfo) {
        this.jsDrivingEvent("didStartTrip", drivingEngineTripInfo);
    }

    /**
     * This overload has no trip info, so only the type is sent.
     */
    @Override
    public void onTripStop() {
        WritableMap map = Arguments.createMap();
        map.putString("type", "didStopTrip");
        this.emitter.emit(eventName, map);
    }

    @Override
    public void onTripSaved(DrivingEngineTripInfo drivingEngineTripInfo) {
        this.jsDrivingEvent("didSaveTrip", drivingEngineTripInfo);
    }

    /**
     * This overload always marks the trip valid; nothing in this class passes false to the
     * two-argument form.
     */
    WritableMap toMap(DrivingEngineTripInfo info) {
        return this.toMap(info, true);
    }
    @Override
    public void onTripError(final DrivingError drivingError) {
        WritableMap map = Arguments.createMap();
        map.putString("type", "tripError");
        WritableMap errorMap = Arguments.createMap();
        errorMap.putString("code", drivingError.getCategoryCode());
        // The category code becomes "code", and the SDK's detail is converted into a native map
        // under "detail".
        errorMap.putMap("detail", Arguments.makeNativeMap(drivingError.getDetail()));
        map.putMap("error", errorMap);
        this.emitter.emit(eventName, map);
    }

    /**
     * Only the id is known here, so "trip" carries just tripId.
     */
    @Override
    public void onTripResumed(String tripId) {
        WritableMap map = Arguments.createMap();
        map.putString("type", "tripResumed");
        WritableMap trip = Arguments.createMap();
        trip.putString("tripId", tripId);
        map.putMap("trip", trip);
        this.emitter.emit(eventName, map);
    }

    /**
     * Latitude then longitude, the same order as the query collector's location arrays.
     */
    WritableArray toArray(final TripGeopoint gp) {
        WritableArray arr = Arguments.createArray();
        arr.pushDouble(gp.getLatitude());
        arr.pushDouble(gp.getLongitude());
        return arr;
    }

    WritableMap toMap(DrivingEngineTripInfo info, boolean valid) {
        WritableMap map = Arguments.createMap();
        map.putBoolean("completed", info.isCompleted());
        map.putBoolean("valid", valid);
        map.putString("tripId", info.getTripId());
        map.putArray("startLocation", this.toArray(info.getStartLocation()));
        map.putArray("endLocation", this.toArray(info.getEndLocation()));
        return map;
    }

    // The remaining callbacks delegate to the interface's default implementations.
    @Override
    public void onAccelerationDetected(DrivingEvent event) {
        c_2.a(this, event);
    }

    @Override
    public void onBrakingDetected(DrivingEvent event) {
        c_2.b(this, event);
    }

    @Override
    public void onCollisionDetected(DrivingEvent event) {
        c_2.c(this, event);
    }

    @Override
    public void onEvent(DrivingEvent event) {
        c_2.d(this, event);
    }

    @Override
    public void onGPSAccuracyChanged(int accuracy) {
        c_2.e(this, accuracy);
    }

    @Override
    public void onSpeedingDetected(DrivingEvent event) {
        c_2.f(this, event);
    }

    @Override
    public void onSpeedingEndDetected(DrivingEvent event) {
        c_2.g(this, event);
    }

    @Override
    public void onSpeedingStartDetected(DrivingEvent event) {
        c_2.h(this, event);
    }

    @Override
    public void onTripInvalid(DrivingEngineTripInfo drivingEngineTripInfo) {
        c_2.k(this, drivingEngineTripInfo);
    }

    @Override
    public void onTripRecordingStopped() {
        c_2.l(this);
    }

    @Override
    public void onTripStop(DrivingEngineTripInfo drivingEngineTripInfo) {
        c_2.q(this, drivingEngineTripInfo);
    }

    @Override
    public void onTripUploaded(String tripId, DateConverter date) {
        c_2.r(this, tripId, date);
    }
}

/*
 * Listens to trip lifecycle callbacks and sends a started, canceled or completed event for each
 * one, tagged with the trip's identifier. It implements ITripObserver, so it can be registered
 * wherever trip observers are notified. Each callback goes through one private builder, so all
 * three events carry the same tripId property.
 */
package com.mirefen.roottriptracking.analytics.trip;

import com.mirefen.roottriptracking.analytics.AnalyticsEventTracker;
import com.mirefen.roottriptracking.analytics.IAnalyticsEventHandler;
import com.mirefen.roottriptracking.models.Trip;
import com.mirefen.roottriptracking.services.ITripObserver;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TripObserverAnalyticsEventTracker extends AnalyticsEventTracker implements ITripObserver {

    /******************* Trip Properties *******************/

    private static final String TRIP_ID_PROP = "tripId";

    /******************* Trip Events *******************/

    private static final String TRIP_STARTED_EVENT = "Trip Started";
    private static final String TRIP_CANCELED_EVENT = "Trip Canceled";
    private static final String TRIP_COMPLETED_EVENT = "Trip Completed";

    public TripObserverAnalyticsEventTracker(IAnalyticsEventHandler analyticsEventHandler) {
        super(analyticsEventHandler);
    }

    @Override
    public void onTripCanceled(Trip trip) {
        // The method called decides the event name; the properties are built the same way for
        // every stage.
        this.trackTripEvent(TRIP_CANCELED_EVENT, trip);
    }

    @Override
    public void onTripCompleted(Trip trip) {
        this.trackTripEvent(TRIP_COMPLETED_EVENT, trip);
    }

    @Override
    public void onTripStarted(Trip trip) {
        this.trackTripEvent(TRIP_STARTED_EVENT, trip);
    }

    private void trackTripEvent(String eventName, Trip trip) {
        Map<String, Object> objectMap = new HashMap<>();
        // The trip must be non-null, because getIdentifier is called directly; the map holds
        // Object, so the identifier keeps the type it is returned with.
        objectMap.put(TRIP_ID_PROP, trip.getIdentifier());
        this.track(eventName, new JSONObject(objectMap));
    }
}

/*
 * Turns the result of an SDK trip query into a React Native map and settles the promise given at
 * construction: onResult resolves it with {count, trips}, and onFailure rejects it with the
 * exception. Each trip becomes a map with its id, start and end times in UTC at minute precision,
 * and [latitude, longitude] pairs for its start and end locations.
 */
package gbis.gbandroid.n8tive.arity;

import com.selrator.appex.ArityApp;
import com.selrator.appex.core.api.common.Location;
import com.selrator.appex.core.api.measurements.DateConverter;
import com.selrator.appex.core.api.trips.TripInfo;
import com.selrator.appex.core.api.trips.TripIntelInfo;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.TimeZone;

public class GBArityTripQueryCollector implements ArityApp.QueryListener<TripIntelInfo> {
    private Promise promise;

    public GBArityTripQueryCollector(Promise promise) {
        this.promise = promise;
    }

    @Override
    public void onResult(TripIntelInfo tripIntelInfo) {
        List<TripInfo> trips = tripIntelInfo.getTrips();
        WritableArray tripArray = Arguments.createArray();

        // An empty trip list still resolves, with an empty "trips" array.
        for (TripInfo trip : trips) {
            WritableMap tripInfo = Arguments.createMap();
            tripInfo.putString("tripId", trip.getId());
            this.putDate(tripInfo, trip.getStartTime(), "startTime");
            this.putDate(tripInfo, trip.getEndTime(), "endTime");
            this.putLocation(tripInfo, trip.getStartLocation(), "startLocation");
            this.putLocation(tripInfo, trip.getEndLocation(), "endLocation");
            tripArray.pushMap(tripInfo);
        }

        WritableMap responseMap = Arguments.createMap();
        // count comes from the request summary, not from the length of the trips array.
        responseMap.putInt("count", tripIntelInfo.getRequestSummary().getTripCount());
        responseMap.putArray("trips", tripArray);

        promise.resolve(responseMap);
    }

    private void putDate(WritableMap map, DateConverter date, String key) {
        TimeZone utc = TimeZone.getTimeZone("UTC");
        // A fresh formatter per call avoids sharing a SimpleDateFormat between threads. A start at
        // 14:05:37 UTC becomes "…T14:05Z", so the seconds are dropped.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
        format.setTimeZone(utc);
        map.putString(key, date.toString(format));
    }

    private void putLocation(WritableMap map, Location location, String key) {
        // Latitude comes first, then longitude, matching GBTripEvent.toArray.
        WritableArray locationArray = Arguments.createArray();
        locationArray.pushDouble(location.getLatitude());
        locationArray.pushDouble(location.getLongitude());
        map.putArray(key, locationArray);
    }

    @Override
    public void onFailure(Exception e) {
        promise.reject(e);
    }
}

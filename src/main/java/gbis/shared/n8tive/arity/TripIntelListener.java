/*
 * Turns the result of a trip query into a JS-friendly map and settles the given promise with it.
 * onResult builds one map per trip, holding its id, its start and end times as UTC strings, and
 * its start and end points as [latitude, longitude] arrays. It then wraps the list under "trips"
 * next to a "count" taken from the result's request summary. onFailure rejects the promise with
 * the exception.
 */
package gbis.shared.n8tive.arity;

import android.location.Location;

import androidx.annotation.NonNull;

import com.selrator.appex.ArityApp;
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

public class TripIntelListener implements ArityApp.QueryListener<TripIntelInfo> {

    private Promise promise;

    public TripIntelListener(Promise promise) {
        this.promise = promise;
    }

    /**
     * Formats to minute precision in UTC with a literal Z, so a time of 14:05:59 UTC is written
     * with "T14:05Z" and the seconds are dropped. A new formatter is built on each call, so no
     * SimpleDateFormat instance, which is not thread-safe, is shared.
     */
    private void putUtcDate(WritableMap map, DateConverter converter, String key) {
        TimeZone tz = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm'Z'");
        df.setTimeZone(tz);
        map.putString(key, converter.toString(df));
    }

    private void putLocation(WritableMap map, Location coordinate, String key) {
        // Two-element array with latitude first, so JS reads it as [lat, lng].
        WritableArray coord = Arguments.createArray();
        coord.pushDouble(coordinate.getLatitude());
        coord.pushDouble(coordinate.getLongitude());
        map.putArray(key, coord);
    }

    @Override
    public void onResult(TripIntelInfo tripIntelInfo) {
        List<TripInfo> tripIntel = tripIntelInfo.getTrips();
        WritableArray tripArray = Arguments.createArray();

        for (TripInfo trip : tripIntel) {
            WritableMap tripData = Arguments.createMap();
            tripData.putString("tripId", trip.getId());
            putUtcDate(tripData, trip.getStartTime(), "startTime");
            putUtcDate(tripData, trip.getEndTime(), "endTime");
            putLocation(tripData, trip.getStartLocation(), "startLocation");
            putLocation(tripData, trip.getEndLocation(), "endLocation");
            tripArray.pushMap(tripData);
        }

        WritableMap tripIntelData = Arguments.createMap();
        // The count comes from the request summary rather than from tripArray's size.
        tripIntelData.putInt("count", tripIntelInfo.getRequestSummary().getTripCount());
        tripIntelData.putArray("trips", tripArray);
        promise.resolve(tripIntelData);
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        promise.reject(e);
    }
}

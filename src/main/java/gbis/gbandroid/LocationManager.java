package gbis.gbandroid;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import gbis.gbandroid.entities.LocationHistory;
import gbis.gbandroid.entities.responses.v2.WsStation;
import gbis.gbandroid.entities.responses.v3.WsEstablishmentInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * A location manager to provide access to the phone's most recent fix and run callbacks upon location changes.
 */
public class LocationManager implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
        LocationListener {

    private static Location lastLocation;

    /** The location value to return when there is no usable location data. */
    public static final Location UNAVAILABLE_LOCATION = new Location("unavailable");

    private static final long INTERVAL_MS = TimeUnit.SECONDS.toMillis(5);
    private static final long FASTEST_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);
    private static final long RETRY_DELAY_MS = TimeUnit.SECONDS.toMillis(4);

    private static final long LAST_LOCATION_MAX_AGE_MS = TimeUnit.MINUTES.toMillis(10);
    private static final long HISTORY_MAX_AGE_MS = TimeUnit.MINUTES.toMillis(2);

    private LocationRequest locationRequest;
    private GoogleApiClient googleApiClient;

    private Context appContext;
    private Handler handler;
    private List<LocationHistory> history;

    private ArrayList<LocationListener> listeners = new ArrayList<>();
    private static boolean locationEnabled = true;

    private GoogleApiClient.OnConnectionFailedListener failureListener;

    /**
     * Creates a new instance of this class.
     *
     * @param context The Context to use for system services.
     */
    public LocationManager(Context context) {
        appContext = context.getApplicationContext();
        handler = new Handler();
        history = new ArrayList<>();

        locationRequest = LocationRequest.create();
        locationRequest.setInterval(INTERVAL_MS);
        locationRequest.setFastestInterval(FASTEST_INTERVAL_MS);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    /**
     * Registers a listener to receive callbacks for location changes.
     *
     * @param listener The object to register as a listener.
     */
    public final void addListener(LocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listener.onLocationChanged(getCurrentLocation());
        }
    }

    /**
     * Removes a listener from receiving location callbacks.
     *
     * @param listener The listener to be removed.
     */
    public final void removeListener(LocationListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (failureListener != null) {
            failureListener.onConnectionFailed(connectionResult);
        }
    }

    private void startLocationUpdates() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        } else {
            googleApiClient.connect();
        }
    }

    private void stopLocationUpdates() {
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        }
    }

    /**
     * Starts location update notifications.
     *
     * @param listener The listener to notify when a connection failure occurs.
     */
    public final void start(GoogleApiClient.OnConnectionFailedListener listener) {
        handler.removeCallbacks(stopRunnable);
        failureListener = listener;

        if (!googleApiClient.isConnected()) {
            googleApiClient.connect();
        } else {
            startLocationUpdates();
        }

        locationEnabled = isLocationEnabled(appContext);
    }

    /**
     * Stops location updates for the current LocationManager object.
     */
    public final void stopUpdates() {
        handler.removeCallbacks(stopRunnable);
        failureListener = null;
        this.stopLocationUpdates();
    }

    Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            stopUpdates();
        }
    };

    /**
     * Schedules location updates to stop after a short delay.
     */
    public final void scheduleStop() {
        handler.postDelayed(this.stopRunnable, RETRY_DELAY_MS);
    }

    /**
     * Gets the most recent location available to the current LocationManager.
     *
     * @return The most recent usable location, or {@code UNAVAILABLE_LOCATION} if there is none.
     */
    public final Location getCurrentLocation() {
        Location location = null;

        if (!locationEnabled) {
            location = UNAVAILABLE_LOCATION;
        } else {
            final Location lastKnownLocation = googleApiClient.isConnected()
                    ? LocationServices.FusedLocationApi.getLastLocation(googleApiClient) : null;

            if (lastKnownLocation != null) {
                location = lastKnownLocation;
                lastLocation = lastKnownLocation;
            } else if (isLastLocationFresh()) {
                location = lastLocation;
            }

            if (location == null) {
                location = UNAVAILABLE_LOCATION;
            }
        }

        return location;
    }

    private static boolean isLastLocationFresh() {
        return (lastLocation != null) && ((System.currentTimeMillis() - lastLocation.getTime()) < LAST_LOCATION_MAX_AGE_MS);
    }

    public static boolean isLocationEnabled(Context context) {
        String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
        return !TextUtils.isEmpty(locationProviders);
    }

    @Override
    public void onLocationChanged(Location location) {
        lastLocation = location;
        addToHistory(location);
        pruneHistory();
        for (LocationListener listener : listeners) {
            listener.onLocationChanged(location);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        startLocationUpdates();
    }

    @Override
    public void onConnectionSuspended(int cause) { }

    private void addToHistory(Location location) {
        Date now = new Date();
        LocationHistory historyItem = new LocationHistory(location, now);
        history.add(0, historyItem);
    }

    private void pruneHistory() {
        Date now = new Date();
        int listIndex = history.size() - 1;

        while (now.getTime() - history.get(listIndex).getDate().getTime() > HISTORY_MAX_AGE_MS) {
            history.remove(listIndex--);
        }
    }

    /**
     * Gets the location, current or from recent history, nearest to a station.
     *
     * @param station  The station to measure distances to.
     * @return The {@code Location} object nearest to the specified station.
     */
    public final Location getClosestLocation(WsStation station) {
        Location bestLocation = getCurrentLocation();
        WsEstablishmentInfo stationInfo = station.getEstablishmentInfo();
        double smallestDistance = stationInfo.distanceFrom(bestLocation);

        for (LocationHistory historyItem : history) {
            double currentDistance = stationInfo.distanceFrom(historyItem.getLocation());

            if (currentDistance < smallestDistance) {
                bestLocation = historyItem.getLocation();
                smallestDistance = currentDistance;
            }
        }

        return bestLocation;
    }
}

/*
 * Init task that clears stored price trends, then fetches fresh ones on a background thread and
 * stores the result as JSON through the data manager. start() launches the fetch and calls
 * complete() right away, so the task finishes without waiting for the network reply. The listener
 * callbacks later unregister the request and call complete() again. On a matching response,
 * entries with no country are dropped and the rest are stored. On failure, cancel, or a null
 * payload or list, the stored trends stay null.
 */
package com.solbetor.mobile.station.init;

import android.location.Location;

import com.solbetor.mobile.common.entities.responses.v3.WsPriceTrend;
import com.solbetor.mobile.webservices.simplewebservices.CommonResponseHandler;
import com.solbetor.mobile.webservices.simplewebservices.SimpleWebServices;
import com.solbetor.mobile.webservices.simplewebservices.queries.v3.TrendsQuery;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;

import com.solbetor.mobile.common.DataManagerDelegate;
import com.solbetor.mobile.common.json.GsonInstances;
import unnamed.Logger;
import unnamed.GbAnalyticsDelegate;
import unnamed.InitTask;
import unnamed.LocationProvider;

public class TrendsTask extends InitTask implements SimpleWebServices.WebServiceListener {

    private final DataManagerDelegate dataManager;
    private final LocationProvider locationProvider;
    private final boolean useCurrentLocation;
    private String requestId;
    private Location location;

    public TrendsTask(DataManagerDelegate dataManagerDelegate, GbAnalyticsDelegate analyticsDelegate, LocationProvider locationProvider) {
        super(false, analyticsDelegate);

        this.dataManager = dataManagerDelegate;
        this.locationProvider = locationProvider;
        // Read once here, so the choice between current and fixed location does not change for the
        // life of the task.
        this.useCurrentLocation = locationProvider.canUseLocation();
    }

    @Override
    protected void start() {
        // Cleared first, so a failed or empty fetch leaves no earlier trends behind.
        dataManager.setPriceTrends(null);

        fetchTrends();
        complete();
    }

    @Override
    protected String getTaskName() {
        return "TrendsTask";
    }

    // region Internal

    private void fetchTrends() {
        new Thread(() -> {

            // Runs on the new thread, off the caller's thread. The location is kept in a field
            // because handleTrendsResponse logs its coordinates.
            location = resolveLocation();
            requestId = SimpleWebServices.execute(new TrendsQuery(location, dataManager), this);
        }).start();
    }

    private Location resolveLocation() {
        if (useCurrentLocation) {
            locationProvider.requestLocation(3000L);

            return locationProvider.getLocation();
        } else {
            Location defaultLocation = new Location("");
            defaultLocation.setLatitude(0.0);
            defaultLocation.setLongitude(0.0);

            return defaultLocation;
        }
    }

    // endregion

    // region WebServiceListener

    @Override
    public final CommonResponseHandler overrideCommonResponseHandler() {
        return null;
    }

    @Override
    public final void onWebServiceFailed(SimpleWebServices.WebServiceEvent event) {
        SimpleWebServices.unregisterListener(requestId);
        complete();
    }

    @Override
    public final void onWebServiceCanceled(SimpleWebServices.WebServiceEvent event) {
        SimpleWebServices.unregisterListener(requestId);
        complete();
    }

    @Override
    public final void onWebServiceResponse(SimpleWebServices.WebServiceEvent event) {
        // A response for a different request id is ignored, but the listener is still unregistered
        // and the task completed.
        if (event.requestId.equals(requestId)) {
            handleTrendsResponse(event);
        }

        SimpleWebServices.unregisterListener(requestId);
        complete();
    }

    // endregion

    private void handleTrendsResponse(SimpleWebServices.WebServiceEvent event) {
        TrendsQuery.ResponsePayload trendsPayload = ((TrendsQuery.ResponsePayload) event.response.getPayload());

        if (trendsPayload != null) {
            ArrayList<WsPriceTrend> trends = trendsPayload.getPriceTrends();

            if (trends != null) {
                Iterator<WsPriceTrend> iter = trends.iterator();

                while (iter.hasNext()) {
                    WsPriceTrend next = iter.next();

                    // Example: trends [A with a country, null, B with a null country] become [A],
                    // and each dropped entry logs the query coordinates. Removal goes through the
                    // iterator so the list can be changed while walking it.
                    if (next == null || next.getCountry() == null) {
                        Logger.log("Null country for price trends query with lat " + location.getLatitude() + " lng " + location.getLongitude());
                        iter.remove();
                    }
                }

                final String data = GsonInstances.gson.toJson(trends, new TypeToken<ArrayList<WsPriceTrend>>() {
                }.getType());
                final DataManagerDelegate finalDelegate = dataManager;

                finalDelegate.setPriceTrends(data);
            }
        }
    }
}

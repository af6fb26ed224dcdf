/*
 * Turns beacon entries and exits and location updates into location-context enter and exit
 * callbacks. start() creates a BeaconTracker whose listener feeds enteredBeacon and exitedBeacon,
 * and a LatLongTracker whose updates go to updateLocation. updateLocation asks the server for
 * nearby venues and refreshes VenueCache. On entry the venue is resolved through VenueCache, its
 * web content is fetched, and the resulting context is passed to enterContext; exits go through
 * didExitInternal, which can delay them by a configured debounce. mCurrentRegionInfo,
 * mCurrentLocationContext and mExitFuture are the shared state; stop() resets them on the service
 * thread and reports didExit for any context still current.
 */
package com.pelvera.internal;

import android.annotation.TargetApi;
import android.location.Location;
import android.util.LruCache;

import com.pelvera.internal.utilities.DebugLog;
import com.pelvera.internal.utilities.Json;
import com.pelvera.internal.utilities.SerializationException;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

@TargetApi(value = 12)
class LocationContextManager {

    private static final String TAG = "LocationContextManager";

    private BeaconTracker mBeaconTracker;
    /**
     * Region currently taken as entered; it is only set when none was current, and cleared by a
     * completed exit or by stop().
     */
    private RegionInfo mCurrentRegionInfo;
    /**
     * Pending delayed exit scheduled by didExitInternal; it is cancelled when a beacon region is
     * entered again or when stop() runs.
     */
    private ScheduledFuture<?> mExitFuture;
    private LocationContextManagerCallbacks mCallbacks;
    private LatLongTracker mLatLongTracker;
    /**
     * Context last reported through didEnter; cleared just before didExit is reported for it.
     */
    private LocationContextImpl mCurrentLocationContext;
    /**
     * Its size is read from ConfigManager once, when this manager is constructed.
     */
    private LruCache<String,LocationContextImpl> mCachedLocationContexts =
            new LruCache<>(ConfigManager.getInstance().maxCachedContexts);

    /**
     * Resets the current region and context, then starts both trackers and registers the config
     * listener; the config listener calls stop() before calling this again.
     */
    public void start() {
        DebugLog.i(TAG, "Starting LocationContextManager");
        mCurrentRegionInfo = null;
        mCurrentLocationContext = null;

        mBeaconTracker = new BeaconTracker(XoneService.getInstance(), new BeaconTracker.Listener() {

            public void enteredBeacon(final Beacon beacon, BeaconTelemetry telemetry) {
                LocationContextManager.this.enteredBeacon(beacon, telemetry);
            }

            public void exitedBeacon(Beacon beacon, BeaconTelemetry telemetry) {
                LocationContextManager.this.exitedBeacon(beacon, telemetry);
            }
        });
        // The beacon scan is limited to the proximity UUID from the config; UUID.fromString throws
        // IllegalArgumentException if that string is not a valid UUID.
        mBeaconTracker.start(UUID.fromString(ConfigManager.getInstance().defaultProximityUuid));

        mLatLongTracker = new LatLongTracker();
        mLatLongTracker.setListener(new LatLongTracker.LatLongTrackerListener() {
            public void locationUpdated(Location mostRecentLocation) {
                LocationContextManager.this.updateLocation(mostRecentLocation);
            }
        });
        mLatLongTracker.setSmallestDisplacement(ConfigManager.getInstance()
                .significantChangeDefaultThreshold);
        // Once the tracker has started, request a single location update.
        mLatLongTracker.start(new Runnable() {
            @Override
            public void run() {
                mLatLongTracker.requestLocationUpdate(new LatLongTracker.LatLongTrackerListener() {
                    @Override
                    public void locationUpdated(Location mostRecentLocation) {
                        /* No-op */
                    }
                }, null, null);

            }
        });

        // Registered so that a proximity UUID change can restart the manager; stop() removes it
        // again.
        ConfigManager.getInstance().addListener(mConfigListener);
    }

    /**
     * Beacon scanning is stopped on the calling thread, while the rest of the teardown, including
     * the didExit report, is handed to XoneService.runOnServiceThread.
     */
    public void stop() {
        if (mBeaconTracker != null) {
            mBeaconTracker.stop();
        }

        XoneService.runOnServiceThread(new Runnable() {
            public void run() {
                ConfigManager.getInstance().removeListener(mConfigListener);

                mBeaconTracker = null;

                if (mExitFuture != null) {
                    // cancel(false) does not interrupt a debounced exit that is already running,
                    // but prevents one that has not started.
                    mExitFuture.cancel(false);
                    mExitFuture = null;
                }

                if (mLatLongTracker != null) {
                    mLatLongTracker.stop();
                    mLatLongTracker = null;
                }

                // The context is kept before the fields are cleared so that didExit can still be
                // given the context that was active.
                LocationContextImpl oldContext = mCurrentLocationContext;

                mCurrentLocationContext = null;
                mCurrentRegionInfo = null;

                if (oldContext != null && mCallbacks != null) {
                    mCallbacks.didExit(oldContext);
                }
            }
        });
    }

    public void setCallbacks(LocationContextManagerCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    public LocationContextImpl getCurrentLocationContext() {
        return mCurrentLocationContext;
    }

    public LocationContextImpl getCachedLocationContext(String identifier) {
        return mCachedLocationContexts.get(identifier);
    }

    public void cacheLocationContext(LocationContextImpl context) {
        mCachedLocationContexts.put(context.getIdentifier(), context);
    }

    /**
     * Only a change of the proximity UUID matters, because start() builds the beacon scan from it:
     * the manager is stopped and started again 1000 ms later with the new value. Other config
     * changes are ignored here.
     */
    private ConfigManager.ConfigListener mConfigListener = new ConfigManager.ConfigListener() {
        @Override
        public void onChange(ConfigManager oldConfig, ConfigManager newConfig) {
            if (!oldConfig.defaultProximityUuid.equals(newConfig.defaultProximityUuid)) {
                stop();
                XoneService.runOnServiceThread(new Runnable() {
                    @Override
                    public void run() {
                        start();
                    }
                }, 1000L,
                        TimeUnit.MILLISECONDS);
            }
        }
    };

    /**
     * VenueCache resolves the beacon with the last known location and answers through the callback
     * below: region() updates the region state and records the entry event, loaded() fetches the
     * context's web content and enters it, and error() only logs.
     */
    private void enteredBeacon(Beacon beacon, BeaconTelemetry telemetry) {
        VenueCache.getInstance().load(beacon, mLatLongTracker.getLastLocation(),
                new VenueCache.Callback() {
            @Override
            public void region(RegionInfo regionInfo) {
                // Cancelling the pending debounced exit means that leaving and re-entering within
                // the debounce window produces no exit at all.
                if (mExitFuture != null) {
                    mExitFuture.cancel(false);
                    mExitFuture = null;
                }

                // A different region ends the current one at once, bypassing the debounce. Because
                // mCurrentRegionInfo itself is passed, didExitInternal takes its final branch and
                // sets it to null, so the new region is taken below. An equal region is left
                // untouched and no event is recorded.
                if (mCurrentRegionInfo != null && !mCurrentRegionInfo.equals(regionInfo)) {
                    didExitInternal(mCurrentRegionInfo, null, false);
                }

                if (mCurrentRegionInfo == null) {
                    DebugLog.i(TAG, "Entering region " + regionInfo);
                    mCurrentRegionInfo = regionInfo;

                    recordEvent("enteredBeaconRegion", regionInfo, telemetry);
                }
            }

            @Override
            public void loaded(final LocationContextImpl context) {
                if (context != null) {
                    // When the current region carries a proximity condition, the context is only
                    // entered if the last known location satisfies it; otherwise the enter is
                    // dropped with a warning.
                    if (mCurrentRegionInfo != null && mCurrentRegionInfo.proximityCondition != null
                            && !mCurrentRegionInfo.proximityCondition.isSatisfiedByLocation(
                                    mLatLongTracker.getLastLocation())) {
                        DebugLog.w(TAG, "Not reporting enter to app beacause of failed" +
                                " proximity condition");
                    } else {
                        DebugLog.i(TAG, "Loaded context: " + context);
                        WebContentLoader.getInstance().load(context.getContentUrl(),
                                new WebContentLoader.Callback() {
                            @Override
                            public void loaded(final String html, Map<String, String> options) {
                                // Null or empty HTML means no enter is reported. The content is
                                // set on the copy from copyWithoutContent, so the loaded context
                                // object itself is not modified here.
                                if (html != null && !html.isEmpty()) {
                                    LocationContextImpl contextWithContent =
                                            context.copyWithoutContent();
                                    contextWithContent.setHtml(html);
                                    contextWithContent.setContentOptions(options);
                                    enterContext(contextWithContent);
                                }
                            }

                            @Override
                            public void error(Exception e) {
                                DebugLog.e(TAG, "Error fetching web content: ", e);
                            }
                        });
                    }
                }
            }

            @Override
            public void error(Exception e) {
                DebugLog.e(TAG, "Error loading venue from cache", e);
            }
        });
    }

    /**
     * Compared with equals() against the current context: an equal context suppresses didEnter,
     * while a different one replaces it and is reported. No didExit is sent here for the context
     * being replaced.
     */
    private void enterContext(LocationContextImpl newContext) {
        if (mCurrentLocationContext != null && mCurrentLocationContext.equals(newContext)) {
            DebugLog.i(TAG, "Received new regionInfo for same context, not bubbling any enter/exit" +
                    " events");
        } else {
            mCurrentLocationContext = newContext;
            if (mCallbacks != null) {
                mCallbacks.didEnter(mCurrentLocationContext);
            }
        }
    }

    /**
     * Only an exit for the beacon of the current region counts; it takes the debounce path with
     * its telemetry attached.
     */
    private void exitedBeacon(Beacon beacon, BeaconTelemetry telemetry) {
        if (mCurrentRegionInfo != null && mCurrentRegionInfo.beaconRegion != null
                && mCurrentRegionInfo.beaconRegion.equals(beacon)) {
            didExitInternal(mCurrentRegionInfo, telemetry, true);
        }
    }

    /**
     * Three outcomes: a region other than the current one (compared by identity) is only logged.
     * With allowDebounce and a positive delay, the exit is rescheduled to run again with
     * allowDebounce false. Otherwise the exit event is recorded, the state is cleared and didExit
     * is reported. Example: with a 5000 ms delay, a beacon exit at t=0 completes at t=5000 unless
     * enteredBeacon cancels mExitFuture first.
     */
    private void didExitInternal(final RegionInfo regionInfo,
                                 final BeaconTelemetry beaconTelemetry,
                                 boolean allowDebounce) {
        if (regionInfo != mCurrentRegionInfo) {
            DebugLog.e(TAG, "Received Exit for different regionInfo than the current one, " +
                    "there likely is a problem");
        } else if (allowDebounce && ConfigManager.getInstance().exitVenueDebounceDelayMilliseconds
                > 0) {
            DebugLog.i(TAG, "Delaying exit for " + regionInfo);
            if (mExitFuture != null) {
                mExitFuture.cancel(false);
            }
            // The runnable captures this regionInfo; if another region has become current by the
            // time it runs, the identity check above only logs.
            mExitFuture = XoneService.runOnServiceThread(new Runnable() {
                public void run() {
                    didExitInternal(regionInfo, beaconTelemetry, false);
                }
            }, ConfigManager.getInstance().exitVenueDebounceDelayMilliseconds,
                    TimeUnit.MILLISECONDS);
        } else {
            DebugLog.i(TAG, "Exiting region " + regionInfo);
            if (mExitFuture != null) {
                mExitFuture.cancel(false);
            }
            mExitFuture = null;
            recordEvent("exitedBeaconRegion", mCurrentRegionInfo, beaconTelemetry);
            // mCurrentLocationContext is nulled before didExit runs, so the callback already sees
            // no current context.
            LocationContextImpl oldContext = mCurrentLocationContext;
            mCurrentLocationContext = null;
            mCurrentRegionInfo = null;
            if (oldContext != null && mCallbacks != null) {
                mCallbacks.didExit(oldContext);
            }
        }
    }

    /**
     * The event carries the region id, beacon UUID, major, minor and last location, plus battery
     * level and temperature only when the telemetry supplies them. Any RuntimeException while
     * building or recording it, such as one from a null beaconRegion, is recorded as a
     * TrackedError instead of reaching the tracker callbacks.
     */
    private void recordEvent(String eventName, RegionInfo regionInfo, BeaconTelemetry beaconTelemetry) {
        try {
            TrackedEvent event = new TrackedEvent(eventName)
                    .addParam("id", regionInfo.identifier)
                    .addParam("uuid", regionInfo.beaconRegion.proximityUUID)
                    .addParam("major", regionInfo.beaconRegion.major)
                    .addParam("minor", regionInfo.beaconRegion.minor)
                    .addParam("location", mLatLongTracker.getLastLocation());

            if (beaconTelemetry != null) {
                if (beaconTelemetry.batteryLevel != null) {
                    event.addParam("batteryLevel", beaconTelemetry.batteryLevel);
                }
                if (beaconTelemetry.temperature != null) {
                    event.addParam("temperature", beaconTelemetry.temperature);
                }
            }

            event.record();
        } catch (RuntimeException e) {
            new TrackedError(e).record();
        }
    }

    /**
     * Sends the serialized location as a nearbyVenues request. On success the response replaces
     * VenueCache data, and each venue with a description has its listing URL loaded with a null
     * callback. Deserialization and request failures are only logged.
     */
    private void updateLocation(final Location location) {
        Map<String, String> parameters = new HashMap<String, String>();
        parameters.put("location", Json.serializeLocation(location).toString());

        Mothership.getInstance().sendRequest("nearbyVenues", parameters,
                new Mothership.MothershipCallbacks() {
                    @Override
                    public void onRequestComplete(JSONObject json) {
                        try {
                            VenueResponse venueResponse = Json.deserialize(VenueResponse.class,
                                    json);
                            VenueCache.getInstance().update(venueResponse);

                            if (venueResponse.venues != null) {
                                // Load the listing url of each venue ahead of time.
                                for (VenueResponse.Venue v : venueResponse.venues) {
                                    if (v.description != null) {
                                        WebContentLoader.getInstance().load(
                                                v.description.listingUrl, null);
                                    }
                                }
                            }
                        } catch (SerializationException e) {
                            DebugLog.e(TAG, "Error deserializing venue response", e);
                        }
                    }

                    @Override
                    public void onRequestFailure(Exception exception) {
                        DebugLog.e(TAG, "Could not make web request to look up venues", exception);
                    }
                });
    }

    /**
     * Receives context transitions: didEnter after a context's content has loaded, and didExit
     * when its region is left or the manager stops.
     */
    public interface LocationContextManagerCallbacks {
        void didEnter(LocationContextImpl locationContext);
        void didExit(LocationContextImpl locationContext);
    }
}

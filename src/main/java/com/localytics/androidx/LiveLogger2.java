/*
 * Turns location and geofence activity into live-log messages. Each log method builds a JSON
 * object with a "type" of "location" or "places", a readable "text" and, for most, a "metadata"
 * object, then passes its string form to sendLiveLog inherited from Logger. A JSONException while
 * building is caught and reported through logException at ERROR level, and nothing is sent for
 * that call. One shared instance is created lazily by getInstance. savePlacesGeofencesUrl differs:
 * it records an attribute through AttributeRecorder instead of sending a live log.
 */
package com.localytics.androidx;

import com.google.android.gms.common.api.Status;
import com.newrelic.agent.android.instrumentation.Instrumented;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
class LiveLogger2 extends Logger
{
    /**
     * Holds the one logger built by getInstance; nothing shown here resets it.
     */
    private static LiveLogger2 instance;

    private LiveLogger2(LocalyticsDelegate localytics) {
        super(localytics, true);
    }

    /**
     * Builds the logger only when none exists, so the delegate passed on any later call is ignored
     * and the first one stays in use.
     */
    static LiveLogger2 getInstance(LocalyticsDelegate localytics) {
        if (instance == null) {
            instance = new LiveLogger2(localytics);
        }
        return instance;
    }

    /**
     * Explains why a geofence trigger was dropped: an ENTER event is put down to throttling, any
     * other event to dwell time. For a non-enter event the word is "long" when the configured
     * minimum dwell time is below dwellTime, otherwise "short"; with a minimum of 60, dwellTime 90
     * gives "Dwell time was too long" and dwellTime 60 or 30 gives "too short".
     */
    private String buildSuppressionReason(Region.Event event, long dwellTime) {
        String reason;
        long minSecsInFence = LocalyticsConfiguration.getInstance().getMinDwellTime();

        if (event == Region.Event.ENTER) {
            reason = "Too many geofencing events have been received within the throttle time";
        } else {
            String tooTerm = minSecsInFence < dwellTime ? "long" : "short";
            reason = "Dwell time was too " + tooTerm;
        }
        return reason;
    }

    /**
     * Reports geofences whose monitoring could not start: their unique ids go into the text as a
     * JSON array such as ["a","b"] and into metadata, with type "start" and the Status message as
     * the error. An empty list gives "[]".
     */
    void logMonitoringStartFailure(List<CircularRegion> regions, Status status) {
        try {
            JSONObject start = new JSONObject();
            start.put("type", "location");

            JSONArray geoJson = new JSONArray();
            for (CircularRegion region : regions) {
                geoJson.put(region.getUniqueId());
            }

            start.put("text", String.format("Failed to start monitoring geofences %s", geoJson.toString()));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("geofences", geoJson);
            metadata.put("type", "start");
            // If the status message is null, JSONObject.put removes the key instead of storing it,
            // so the metadata then has no error entry.
            metadata.put("error", status.getStatusMessage());
            start.put("metadata", metadata);

            // Send start
            sendLiveLog(start.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Same shape as logMonitoringStartFailure, with "stop" as the metadata type and a "Failed to
     * stop" text.
     */
    void logMonitoringStopFailure(List<CircularRegion> regions, Status status) {
        try {
            JSONObject stop = new JSONObject();
            stop.put("type", "location");

            JSONArray geoJson = new JSONArray();
            for (CircularRegion region : regions) {
                geoJson.put(region.getUniqueId());
            }

            stop.put("text", String.format("Failed to stop monitoring geofences %s", geoJson.toString()));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("geofences", geoJson);
            metadata.put("type", "stop");
            metadata.put("error", status.getStatusMessage());
            stop.put("metadata", metadata);

            // Send stop
            sendLiveLog(stop.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The JSON object is built here and passed to sendLiveLog.
     */
    void logPermissionDenied() {
        try {
            JSONObject granted = new JSONObject();
            granted.put("type", "location");
            String message = "Request for location updates failed; Location permissions were not accepted";
            granted.put("text", message);

            sendLiveLog(granted.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Logs a received geofence event; event.name supplies the word in the text and in the metadata
     * event key, next to the region's unique id.
     */
    void logRegionEvent(Region region, Region.Event event) {
        try {
            JSONObject regionEvent = new JSONObject();
            regionEvent.put("type", "places");
            String message = String.format("Geofence %s triggered for geofence '%s'", event.name, region.getUniqueId());
            regionEvent.put("text", message);

            // Metadata block
            JSONObject regionEventInfo = new JSONObject();
            regionEventInfo.put("geofence", region.getUniqueId());
            regionEventInfo.put("event", event.name);
            regionEvent.put("metadata", regionEventInfo);

            sendLiveLog(regionEvent.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The boolean picks the event word, true for "enter" and false for "exit", and that word
     * appears twice in the text, e.g. "Geofence exit event suppressed for geofence 'x'; Analytics
     * disabled for exit events".
     */
    void logRegionEventSuppressed(Region region, boolean triggerEnterEvents) {
        try {
            JSONObject regionEvent = new JSONObject();
            regionEvent.put("type", "places");
            String event = triggerEnterEvents ? "enter" : "exit";
            String message = String.format("Geofence %s event suppressed for geofence '%s'; Analytics disabled for %s events", event, region.getUniqueId(), event);
            regionEvent.put("text", message);

            // Metadata block
            JSONObject regionEventInfo = new JSONObject();
            regionEventInfo.put("geofence", region.getUniqueId());
            regionEventInfo.put("event", event);
            regionEvent.put("metadata", regionEventInfo);

            sendLiveLog(regionEvent.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The text ends with the reason from buildSuppressionReason; metadata carries the enter and
     * dwell times as passed in, plus the configured minimum and maximum dwell times read at
     * logging time.
     */
    void logRegionTriggerSuppressed(Region region, Region.Event event, long enterTime, long dwellTime) {
        try {
            JSONObject regionEvent = new JSONObject();
            regionEvent.put("type", "places");

            String message = String.format("Geofence %s trigger suppressed for geofence '%s'; %s", event.name, region.getUniqueId(), buildSuppressionReason(event, dwellTime));
            regionEvent.put("text", message);

            // Metadata block
            JSONObject regionEventInfo = new JSONObject();
            regionEventInfo.put("geofence", region.getUniqueId());
            regionEventInfo.put("event", event.name);
            regionEventInfo.put("enter_time", enterTime);
            regionEventInfo.put("dwell_time", dwellTime);
            regionEventInfo.put("min_dwell_time", LocalyticsConfiguration.getInstance().getMinDwellTime());
            regionEventInfo.put("max_dwell_time", LocalyticsConfiguration.getInstance().getMaxDwellTime());
            regionEvent.put("metadata", regionEventInfo);

            sendLiveLog(regionEvent.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * dwellTime goes into metadata, under the key dwellTime, only for an exit; for an enter the
     * value passed in is not logged.
     */
    void logRegionEventTagged(Region region, boolean enterEvent, long dwellTime) {
        try {

            JSONObject regionEvent = new JSONObject();
            regionEvent.put("type", "places");
            String event = enterEvent ? "enter" : "exit";
            String message = String.format("Geofence %s event tagged for geofence '%s'", event, region.getUniqueId());
            regionEvent.put("text", message);

            // Metadata block
            JSONObject regionEventInfo = new JSONObject();
            regionEventInfo.put("geofence", region.getUniqueId());
            regionEventInfo.put("event", event);
            if (enterEvent == false) {
                regionEventInfo.put("dwellTime", dwellTime);
            }
            regionEvent.put("metadata", regionEventInfo);

            sendLiveLog(regionEvent.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Stores the URL as the attribute places_geofences_url through AttributeRecorder; no JSON is
     * built, so this method has no JSONException path.
     */
    void savePlacesGeofencesUrl(String placesGeofenceUrl) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("places_geofences_url", placesGeofenceUrl);

        AttributeRecorder.recordAttributes(attributes);
    }

    /**
     * Logs started monitoring with the geofence ids in text and metadata; unlike the failure
     * methods, the metadata has no type or error.
     */
    void logMonitoringStarted(List<CircularRegion> regions) {
        try {
            JSONObject start = new JSONObject();
            start.put("type", "location");

            JSONArray geoJson = new JSONArray();
            for (CircularRegion region : regions) {
                geoJson.put(region.getUniqueId());
            }

            start.put("text", String.format("Started monitoring geofences %s", geoJson.toString()));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("geofences", geoJson);
            start.put("metadata", metadata);

            // Send start
            sendLiveLog(start.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Counterpart of logMonitoringStarted for stopped geofences, differing only in the text.
     */
    void logMonitoringStopped(List<CircularRegion> regions) {
        try {
            JSONObject stop = new JSONObject();
            stop.put("type", "location");

            JSONArray geoJson = new JSONArray();
            for (CircularRegion region : regions) {
                geoJson.put(region.getUniqueId());
            }

            stop.put("text", String.format("Stopped monitoring geofences %s", geoJson.toString()));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("geofences", geoJson);
            stop.put("metadata", metadata);

            // Send stop
            sendLiveLog(stop.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The text uses %s, so coordinates appear in Java's default double form, e.g. (40.7, -74.0);
     * metadata keeps them as numbers under lat and long. A NaN or infinite coordinate makes
     * JSONObject.put throw JSONException, so that update is logged as an error and not sent.
     */
    void logLocationUpdated(double latitude, double longitude) {
        try {
            JSONObject updated = new JSONObject();
            updated.put("type", "location");

            updated.put("text", String.format("Location updated to (%s, %s)", latitude, longitude));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("lat", latitude);
            metadata.put("long", longitude);
            updated.put("metadata", metadata);

            sendLiveLog(updated.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The backgrounded flag is a fixed true, not read from any state.
     */
    void logLocationRequested() {
        try {
            JSONObject requested = new JSONObject();
            requested.put("type", "location");

            requested.put("text", "Localytics SDK requested for location updates");

            JSONObject metadata = new JSONObject();
            metadata.put("backgrounded", true);
            requested.put("metadata", metadata);

            sendLiveLog(requested.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Carries only type and text, with no metadata block.
     */
    void logLocationUpdatesStopped() {
        try {
            JSONObject stopped = new JSONObject();
            stopped.put("type", "location");

            stopped.put("text", "Location updates have stopped");

            sendLiveLog(stopped.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The text says only enabled or disabled; the source and persistence values go into metadata,
     * and a null for either leaves that key out.
     */
    void logLocationMonitoringChanged(boolean enabled, String enableMethod, String persistence) {
        try {
            JSONObject monitoring = new JSONObject();
            monitoring.put("type", "location");

            monitoring.put("text", String.format("Location monitoring %s in SDK", enabled ? "enabled" : "disabled"));

            // Metadata block
            JSONObject metadata = new JSONObject();
            metadata.put("enabled", enabled);
            metadata.put("source", enableMethod);
            metadata.put("persistence", persistence);
            monitoring.put("metadata", metadata);

            sendLiveLog(monitoring.toString());
        } catch (JSONException e) {
            logException(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }
}

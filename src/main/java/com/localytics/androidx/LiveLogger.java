/*
 * Reports SDK activity to a live log. Session open and close, tagged events and push-notification
 * state are each written as a JSON object with a type, a text line and, for sessions and events, a
 * metadata object, then serialized and passed to sendLiveLog. Custom dimensions and identifiers
 * are not sent as log lines; they go to AttributeRecorder.setAppAttributes, which
 * logPushNotificationState also calls after sending. One shared instance is created lazily by
 * getInstance. A JSONException while building a message is logged as an error and that message is
 * dropped.
 */
package com.localytics.androidx;

import androidx.annotation.NonNull;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
class LiveLogger extends Logger {
    private static LiveLogger instance;

    LiveLogger(LocalyticsDelegate delegate) {
        super(delegate,true);
    }

    /**
     * The first call creates the instance with its delegate; later calls return that same instance
     * and ignore their argument.
     */
    static LiveLogger getInstance(LocalyticsDelegate delegate) {
        if (instance == null) {
            instance = new LiveLogger(delegate);
        }
        return instance;
    }

    void logSessionClose(boolean isQueued, boolean isFirstSession, boolean isUpgrade, @NonNull JSONArray screens) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "session");
            // The format gives "Session Closed" when isQueued is false and "Session Close Queued"
            // when it is true.
            json.put("text", String.format("Session Close%s", isQueued ? " Queued" : "d"));
            JSONObject metadata = new JSONObject();
            metadata.put("is_open", false);
            // is_trueClose is the inverse of isQueued, so a queued close reports false.
            metadata.put("is_trueClose", !isQueued);
            metadata.put("is_first", isFirstSession);
            metadata.put("is_upgrade", isUpgrade);
            metadata.put("screens", screens);
            json.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(json));
        } catch (JSONException e) {
            log(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * The whole map goes under the single key custom_dimensions, and nothing is written to the
     * live log.
     */
    void logCustomDimensions(@NonNull Map<Integer, String> d) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("custom_dimensions", d);
        AttributeRecorder.setAppAttributes(attributes);
    }

    void logTaggedEvent(String name, Map<String, String> attributes, long clv, String source) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "event");
            json.put("text", String.format("Tagged Event '%s'", name));
            JSONObject metadata = new JSONObject();
            metadata.put("event_name", name);
            // A null map is put as null, which JSONObject.put treats as removing the key, so the
            // metadata then has no attributes entry at all.
            metadata.put("attributes", null == attributes ? null : new JSONObject(attributes));
            metadata.put("clv", clv);
            metadata.put("source", source);
            json.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(json));
        } catch (JSONException e) {
            log(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    void logIdentifiers(@NonNull Map<String, String> identifiers, String customerId) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("identifiers", identifiers);
        attributes.put("customer_id", customerId);
        AttributeRecorder.setAppAttributes(attributes);
    }

    void logPushNotificationState(boolean disabled) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "push");
            json.put("text", String.format("Notifications %s by the client", disabled ? "disabled" : "enabled"));
            // The attribute is recorded only after the log line is sent, so a JSONException while
            // building the JSON skips both.
            sendLiveLog(JSONObjectInstrumentation.toString(json));
            Map<String, Object> attributes = new HashMap<>();
            attributes.put("notifications_disabled", disabled);
            AttributeRecorder.setAppAttributes(attributes);
        } catch (JSONException e) {
            log(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }

    /**
     * Opens always carry is_open true, where logSessionClose writes false, and only opens report
     * is_resume.
     */
    void logSessionOpened(boolean isFirst, boolean isUpgrade, boolean isResume) {
        try {
            JSONObject json = new JSONObject();
            json.put("type", "session");
            json.put("text", "Session Opened");
            JSONObject metadata = new JSONObject();
            metadata.put("is_open", true);
            metadata.put("is_first", isFirst);
            metadata.put("is_upgrade", isUpgrade);
            metadata.put("is_resume", isResume);
            json.put("metadata", metadata);
            sendLiveLog(JSONObjectInstrumentation.toString(json));
        } catch (JSONException e) {
            log(LogLevel.ERROR, "Failed to create JSON Object for live logging", e);
        }
    }
}

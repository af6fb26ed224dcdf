// Stand-in for New Relic's Android agent (not served by any registry): the calls the grocery SDK's
// newrelic.NewRelicNativeSdkImpl makes. The agent would send the session's custom events and attributes to New Relic;
// here they stay in memory. Nothing is recorded before an application token has started the agent.
package com.newrelic.agent.android;

import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class NewRelic {
    private static volatile String startedToken;
    private static final Map<String, Object> attributes = new HashMap<>();
    private static final List<Map<String, Object>> events = new ArrayList<>();

    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        if (token != null && !token.isEmpty()) startedToken = token;
    }

    public static synchronized boolean recordCustomEvent(String eventType, String eventName, Map<String, Object> eventAttributes) {
        if (startedToken == null) return false;
        Map<String, Object> event = new HashMap<>(attributes);
        event.putAll(eventAttributes);
        event.put("eventType", eventType);
        event.put("name", eventName);
        return events.add(event);
    }

    /** The custom events recorded so far (what the agent would have sent; tests read it). */
    public static synchronized List<Map<String, Object>> recordedEvents() {
        return new ArrayList<>(events);
    }

    public static synchronized boolean setAttribute(String name, String value) {
        if (startedToken == null) return false;
        attributes.put(name, value);
        return true;
    }
}

package com.localytics.androidx;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's attributes (identifiers, custom dimensions, notification state) as the live log last saw them.
 */
final class AttributeRecorder {
    private static final Map<String, Object> ATTRIBUTES = new HashMap<>();

    private AttributeRecorder() {
    }

    static synchronized void setAppAttributes(Map<String, Object> attributes) {
        ATTRIBUTES.putAll(attributes);
    }

    static synchronized Map<String, Object> getAppAttributes() {
        return Collections.unmodifiableMap(new HashMap<>(ATTRIBUTES));
    }
}

// Stand-in for the Mixpanel Android SDK (not served by the registry): an analytics client that
// sends nothing; only the members the code calls.
package com.mixpanel.android.mpmetrics;

import android.content.Context;

import org.json.JSONObject;

public class MixpanelAPI {
    private String distinctId;

    public interface People {
        void identify(String distinctId);
        void set(String property, Object value);
    }

    private final People people = new People() {
        @Override public void identify(String id) { }
        @Override public void set(String property, Object value) { }
    };

    /** Like the real one: no token, no client. */
    public static MixpanelAPI getInstance(Context context, String token) {
        return token == null || context == null ? null : new MixpanelAPI();
    }

    public void track(String eventName, JSONObject properties) { }

    public void identify(String distinctId) { this.distinctId = distinctId; }

    public People getPeople() { return people; }

    public void flush() { }
}

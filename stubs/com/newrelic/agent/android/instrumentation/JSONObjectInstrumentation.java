// Stand-in for the New Relic agent's JSONObject instrumentation (not served): the plain calls.
package com.newrelic.agent.android.instrumentation;

import org.json.JSONObject;

public class JSONObjectInstrumentation {
    public static String toString(JSONObject json) {
        return json.toString();
    }
}

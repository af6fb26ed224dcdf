package com.pelvera.internal;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Telemetry counters, as they are reported.
 */
interface MetricStorage {
    JSONObject serialize() throws JSONException;
}

/*
 * Immutable result passed to callbacks: one of response or error is set and the other is null,
 * alongside an HTTP status or substitute code.
 */
package com.mirefen.roottriptracking.network.rootserver;

import com.android.volley.VolleyError;

import org.json.JSONObject;

public class Response {
    public final int statusCode;
    public final JSONObject response;
    public final VolleyError error;

    Response(final JSONObject response, final int statusCode) {
        this.response = response;
        this.statusCode = statusCode;
        this.error = null;
    }

    Response(final VolleyError error, final int statusCode) {
        this.error = error;
        this.statusCode = statusCode;
        this.response = null;
    }
}

/*
 * Sends HTTP requests over HttpURLConnection. GET puts form-encoded parameters in the query, while
 * POST sends either those parameters or a JSON document as the body. Each send opens a new
 * connection and stores it in a field, so disconnect acts on the most recent one. A status of 400
 * or more raises an IOException; any other response body is read in full and decoded as UTF-8.
 */
package com.syrodex.network;

import android.content.Context;
import android.os.Build;

import com.syrodex.sdk.RFMPvtUtils;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * HttpURLConnection-based connector.
 */
public class RFMUrlConnection extends RFMNetworkConnector {
	private static final int TIMEOUT_MS = 15000;
	private final String userAgent;
	private HttpURLConnection connection;

	public RFMUrlConnection(String userAgent) {
		this.userAgent = userAgent;
	}

	public static String getUserAgent() {
		return System.getProperty("http.agent", "Android " + Build.VERSION.RELEASE);
	}

	public static boolean isNetworkAvailable(Context context) {
		return RFMPvtUtils.isNetworkAvailable(context);
	}

	static String encode(List<NameValuePair> params) throws IOException {
		StringBuilder sb = new StringBuilder();
		if (params != null) {
			for (NameValuePair p : params) {
				// Null entries and entries with a null name are skipped; a null value becomes
				// empty, so ("a", null) encodes as "a=".
				if (p == null || p.getName() == null) continue;
				if (sb.length() > 0) sb.append('&');
				sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=')
						.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
			}
		}
		return sb.toString();
	}

	@Override
	public String sendRequest(String url, HTTPMETHOD method, List<NameValuePair> params, String agent) throws IOException {
		String query = encode(params);
		if (method == HTTPMETHOD.GET) {
			// Joins with & when the URL already has a query: "x?a=1" with "b=2" gives "x?a=1&b=2".
			return send(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, null, agent);
		}
		return send(url, query, "application/x-www-form-urlencoded", agent);
	}

	/** Posts a JSON document and returns the response body. */
	public String postData(String url, String json) throws IOException {
		// Uses the user agent given to the constructor, while sendRequest uses the one passed on
		// each call.
		return send(url, json, "application/json", userAgent);
	}

	private String send(String url, String body, String contentType, String agent) throws IOException {
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setConnectTimeout(TIMEOUT_MS);
		connection.setReadTimeout(TIMEOUT_MS);
		if (agent != null) {
			connection.setRequestProperty("User-Agent", agent);
		}
		if (body != null) {
			connection.setDoOutput(true);
			// Only a call with a body becomes a POST; an empty form string is still non-null, so a
			// POST with no parameters stays a POST.
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", contentType);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body.getBytes("UTF-8"));
			}
		}
		int code = connection.getResponseCode();
		// A 404 surfaces as IOException("HTTP 404") before any body is read.
		if (code >= 400) {
			throw new IOException("HTTP " + code);
		}
		try (InputStream in = connection.getInputStream()) {
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			// Reads 4096-byte chunks until the stream reports its end.
			for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
			return buf.toString("UTF-8");
		}
	}

	@Override
	public void disconnect() {
		if (connection != null) {
			connection.disconnect();
			connection = null;
		}
	}
}

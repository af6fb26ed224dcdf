package com.syrodex.network;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.List;

/**
 * Sends the SDK's HTTP requests.
 */
public abstract class RFMNetworkConnector {
	public enum HTTPMETHOD { GET, POST }

	/** Sends the parameters (as a query for GET, a form body for POST) and returns the response body. */
	public abstract String sendRequest(String url, HTTPMETHOD method, List<NameValuePair> params, String userAgent) throws IOException;

	public abstract void disconnect();
}

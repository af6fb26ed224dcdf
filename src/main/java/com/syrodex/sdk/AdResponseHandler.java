package com.syrodex.sdk;

/**
 * Receives the ad server's answer to a request task: the body, or an error message.
 */
public interface AdResponseHandler {
	void onResponse(String response, long taskId, String errorInfo);
}

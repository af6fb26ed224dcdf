package com.syrodex.util;

import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls a url (tracking pixels, impressions) in the background; the callback, if any, gets the status code
 * (-1 when the call failed).
 */
public class GenericAsyncTask extends AsyncTask<String, Void, Integer> {
	public interface Callback {
		void onComplete(String url, int statusCode);
	}

	private final Callback callback;
	private String url;

	public GenericAsyncTask(Callback callback) {
		this.callback = callback;
	}

	@Override
	protected Integer doInBackground(String... urls) {
		url = urls[0];
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			return connection.getResponseCode();
		} catch (Exception e) {
			if (RFMLog.canLogWarning()) {
				RFMLog.logWarning("GenericAsyncTask", "tracking", "Call failed " + url + ": " + e.getMessage());
			}
			return -1;
		} finally {
			if (connection != null) connection.disconnect();
		}
	}

	@Override
	protected void onPostExecute(Integer status) {
		if (callback != null) {
			callback.onComplete(url, status);
		}
	}
}

package com.pelvera.internal;

import android.net.Uri;

import com.pelvera.internal.utilities.DebugLog;
import com.pelvera.internal.utilities.Json;
import com.pelvera.internal.utilities.SerializationException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps content updated through turbo mode.
 */
class TurboUpdater {

	private static final String TAG = "TurboUpdater";

	static class TurboResponse {

		public String html;
		public Map<String, String> contentOptions;
		public boolean retry;
		public VenueResponse.VenueInfo venueDescription;
		public String timestamp;

		private TurboResponse() {}
	}

	private Callback mCallback;
	private Future<?> mFuture;
	/**
	 * Taken from the last response that carried one and sent back as the timestamp query
	 * parameter. Null until then.
	 */
	private Long mTimestamp = null;
	private String mUpdateUrl;
	private boolean mStopped = false;
	private int mGeneration = 0;

	public interface Callback {
		/**
		 * This is where you should actually update your content.
		 *
		 * @param html The html content
		 * @param contentOptions The content options
		 * @param venueDescription The venue description
		 */
		void onUpdate(String html, Map<String, String> contentOptions, VenueResponse.VenueInfo venueDescription);
	}

	public TurboUpdater(String updateUrl, Callback callback) {
		if (updateUrl == null || updateUrl.isEmpty() || callback == null) {
			throw new IllegalArgumentException("Update URL and callback are required");
		}

		mUpdateUrl = updateUrl;
		mCallback = callback;
		mFuture = null;
	}

	public void start() {
		mStopped = false;
		mGeneration++;
		// Cancels an earlier request so that repeated start calls do not run two polling loops.
		if (mFuture != null && !mFuture.isDone()) {
			mFuture.cancel(true);
			mFuture = null;
		}

		issueRequest();
	}

	private void issueRequest() {

		if (mStopped) {
			// This may race with stop(); it is checked again before every retry.
			return;
		}

        Uri.Builder builder = Uri.parse(mUpdateUrl).buildUpon();
		builder.appendQueryParameter("sdkVersion", "1.1.4");
		if (mTimestamp != null) {
			builder.appendQueryParameter("timestamp", String.valueOf(mTimestamp));
		}

		final String url = builder.build().toString();
		final int generation = mGeneration;
		mFuture = WebRequestManager.getInstance().get(url, new WebRequestManager.WebCallback() {
			@Override
			public void onSuccess(String response, Map<String, List<String>> headers) {
				// Polling loop: a new request follows each response at once unless the server sets
				// retry to false. Parse errors also re-poll at once.
				boolean reissue = true;
				try {
					TurboResponse turboResponse = Json.deserialize(
							TurboResponse.class, new JSONObject(response));

					if (turboResponse.venueDescription != null || turboResponse.html != null) {
						DebugLog.i(TAG, "Got updated content from url: " + url);
						mCallback.onUpdate(turboResponse.html, turboResponse.contentOptions, turboResponse.venueDescription);
					}

					if (turboResponse.timestamp != null) {
						// There was a value to compare. Save it.
						mTimestamp = Long.valueOf(turboResponse.timestamp);
					}
					if (!turboResponse.retry) {
						// no need to auto-retry
						reissue = false;
						// The finally block still runs after this return, and reissue is false, so
						// the loop ends here.
						return;
					}
				} catch (SerializationException | JSONException exception) {
					new TrackedError(exception).record();
				} finally {
					if (reissue) {
						issueRequest();
					}
				}
			}

			@Override
			public void onException(Exception exception) {
				// Retry after a fixed delay
				DebugLog.e(TAG, "Could not load content from update url: " + mUpdateUrl, exception);
				// The Future for this delayed retry is not kept. The mStopped check in issueRequest
				// and the generation check here end it.
				XoneService.runOnServiceThread(new Runnable() {
					@Override
					public void run() {
						if (generation == mGeneration) {
							issueRequest();
						}
					}
				}, 5, TimeUnit.SECONDS);
			}
		}).withReadTimeout(ConfigManager.getInstance().turboReadTimeout).send();
	}

	public void stop() {
		if (mFuture != null && !mFuture.isDone()) {
			mFuture.cancel(true);
			mFuture = null;
		}
		// Set after cancelling, so a pending delayed retry sees it and returns.
		mStopped = true;
	}
}

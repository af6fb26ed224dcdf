/*
 * Sends an ad issue report to a server on a background AsyncTask. The event data is posted to
 * serverName plus the event endpoint. If the reply's status is "success", the snapshots held by
 * AdIssueUtil are then uploaded as a multipart request tagged with the issue's tracking id. The
 * listener hears onReportStarted when the task is created and onReportCompleted with the event
 * post's outcome. A progress dialog is shown unless the event subtype is "Auto Redirect".
 * setServerName has to be called before reportIssue, otherwise the report fails with "Server Name
 * missing".
 */
package com.syrodex.sdk.adissue;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.DisplayMetrics;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.RFMPvtUtils;
import com.syrodex.util.RFMLog;

import java.io.IOException;
import java.util.List;

import org.json.JSONObject;

public class AdIssueReporter {

	/**
	 * Overwritten by each reportIssue call and read later by sendReport on the background thread.
	 */
	private AdIssueData issueData = null;
	private Context context = null;
	private String serverName;

	/* server endpoints */
	private final String eventEndpoint = "/eventserver/save/event";
	private final String snapshotEndpoint = "/eventserver/save/snapshot";

	private RFMAdForensicsStatusListener statusListener;
	private String logTag = "AdIssueReporter";

	private boolean autoRedirect;

	/**
	 * Passed to addFilePart as the resolution that picks the JPEG quality: a density of 3.0 gives
	 * 60, 2.0 gives 80, and 1.5 gives 100.
	 */
	private float density;

	public AdIssueReporter(Context context,
			RFMAdForensicsStatusListener rfmAdForensicsStatusListener) {
		this.context = context;
		this.statusListener = rfmAdForensicsStatusListener;

		/* display density value for current device */
		DisplayMetrics metrics = this.context.getResources()
				.getDisplayMetrics();
		this.density = metrics.density;
	}

	public void reportIssue(AdIssueData issueData) {
		this.issueData = issueData;

		// is auto redirect?
		this.autoRedirect = isAutoRedirect();
		// autoRedirect is computed before the task is built, because the constructor uses it as
		// the silent flag to decide whether a dialog is created at all.
		new SubmitIssueTask(this.autoRedirect).execute();
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	class SubmitIssueTask extends AsyncTask<String, Void, JSONObject> {
		private AdIssueReportProgressDialog progressDialog;
		private boolean silent;

		public SubmitIssueTask(boolean silent) {
			// Runs on the caller's thread inside the constructor, so the listener hears of the
			// start before execute is called.
			statusListener.onReportStarted();
			this.silent = silent;
			if (!this.silent) {
				this.progressDialog = new AdIssueReportProgressDialog(
						context, 5);
			}
		}

		protected void onPreExecute() {
			if (!silent) {
				if (progressDialog != null) {
					progressDialog.setStatusText("Reporting Creative");
					progressDialog.show();
				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... urls) {
			JSONObject jResult = new JSONObject();
			try {
				// sendReport returns null when an exception is caught before its jResult is set,
				// and that null replaces the empty default object.
				jResult = sendReport();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jResult;
		}

		protected void onPostExecute(JSONObject jResult) {
			/*
			 * if silent mode is enabled we don't need to do any updates on the
			 * progress dialog
			 */

			boolean result = getJsonString(jResult, "status").equalsIgnoreCase(
					"success") == true ? true : false;

			// result is true only when "status" equals "success", ignoring case; a null or empty
			// reply gives "" from getJsonString and so false.
			if (!silent) {
				/* show status on progress dialog */
				if (progressDialog != null) {
					// The dialog is updated only while it is still showing, and is made cancelable
					// so the user can dismiss it once the outcome is known.
					if (progressDialog.isShowing()) {
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(true);

						if (result == true) {
							progressDialog.setStatusText(
									"Report Sent").setButtonStyle(2);
						} else {
							progressDialog.setStatusText(
									"Report Failed").setButtonStyle(1);
						}

					}
				}
			}

			if (result == true) {
				statusListener.onReportCompleted(result, "no errors");
			} else {
				// The server's or the local failure "msg" is passed on, or "" when absent.
				String errMsg = getJsonString(jResult, "msg");
				statusListener.onReportCompleted(result, errMsg);
			}
		}
	}

	/**
	 * Uses the reporter field for sending, parsing and notifying the listener; this class sets
	 * none of its own fields.
	 */
	class AdIssueReporterTask extends AsyncTask<String, Object, JSONObject> {
		AdIssueReporter reporter;
		private AdIssueReportProgressDialog progressDialog;
		private boolean silent;

		@Override
		protected JSONObject doInBackground(String... urls) {
			return postIssue(urls);
		}

		protected JSONObject postIssue(String... urls) {
			JSONObject jResult = new JSONObject();
			try {
				jResult = reporter.sendReport();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return jResult;
		}

		protected void onPreExecute() {
			if (!silent) {
				if (progressDialog != null) {
					progressDialog.setStatusText("Reporting Creative");
					progressDialog.show();
				}
			}
		}

		protected void onPostExecute(JSONObject jResult) {
			handleResult(jResult);
		}

		protected void handleResult(JSONObject jResult) {
			/*
			 * if silent mode is enabled we don't need to do any updates on the
			 * progress dialog
			 */

			boolean result = reporter.getJsonString(jResult, "status")
					.equalsIgnoreCase("success") == true ? true : false;

			if (!silent) {

				/* show status on progress dialog */
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.setCancelable(true);
						progressDialog.setCanceledOnTouchOutside(true);

						if (result == true) {
							progressDialog.setStatusText(
									"Report Sent").setButtonStyle(2);
						} else {
							progressDialog.setStatusText(
									"Report Failed").setButtonStyle(1);
						}
					}
				}
			}

			if (result == true) {
				reporter.statusListener.onReportCompleted(result, "no errors");
			} else {
				String errMsg = reporter.getJsonString(jResult, "msg");
				reporter.statusListener.onReportCompleted(result, errMsg);
			}
		}
	}

	private JSONObject sendReport() {
		String response = "";

		/* get banner bitmap */
		Bitmap bannerBitmap = AdIssueUtil.getBannerBitmap();

		/* get interstitial bitmap */
		Bitmap interstitialBitmap = AdIssueUtil.getInterstitialBitmap();

		/* get full screen banner bitmap */
		Bitmap fullscreenBitmap = AdIssueUtil.getFullscreenBitmap();

		JSONObject jResult = null;

		try {
			RFMUrlConnection rfmUrlConn = new RFMUrlConnection(
					RFMUrlConnection.getUserAgent());
			// The network check comes first, then the server name; each yields a failure JSON
			// whose msg reaches the listener.
			if (RFMPvtUtils.isNetworkAvailable(context) == false) {
				jResult = new JSONObject(
						"{    \"status\": \"failure\",    \"msg\": \"no network detected\" }");
			} else if (serverName == null) {
				jResult = new JSONObject(
						"{    \"status\": \"failure\",    \"msg\": \"Server Name missing\" }");
			} else { // post issue to the server
				/* send data to server */
				String eventResponse = rfmUrlConn.postData(
						serverName + eventEndpoint,
						issueData.getEventData());

				// A reply that is not JSON throws, the generic catch handles it, and jResult stays
				// null.
				jResult = new JSONObject(eventResponse);
				String status = getJsonString(jResult, "status");

				if (status.trim().equalsIgnoreCase("success")) {
					if (RFMLog.canLogDebug()) {
						RFMLog.logDebug(logTag, "adReporting",
								"Successfully posted ad issues to server");
					}

					// use background server
					String backgroundServer = serverName;
					// For a server S and tracking id T, this builds S +
					// "/eventserver/save/snapshot?trackingId=" + T.
					String imageUploadEndpoint = backgroundServer
							+ snapshotEndpoint + "?trackingId="
							+ issueData.getTrackingId();
					// Opens the connection and its output stream at once. Every part uses the
					// field name "file", and null bitmaps are skipped, so zero to three parts are
					// sent.
					MultipartUtility multipart = new MultipartUtility(
							imageUploadEndpoint, "UTF-8",
							RFMUrlConnection.getUserAgent());

					/* upload banner image */
					if (bannerBitmap != null)
						multipart.addFilePart("file", bannerBitmap,
								"banner.png", this.density);

					/* upload interstitial image */
					if (interstitialBitmap != null)
						multipart.addFilePart("file", interstitialBitmap,
								"interstitial.png", this.density);

					/* upload full screen image */
					if (fullscreenBitmap != null)
						multipart.addFilePart("file", fullscreenBitmap,
								"fullscreen.png", this.density);

					// Writes the closing boundary and returns the response lines only for HTTP
					// 200, otherwise an empty list. The joined text is only logged, so jResult
					// still holds the event post's result.
					List<String> finish = multipart.finish();

					/* we may want to handle image upload failure */
					response = MultipartUtility.join(finish, "");
					if (RFMLog.canLogDebug()) {
						RFMLog.logDebug(logTag, "imageupload",
								"Response for image upload " + response);
					}
				}
			}

		} catch (IOException e) {
			// jResult was already set from the event reply, so an upload failure here still lets
			// the listener see the event post's success.
			if (RFMLog.canLogDebug())
				e.printStackTrace();
			if (RFMLog.canLogError())
				RFMLog.logError(logTag, "error", "Error during image upload "
						+ response);

		} catch (Exception ex) {
			if (RFMLog.canLogDebug())
				ex.printStackTrace();
			if (RFMLog.canLogError())
				RFMLog.logError(logTag, "error", "Error during image upload "
						+ response);

		}
		return jResult;
	}

	/**
	 * Returns "" when jObj is null, or when the key is missing or can't be read as a string.
	 */
	private String getJsonString(JSONObject jObj, String key) {
		String val = "";
		try {
			if (jObj != null)
				val = jObj.getString(key);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return val;
	}

	/**
	 * True only when the event JSON has "eventSubTyp" equal to "Auto Redirect", case-sensitive; a
	 * value that isn't a String throws inside the try and gives false.
	 */
	private boolean isAutoRedirect() {
		boolean autoRedirect = false;
		if (issueData.getEventJson().has("eventSubTyp") == false) {
			return false;
		}
		try {
			String evnSubTyp = (String) issueData.getEventJson().get("eventSubTyp");
			if (evnSubTyp.equals("Auto Redirect")) {
				autoRedirect = true;
			}
		} catch (Exception ex) {

		}
		return autoRedirect;
	}
}

package com.syrodex.sdk;

import android.content.Context;
import android.os.AsyncTask;

import com.syrodex.network.RFMNetworkConnector;
import com.syrodex.network.RFMUrlConnection;
import com.syrodex.util.GooglePlayServicesTask;
import com.syrodex.util.RFMLog;

import java.lang.ref.WeakReference;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.message.BasicNameValuePair;

/**
 * The AdRequestTask class makes asynchronous request to RFM Server with
 * given set of parameters
 */
public class AdRequestTask extends AsyncTask {

	private AdResponseHandler responseHandler;
	private RFMNetworkConnector connector = null;
	private String userAgent;
	private WeakReference<Context> contextRef;
	private long taskId;
	/**
	 * True only from the start of executeRequest until delivery or cancellation. deliverResponse
	 * ignores results while it is false.
	 */
	private Boolean active = false;
	private final Object cancelLock = new Object();
    /**
     * Written in the background and read in onPostExecute. AsyncTask makes doInBackground writes
     * visible there.
     */
    String errorMessage=null;

	/**
		 * Constructs an AsyncTask for ad requests to RFM servers
		 * @param aResponseHandler Object implementing AdResponseHandler that
		 * gets notified with server request completion result
		 * @param aUserAgent The user agent that is passed in http request headers
		 * @param aContext Reference to the context of the requesting ad view
		 * @param aTaskId The identifier passed back with the response
		 */
		public AdRequestTask(
			AdResponseHandler aResponseHandler,
				String aUserAgent,
				WeakReference<Context> aContext,
				long aTaskId) {

			responseHandler = aResponseHandler;
			userAgent = aUserAgent;
			contextRef = aContext;
			taskId = aTaskId;
		}


	@Override
	protected Object doInBackground(Object... params) {
		return executeRequest(params);
	}

	protected  String executeRequest(Object... params){
		// An empty string with INVALID_REQUEST is returned for a missing URL. onResponse treats
		// the non-empty error as a failure.
		String response = new String();
		active = true;

		// Installs a process-wide default cookie handler when none is set yet.
		if (CookieHandler.getDefault() == null) {
			CookieHandler.setDefault(new CookieManager());
		}
		CookieStore cookieStore = RFMPvtUtils.getCookieStore();
		RFMPvtUtils.getHttpContext().setAttribute("http.cookie-store", cookieStore);

		String requestUrl = (String) params[0];
		if (requestUrl==null || requestUrl.length()==0) {
			errorMessage="INVALID_REQUEST";
			return response;
		}

		@SuppressWarnings("unchecked")
		List<NameValuePair> adRequestParams = (List<NameValuePair>) params[1];
		connector = null;

        //Get Google GAID (Google's Advertizing Identifier) if available
        List<NameValuePair> googGADIDNVList = null;
        try {
           // The context may already be collected, so get() can be null. Any exception is caught
           // and the udid fallback applies.
           googGADIDNVList = RFMAdRequest.getAdvertisingParams(GooglePlayServicesTask.getAdvertisingInfo(contextRef.get()));
            //Add the advertising info to the request params
            if(googGADIDNVList != null && googGADIDNVList.size() > 0) {
                adRequestParams.addAll(googGADIDNVList);
                if (RFMLog.canLogWarning()) {
                    RFMLog.logWarning("AdRequestTask", "adRequestStatus", "Advertizing Info will be sent with Ad request");
                }
            }
        }catch (Exception e) {
            RFMLog.logError("AdRequestTask", "error", "Error while trying to get google advertisizing info," + e.getMessage());
        }


        //Pass the device id as udid if GAID is not available
        try {
            // The device id is sent only when no advertising parameters were added, including when
            // fetching them threw.
            if(googGADIDNVList == null || googGADIDNVList.size() == 0) {
                if (RFMLog.canLogInfo()) {
                    RFMLog.logInfo("AdRequestTask", "googleplayservices", "Google Advertizing Id not found, adding Device Id to AdRequest");
                }
                String androidID = RFMPvtUtils.getAndroidId(contextRef.get());
                adRequestParams.add(new BasicNameValuePair("udid", androidID));
            }
        }catch (Exception e) {
            RFMLog.logError("AdRequestTask", "error", "Error occurred while trying to get deviceId info, " + e.getMessage() + e.getCause());
           }

        try {
			connector = new RFMUrlConnection(userAgent);
			requestUrl=RFMPvtUtils.decodeUrl(requestUrl);			
			response = connector.sendRequest(requestUrl,
					RFMNetworkConnector.HTTPMETHOD.POST,
					adRequestParams,
					userAgent);
		} catch (Exception e) {
			if(RFMLog.canLogVerbose())
				e.printStackTrace();
			RFMLog.logError("AdRequestTask", "error", "Failed to request ad, could not establish network connection: "+e.getMessage());
			errorMessage=e.getLocalizedMessage();
			// A null response with errorMessage set sends onResponse down its failure path.
			response = null;
		}finally {
			if(connector!=null)connector.disconnect();
			connector = null;
		}
		return response;
	}


	@Override
	protected void onPostExecute(Object sResponse) {
		// A null result stays null, and onResponse then skips parsing.
		String response = (sResponse !=null) ? (String) sResponse : null;
		deliverResponse(response);
	}

	protected void deliverResponse(String sResponse) {
		if(active){
			if (responseHandler != null) {
				responseHandler.onResponse(sResponse, taskId, errorMessage);
			} else {
				if(RFMLog.canLogWarning()){
					RFMLog.logWarning("AdRequestTask", "adRequest", "Failed to read response from RFM Server");
				}
			}
			responseHandler = null;
			active = false;
		}     
	}

	public void cancelRequest() {		
		synchronized (cancelLock) {
			active = false;
			responseHandler = null;
			try{
				boolean isCancelled = this.isCancelled();
				if(!isCancelled){
					// cancel(false) does not interrupt a running request. A cancelled AsyncTask
					// never reaches onPostExecute, so nothing is delivered.
					this.cancel(false);
				}
			}catch(Exception e){
				RFMLog.logError("AdRequestTask", "error","Failed to clean up Ad request tasks" );
			}
		}
	}

}

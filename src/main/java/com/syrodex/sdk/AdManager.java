package com.syrodex.sdk;

import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.util.SparseArray;

import com.syrodex.network.RFMUrlConnection;
import com.syrodex.sdk.adissue.AdIssueManager;
import com.syrodex.util.RFMLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * {@link AdManager} loads new ads then manages the life cycle of RFMAdView and ad view
 * The ad view should be managed from all other purposes like showing/hiding the view
 * setting the layout parameters and refreshing the ads
 */
public class AdManager implements AdResponseHandler {
	/**
	 * Ad View Actions
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface ACTION{}

	/**
	 * One mediation manager per ad view, keyed by the view's hashCode(). Registering the same view
	 * again replaces its entry.
	 */
	private volatile SparseArray<RFMMediationManager> mediationManagers = new SparseArray<RFMMediationManager>(10);
	/**
	 * In-flight request tasks, under the same hashCode() key as mediationManagers. This lets a
	 * response close the task that produced it.
	 */
	private volatile SparseArray<AdRequestTask> requestTasks = new SparseArray<AdRequestTask>(10);
	/**
	 * volatile so that getInstance() can read this field outside the lock.
	 */
	private static volatile AdManager instance = null;
	/**
	 * Shared by all ad views. The latency in onResponse is measured from the most recent request
	 * made by any view.
	 */
	private long lastRequestTime=0;

	private AdManager() {
		mediationManagers = new SparseArray<RFMMediationManager>(10);
		requestTasks = new SparseArray<AdRequestTask>(10);

	}

	/**
	 * Double-checked locking. The second null test stops two threads that both saw null from each
	 * creating an instance.
	 */
	protected static AdManager getInstance() {

		if (instance == null) {
			synchronized (AdManager.class) {
				if (instance == null) {
					instance = new AdManager();
				}
			}
		}
		return instance;

	}


	/**
	 * Performs the actions requested by the SDK
	 * 
	 * @param actionCode
	 *        The action code: 0 request, 1 display, 3 clean up, 4 change position, 5 refresh context
	 * @param adView
	 *        The ad views on which the action needs to be performed
	 * @param params
	 * 		  Additional parameters of the action, such as the new ad position
	 * 
	 */
	protected synchronized boolean performAction(@ACTION final int actionCode, final RFMAdView adView, HashMap<String, Object> params) {
		// Action codes other than 0, 1, 3, 4 and 5 fall through and return false. Clean-up (3)
		// also always returns false.
		boolean returnCode = false;
		switch (actionCode) {
		case 0: // request ad
			returnCode = requestAd(adView);
			break;

		case 1: // display ad
			returnCode = markAdDisplayed(adView);
			break;

		case 3: // clean up ad
			cleanUp(adView);
			break;

		case 5: // refresh context
			returnCode= refreshContext(adView);
			break;

		case 4: // change ad position
			returnCode = changeAdPosition(adView, params);
			break;			
		}
		return returnCode;
	}

	@SuppressWarnings("unchecked")
	private Class<? extends RFMAdRequest> loadRequestClass(String classname){
		// Stays null when the class cannot be loaded, so callers treat a null result as "no custom
		// request support".
		Class atRequestClass=null;
		if(classname!=null){
			try{
				// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch
				// below.
				atRequestClass =Class.forName(classname);
			}catch(NoClassDefFoundError e){
				if(RFMLog.canLogVerbose()){
					//log error
					Map<String,String> logAttr=new WeakHashMap<String,String>();
					logAttr.put("type","custom request");
					logAttr.put("desc","Custom Ad Request is not available");
					RFMLog.log("AdManager", "adRequestStatus", logAttr, 5);
				}
			}catch(ClassNotFoundException e){
				if(RFMLog.canLogVerbose()){
					RFMLog.logVerbose("AdManager", "adRequestStatus", "Custom Ad Request is not available");
				}
			}catch(Exception e){
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
			}
		}

		return atRequestClass;
	}
	/**
	 * Handles the ad request from Ad view, first validates if request is valid or not
	 * Only one ad request per ad view can be in progress, new requests from
	 * the same view are ignored and discarded even if there is no issue with the 
	 * validity of ad request
	 * 
	 * @param adView
	 * 			RFMAdView for which the ad request needs to be done
	 * @return
	 * 			The status of the request execution
	 */
	private boolean requestAd(final RFMAdView adView)
	{
		boolean reqExecuteStatus=false;
		if(adView==null)return reqExecuteStatus;

		RFMAdRequest adRequest=adView.getAdRequest();
		RFMAdViewListener adViewEventListener=adView.getRFMAdViewListener();

		// A view in a requested or loading state is denied before anything else is checked. This
		// keeps one request per view in flight.
		if(adView.getAdStateRO().isBannerRequested() || adView.getAdStateRO().isInterstitialRequested() 
				|| adView.getAdStateRO().isAdLoading())
		{
			//if currently in the requested state, means one request is already in progress
			//discard any additional request made by publisher for the same Ad view
			if(adViewEventListener!=null){
				adViewEventListener.onAdRequested(adView,"Ad Request Denied: Ad View is busy, ", false);
			}
		}else if(adRequest == null){
			//if request info is not specified, mark error and ignore
			if(adViewEventListener!=null){
				adViewEventListener.onAdRequested( adView,"Ad Request Denied: Request information is missing", false);
			}
		}else{

			//check whether the request is a custom request,
			//by trying to load the class that handles it
			boolean bIsCustomRequest=false;
			try{
				//get the custom request class name from SDK
				String classname="com.syrodex.sdk.extension.RFMCustomAdRequest";
				Class<? extends RFMAdRequest> atRequestClass=loadRequestClass(classname);
				// getCanonicalName() is null for anonymous or local request classes. The resulting
				// exception lands in the catch below and the request is handled as non-custom.
				if(atRequestClass!=null && adRequest.getClass().getCanonicalName().equalsIgnoreCase(atRequestClass.getCanonicalName()))bIsCustomRequest=true;
			}catch (Exception e) {
				if(RFMLog.canLogVerbose()){
					String desc ="SDK does not support Custom Ad Request";
					RFMLog.logVerbose("AdManager", "adRequestStatus", desc);
				}
			}

			//if it is custom request
			if(bIsCustomRequest){
				// Custom requests skip the server name, pub id, app id and network checks below.
				reqExecuteStatus=handleCustomRequest(adView);
			}else if(adRequest.getServerName() == null ||
					adRequest.getPubId() == null ||
					adRequest.getAppId() == null){
				if(adViewEventListener!=null){
					adViewEventListener.onAdRequested( adView, "Ad Request Denied: Set ServerName, Pub Id and App Id for RFM Ads", false);
				}
			}else{
				if(!RFMUrlConnection.isNetworkAvailable(adView.getContext())){
					if(RFMLog.canLogInfo()){
						Map<String,String> logAttr=new WeakHashMap<String,String>();
						logAttr.put("type","network error");
						logAttr.put("desc","network not available, device may be offline");
						RFMLog.log("AdManager", "adRequestStatus", logAttr, 3);
					}
					if(adViewEventListener!=null){
						adViewEventListener.onAdRequested(adView,"Ad Request Denied:Network not available", false);
					}
				}else{
					try{				
						// Denials above report false to the listener. Only a dispatched request
						// reports true, from inside executeRequest.
						reqExecuteStatus=executeRequest(adView);
					}catch (Exception e) {
						if(RFMLog.canLogError()){
							e.printStackTrace();
						}
						if(adViewEventListener!=null){
							adViewEventListener.onAdRequested(adView, "Ad Request Denied: Failed to Request Ad", false);
						}
					}	
				}
			}
		}

		return reqExecuteStatus;
	}


	private boolean executeRequest(final RFMAdView adView)
	{
		// Registered before the task starts so the response can find its UI manager. The returned
		// key equals adView.hashCode().
		long adIdentify = registerAdView(adView);

		RFMAdRequest adRequest = adView.getAdRequest();
		String adRequestUrl = adRequest.getServerName();
		// This list is passed to the task, which appends advertising or device id entries to it in
		// place.
		List mqs = adRequest.getRequestParams(adView.getContext(),adView.getRequestOptions());
		boolean postStatus=false;
		// Stamped before dispatch. onResponse subtracts it to get network latency.
		lastRequestTime=System.currentTimeMillis();
		//Ad Request Could be either successful or Failure, it's a fire and forget case,
		//SDK user is intimated through handler of the status of the request
		AdRequestTask task=new AdRequestTask(AdManager.this,adView.getUserAgent(),new WeakReference<>(adView.getContext()),adIdentify);

		try{
			// From API 11, AsyncTask.execute() runs tasks one at a time. The thread pool executor
			// lets requests from several views run concurrently. The server name must end with the
			// path separator, because "ad_request" is appended as is.
			if(Build.VERSION.SDK_INT <  Build.VERSION_CODES.HONEYCOMB)
				task.execute(adRequestUrl + "ad_request",mqs);
			else task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,adRequestUrl + "ad_request",mqs);
			// Same hashCode() key as registerAdView, so closeRequestTask(taskId) finds this task.
			trackRequestTask(task,adView.hashCode());
			postStatus=true;
		}catch (Exception e) {
			if(RFMLog.canLogInfo()){
				RFMLog.logInfo("AdManager","adRequest","Failed to request Ad, " + e.toString());
			}

		}

		if(postStatus){
			// State changes happen only after a successful dispatch. The requested state set here
			// is what makes requestAd deny further requests for this view.
			adView.resetAdView("AdManager");

			if(!adRequest.isInterstitial())
				adView.setAdState(AdState.AdViewState.BANNER_REQ,"AdManager");
			else adView.setAdState(AdState.AdViewState.INTERSTITIAL_REQ,"AdManager");

			if(adView.getRFMAdViewListener() !=null){
				if(adView.isRevvAuditEnabled() || adView.isAdIssueReportEnabled()){
					adView.reportAdIssue(AdIssueManager.REPORT_TYPE.RFM_SDK_REQ, adRequest.getRequestInfo());
				}
				if(RFMLog.canLogInfo()){
					RFMLog.logInfo("AdManager","adRequestStatus","Requesting ad from RFM ...");
				}
				adView.getRFMAdViewListener().onAdRequested(adView, adRequest.getRequestInfo(), true);
			}
		}
		return postStatus;
	}

	private boolean handleCustomRequest(final RFMAdView adView)
	{
		// This path returns true whenever the view is non-null, unless a step below throws.
		int adIdentify=-1;
		boolean reqExecuteStatus=true;
		if(adView==null)return false;

		if(RFMLog.canLogVerbose()){
			RFMLog.logVerbose("AdManager", "adRequest", "Handle Custom Ad Request");
		}

		try{
			//register the add view
			adIdentify=registerAdView(adView);
			RFMAdRequest adRequest=adView.getAdRequest();

			adView.resetAdView("AdManager");

			if(!adRequest.isInterstitial())
				adView.setAdState(AdState.AdViewState.BANNER_REQ,"AdManager");
			else adView.setAdState(AdState.AdViewState.INTERSTITIAL_REQ,"AdManager");

			//if event listener is registered notify
			if(adView.getRFMAdViewListener()!=null){
				// The caller already holds this lock through performAction. Re-entering it does
				// not block.
				synchronized (this) {
					adView.getRFMAdViewListener().onAdRequested(adView, null, true);
				}
			}

			String classname="com.syrodex.sdk.extension.RFMCustomAdRequest";
			Class<? extends RFMAdRequest> atRequestClass=loadRequestClass(classname);
			if(atRequestClass!=null){
				//hand the request over to the custom request
				adRequest.requestCustomAd(this, adIdentify);
			}
		}catch (Exception e) {
			reqExecuteStatus=false;
			if(RFMLog.canLogError()){
				RFMLog.logError("AdManager", "error", "Failed to handle custom ad request, " + e.toString());
			}
			if(adView.getRFMAdViewListener()!=null){
				adView.getRFMAdViewListener().onAdFailed(adView);
			}
			removeAdView(adView);
		}

		return reqExecuteStatus;
	}


	/**
	 * Performs the action to indicate current request has displayed ad view to user
	 * 
	 * @param adView
	 * 		RFMAdView which has displayed this Ad view 
	 * @return
	 * 		execution code indicating the operation status
	 */
	private boolean markAdDisplayed(final RFMAdView adView)
	{
		boolean returnStatus=false;
		if(adView!=null){

			// The result mirrors the UI manager's visibility. The displayed state and
			// onAdDisplayed happen only when it is visible.
			AdUIManager uiManager=getUIManager(adView.hashCode());
			returnStatus=uiManager!=null && uiManager.isVisible();
			if(returnStatus){
				if(adView.getAdStateRO().isInterstitial()){
					if(RFMLog.canLogInfo()){
						RFMLog.logInfo("AdManager","adRequestStatus","RFM Interstitial Ad displayed");
					}
					adView.setAdState(AdState.AdViewState.INTERSTITIAL_DISP,"AdManager");
				}else{
					if(RFMLog.canLogInfo()){
						RFMLog.logInfo("AdManager","adRequestStatus","RFM Banner Ad displayed");
					}
					adView.setAdState(AdState.AdViewState.BANNER_DISP,"AdManager");
				}

				if(adView.getRFMAdViewListener()!=null){
					adView.getRFMAdViewListener().onAdDisplayed(adView);
				}
			}
		}

		return returnStatus;

	}

	/**
	 * Remove the Ad view from mediation manager, so no further request initiates
	 * for the Ad View
	 * 
	 * @param adView
	 */
	private void cleanUp(final RFMAdView adView) {
		if(adView!=null){
			AdUIManager uiManager = getUIManager(adView.hashCode());
			if(uiManager!=null){
				if(RFMLog.canLogVerbose()){
					RFMLog.logVerbose("AdManager", "cleanUp", "reset ad view");
				}
				// Hidden before the manager is dropped, because the manager cannot be looked up
				// once removed.
				uiManager.hide();
			}
			// A response that arrives after this finds no UI manager and is dropped in onResponse.
			removeAdView(adView);
		}
	}

	private boolean refreshContext(final RFMAdView adView) {
		boolean refreshResult = false;
		if(adView!=null){
			final AdUIManager uiManager = getUIManager(adView.hashCode());
			if(uiManager!=null){
				uiManager.initialize(adView.getmContext());
				refreshResult = true;
			}
		}
		return refreshResult;
	}


	private boolean changeAdPosition(RFMAdView adView, HashMap<String, Object> params){
		if(adView==null)return false;

		//check if valid parameters exists
		if(params!=null && params.containsKey("AdPosition")){
			//assign incoming data
			Rect newRect=null;
			try{
				// A value that is not a Rect throws ClassCastException here. The position change
				// then reports false.
				newRect=(Rect)params.get("AdPosition");
			}catch(Exception e){
				if(RFMLog.canLogError())
					RFMLog.logError("AdManager", "error", "Failed to handle ad position change request, " + e.toString());
				return false;
			}
			AdUIManager uiManager=getUIManager(adView.hashCode());

			if(RFMLog.canLogVerbose()){
				Map<String,String> logAttr = new WeakHashMap<String, String>();
				logAttr.put("type","position change");
				String msg="current::newRect.top:"+newRect.top+" newRect.left:"+newRect.left;
				logAttr.put("desc",msg);
				RFMLog.log("AdManager", "adEvent",logAttr,5);
			}

			if(uiManager!=null){
				uiManager.setBounds(newRect);
				return true;
			}
		}
		// Reached when the parameters lack "AdPosition" or the view has no registered manager. The
		// bounds stay unchanged.
		return false;

	}

	private AdUIManager getUIManager(long adIdentify)
	{
		AdUIManager uiManager = null;
		try{
			synchronized (mediationManagers) {

				if(RFMLog.canLogVerbose()){
					Map<String,String> logAttr=new WeakHashMap<String,String>();
					logAttr.put("adidentify",Long.toString(adIdentify));
					logAttr.put("count", Integer.toString(mediationManagers.size()));
					logAttr.put("type", "manageads");
					RFMLog.log("AdManager", "adRequestStatus", logAttr, 5);
				}

				// Keys are int hashCodes, so narrowing a key produced by registerAdView loses
				// nothing.
				uiManager=mediationManagers.get((int)adIdentify);
			} 
		}catch(Exception e){
			if(RFMLog.canLogVerbose()) e.printStackTrace();
		}
		return uiManager;
	}

	private int registerAdView(final RFMAdView adView)
	{
		int adRegKey=-1;
		if(adView!=null)
		{
			adRegKey = adView.hashCode();
			// Requires getAdRequest() to be non-null. Both request paths run only after requestAd
			// has checked this.
			RFMMediationManager uiManager=new RFMMediationManager(adView,adView.getRFMAdViewListener(),adView.getAdRequest().getServerName());
			if(RFMLog.canLogVerbose()){
				Map<String,String> logAttr=new WeakHashMap<String,String>();
				logAttr.put("adidentify",Long.toString(adRegKey));
				logAttr.put("count", Integer.toString(mediationManagers.size()));
				logAttr.put("desc","Adding adds to list");
				logAttr.put("type", "manageads");
				RFMLog.log("AdManager", "adRequestStatus", logAttr, 5);
			}

			synchronized (mediationManagers){
				mediationManagers.put(adRegKey, uiManager);
			}
		}

		return adRegKey;

	}

	private boolean removeAdView(final RFMAdView adView)
	{
		boolean removalStatus=false;
		if(adView!=null)
		{
			int adRegKey = adView.hashCode();
			try{
				// A view already in its initial state is not reset again.
				if(!adView.getAdStateRO().isInitState()){
					//reset the ad view before its manager is removed
					adView.resetAdView("AdManager");					
				}
			}catch(Exception e){
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(RFMLog.canLogWarning()){
					RFMLog.logWarning("AdManager", "cleanUp", "Failed to clean up Ad view "+e.toString());
				}
			}
			try{
				synchronized (mediationManagers) {
					// Removing an absent key is a no-op, so removal still reports true.
					mediationManagers.remove(adRegKey);
					removalStatus=true;
				}
			}catch(Exception e){
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(RFMLog.canLogWarning()){
					RFMLog.logWarning("AdManager", "cleanUp", "Failed to clean up Ads in SDK "+e.toString());
				}
			}
		}

		return removalStatus;
	}


	private void trackRequestTask(AdRequestTask task,long taskId)
	{
		try{
			synchronized (requestTasks) {
				// taskId is the view's hashCode, so the int cast is lossless for it.
				requestTasks.put((int)taskId, task);
			}
		}catch (Exception e) {
			if(RFMLog.canLogError()){
				Map<String,String> logAttr=new WeakHashMap<String, String>();
				logAttr.put("error", e.toString());
				logAttr.put("desc", "Failed to manage Ad request tasks");
				logAttr.put("type", "adrequesttask");
				RFMLog.log("AdManager", "error",logAttr, 1);
			}
		}		
	}

	private void closeRequestTask(long taskId)
	{
		try{
			synchronized (requestTasks) {
				AdRequestTask task = requestTasks.get((int)taskId);
				if(task!=null){
					// Removed before cancelling. cancelRequest clears the task's handler, so a
					// late result delivers nothing.
					requestTasks.remove((int)taskId);
					if(!task.isCancelled()){
						task.cancelRequest();
					}
				}
			}
		}catch (Exception e) {
			if(RFMLog.canLogError()){
				Map<String,String> logAttr=new WeakHashMap<String, String>();
				logAttr.put("error", e.toString());
				logAttr.put("desc", "Failed to close Ad request tasks");
				logAttr.put("type", "adrequesttask");
				RFMLog.log("AdManager", "error",logAttr, 1);
			}
		}
	}

	/**
	 * The callback handler for RFM ad server response, it processes valid responses and calls
	 * the ad view listener callbacks to notify SDK user of load status for ad views
	 */
	@Override
	public void onResponse(final String aResponse,final long taskId,final String errorInfo) {

		long responseReadTime=System.currentTimeMillis();
		long latency=responseReadTime-lastRequestTime;

		if(RFMLog.canLogInfo()){
			if(RFMLog.canLogInfo()){
				Map<String,String> logAttr=new WeakHashMap<String,String>();
				logAttr.put("desc","RFM response received");
				RFMLog.log("AdManager", "adRequestStatus",logAttr,4);
			}
		}else{
			if(RFMLog.canLogVerbose()){
				Map<String,String> logAttr = new WeakHashMap<String,String>();
				logAttr.put("adrequest","RFM response received");
				logAttr.put("responsetime",Long.toString(responseReadTime));
				logAttr.put("nwlatency", Long.toString(latency));
				RFMLog.log("AdManager", "error",logAttr,5);
			}
		}

		// taskId is the hashCode key set by registerAdView.
		AdUIManager adManager=getUIManager(taskId);
		if(adManager==null){
			if(RFMLog.canLogWarning()){
				Map<String,String> logAttr=new WeakHashMap<String,String>();
				logAttr.put("desc","Failed to handle ad response, UIManager is missing");
				RFMLog.log("AdManager", "adRequestStatus",logAttr,4);
			}
			return;
		}else{
			if(adManager.getAdView()!=null && (adManager.getAdView().isRevvAuditEnabled() || adManager.getAdView().isAdIssueReportEnabled()))
				adManager.getAdView().reportAdIssue(AdIssueManager.REPORT_TYPE.RFM_SERVER_LATENCY, Long.toString(latency));
		}

		// A non-empty error wins over any response body. The listener gets onAdFailed and the
		// view's manager is removed.
		if(errorInfo!=null && errorInfo.length()>0){
			if(RFMLog.canLogError()){
				Map<String,String> logAttr=new WeakHashMap<String,String>();
				logAttr.put("error", errorInfo);
				logAttr.put("desc", "Failed to handle ad response");
				logAttr.put("type", "adresponse");
				RFMLog.log("AdManager", "error",logAttr, 1);
			}

			if(adManager.getAdView() !=null && adManager.getAdView().getRFMAdViewListener()!=null){
				adManager.getAdView().getRFMAdViewListener().onAdFailed(adManager.getAdView());
			}

			removeAdView(adManager.getAdView());

		}else{

			if(RFMLog.canLogVerbose() && aResponse!=null){
				Map<String,String> logAttr=new WeakHashMap<String,String>();
				logAttr.put("response",aResponse);
				logAttr.put("type", "adresponse");
				RFMLog.log("AdManager", "adRequestStatus", logAttr, 5);
			}
			try{
				//report the response for the revv audit when enabled
				if(adManager.getAdView()!=null && adManager.getAdView().isRevvAuditEnabled()){
					adManager.getAdView().reportAdIssue(AdIssueManager.REPORT_TYPE.REVV_RESP, aResponse);
				}

				// handle the response after a short delay
				new Handler().postDelayed(new DelayedResponse(aResponse,
						adManager), 25);

			}catch (Exception e) {
				if(RFMLog.canLogWarning()){
					Map<String,String> logAttr=new WeakHashMap<String, String>();
					logAttr.put("error", e.toString());
					logAttr.put("desc", "failed to handle rfm server response");
					logAttr.put("type", "adresponse");
					RFMLog.log("AdManager", "error",logAttr, 4);
				}
				if(RFMLog.canLogVerbose())
					e.printStackTrace();
				if(adManager.getAdView()!=null && adManager.getAdView().getRFMAdViewListener()!=null){
					adManager.getAdView().getRFMAdViewListener().onAdFailed(adManager.getAdView());
				}
				removeAdView(adManager.getAdView());
			}
		}

		//release this task from maintained list
		closeRequestTask(taskId);
	}

	/**
	 * Parses the body on the Handler's thread, 25 ms after onResponse, and hands the ads to the UI
	 * manager.
	 */
	class DelayedResponse implements Runnable {
		String response = null;
		AdUIManager uiManager = null;

		public DelayedResponse(String aResponse, AdUIManager aUiManager) {
			response = aResponse;
			uiManager = aUiManager;
		}

		@Override
		public void run() {
			boolean gotResponse = false;
			// Any non-empty body counts as a response, even if parsing yields no ads.
			if((response !=null && response.length()>0))
			{
				List<AdResponse> ads = AdResponse.parseResponses(response);
				if(uiManager != null){
					uiManager.setResponses(ads);
					gotResponse = true;
				}

			}else if(uiManager!=null && uiManager.getAdView().getAdRequest().acceptsEmptyResponse()){
				// An accepted empty response is passed as a one-element list holding null.
				List<AdResponse> ads = new ArrayList<AdResponse>(1);
				ads.add(null);
				uiManager.setResponses(ads);
				gotResponse = true;
			}

			if(!gotResponse){

				if(RFMLog.canLogWarning()){
					Map<String,String> logAttr=new WeakHashMap<String, String>();
					logAttr.put("desc", "no ads found for the given criteria");
					logAttr.put("type", "adresponse");
					RFMLog.log("AdManager", "adRequestStatus", logAttr, 4);
				}

				if(uiManager.getAdView().getRFMAdViewListener()!=null){
					uiManager.getAdView().getRFMAdViewListener().onAdFailed(uiManager.getAdView());
				}

				removeAdView(uiManager.getAdView());


			}
		}
	}

	/**
	 * Same flow as DelayedResponse but parses JSON. The fields are set directly, and adManager
	 * must be set whenever no response is accepted.
	 */
	class AdResHandler implements Runnable{

		String response;
		AdUIManager uiManager;
		AdManager adManager;

		@Override
		public void run() {

			boolean gotResponse = false;
			if((response !=null && response.length()>0))
			{
				List ads = AdResponse.processJSONResponse(response);
				if(uiManager != null){			
					uiManager.setResponses(ads);

					gotResponse = true;
				}
			}else if(uiManager!=null && uiManager.getAdView().getAdRequest().acceptsEmptyResponse()){
				List<AdResponse> ads = new ArrayList<AdResponse>(1);
				ads.add(null);
				uiManager.setResponses(ads);
				gotResponse = true;
			}

			if(!gotResponse){

				if(RFMLog.canLogWarning()){
					Map<String,String> logAttr=new WeakHashMap<String, String>();
					logAttr.put("desc", "no ads found for the given criteria");
					logAttr.put("type", "adresponse");
					RFMLog.log("AdManager", "adRequestStatus", logAttr, 4);
				}

				if(uiManager.getAdView().getRFMAdViewListener()!=null){
					uiManager.getAdView().getRFMAdViewListener().onAdFailed(uiManager.getAdView());
				}

				adManager.removeAdView(uiManager.getAdView());


			}
		}

	}

}

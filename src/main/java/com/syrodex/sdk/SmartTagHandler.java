/*
 * Turns an ad response's HTML into extracted ad content by loading it into an off-screen WebView
 * with JavaScript turned on and a bridge object named SMT_TAG_IFC. When the page finishes loading,
 * SmartTagPageClient injects a script that reads the page's rtbcapi and cTyp meta values and the
 * rtbad or jsonContent element, then passes them to the bridge. The bridge forwards them to
 * onContentReceived and processContent, which posts to handler, strips CDATA markers, reports to
 * the SmartTagResponseHandler, cancels the timeout and destroys the WebView. If nothing arrives
 * within three seconds, the timeout destroys the view and reports all nulls instead. Each call to
 * loadSmartTag overwrites content, smartTagView and the timeout fields. Both Handlers bind to the
 * thread that creates them, which therefore needs a Looper.
 */
package com.syrodex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrodex.util.RFMLog;

import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Handles Smart tag load and init.
 */
public class SmartTagHandler implements SmartTagJSCallback{
	/**
	 * Reset to an empty string by each load, then set by processContent to the stripped body, or
	 * to null when the page gave none.
	 */
	private String content = "";
	private SmartTagResponseHandler responseHandler = null;
	/**
	 * Created with the object, so posted work runs on the thread that constructed this handler,
	 * not on the thread that delivers the bridge call.
	 */
	Handler handler = new Handler();
	
	private final long timeoutMillis = 3 * 1000; // .seconds
	private Runnable timeoutRunnable;
	private Handler timeoutHandler;
	/**
	 * The WebView of the current load; it is cleared either after content is processed or when the
	 * timeout fires.
	 */
	private WebView smartTagView;
	
	 /**
	  * Created on the first load and reused by later ones.
	  */
	 SmartTagPageClient pageClient;
	
	 class SmartTagPageClient extends WebViewClient{

		 private SmartTagPageClient() {
		 }

		 @Override
      	public boolean shouldOverrideUrlLoading(WebView view, String url) {
      		try {
      			// Navigation to the "rtb" scheme is blocked by returning true, and every other URL
      			// loads normally; a null url throws inside Uri.parse, which is caught and treated
      			// as not handled.
      			String scheme = Uri.parse(url).getScheme();
      			if ("rtb".equals(scheme)) {
      				return true;
      			} 
      		} catch (NullPointerException e) {
      			if(RFMLog.canLogErr()){
      				Map<String, String> errorInfo = new WeakHashMap<String, String>();
      				errorInfo.put("type", "load smarttag");
      				errorInfo.put("error", e.toString());
      				RFMLog.log("SmartTagHandler", "error", errorInfo, 1);
      			}
      		}
      		return false; 
      	}
      	
      	@Override
      	public void onReceivedError(WebView view, int errorCode, String description,
      			String failingUrl) {
      		if(RFMLog.canLogErr()){
      			Map<String, String> errorInfo = new WeakHashMap<String, String>();
      			errorInfo.put("type", "load smarttag");
  				errorInfo.put("error", description);
  				RFMLog.log("SmartTagHandler", "error", errorInfo, 1);
  			}
      	}
      	
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}
		
      	
      	@Override
      	public void onPageFinished(final WebView view, String url) {
      		
      		if(view != null && url != null){
      			try {
      				// Extracts the ad content from the page and hands it to SMT_TAG_IFC.
      				StringBuilder extractJs = new StringBuilder();
      				// The script runs only if the bridge exists. The rtbcapi value is read only
      				// when that meta tag is present, and cTyp, rtbad (outerHTML) or jsonContent
      				// (innerHTML) are looked up only inside that branch. getSmartTagContent is
      				// always called at the end, so a page without rtbcapi reports null, null,
      				// null.
      				extractJs.append("javascript:if(window['SMT_TAG_IFC'] != undefined )")
      				.append("{  var rtbcapi = null;\t")
      				.append("var rtbAd = null;")
      				.append("var cType = null;")
      				.append("if( document.getElementsByName('rtbcapi')[0])")
      				.append("{")
      				.append("rtbcapi=document.getElementsByName('rtbcapi')[0].getAttribute('content');")
      				.append("window.SMT_TAG_IFC.logMessage('printing rtbcapi '+rtbcapi);")
      				.append("if(document.getElementsByName('cTyp')[0])")
      				.append("{cType =document.getElementsByName('cTyp')[0].getAttribute('content');}")
      				.append("if(document.getElementById('rtbad'))")
      				.append("{rtbAd = document.getElementById('rtbad').outerHTML;window.SMT_TAG_IFC.logMessage('case 1=');}")
      				.append("else if (document.getElementById('jsonContent'))")
      				.append("{rtbAd = document.getElementById('jsonContent').innerHTML;window.SMT_TAG_IFC.logMessage('case 2='+rtbAd);}")
      				.append("}")
      				.append("window.SMT_TAG_IFC.logMessage(rtbAd);")
      				.append("window.SMT_TAG_IFC.logMessage('end of content');")
      				.append("window.SMT_TAG_IFC.getSmartTagContent(rtbAd,rtbcapi,cType);}");
      				view.loadUrl(extractJs.toString());
  					view.removeAllViews();// Clear child views.
  				} catch (Exception e) {
  					if(RFMLog.canLogDebug()){ e.printStackTrace(); }
  					// Reporting null here still cancels the timeout and destroys the WebView
  					// through the normal processing path.
  					processContent(null, null, null);
  				} 
  				// page loaded.
  			}

      	}
	 }
	 
	 class SmartTagWebChromeClient extends WebViewClient {
		SmartTagHandler tagHandler;

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			try {
				String scheme = Uri.parse(url).getScheme();
				if ("rtb".equals(scheme)) {
					return true;
				} 
			} catch (NullPointerException e) {
				if(RFMLog.canLogErr()){
					Map<String, String> errorInfo = new WeakHashMap<String, String>();
					errorInfo.put("type", "load smarttag");
					errorInfo.put("error", e.toString());
					RFMLog.log("SmartTagHandler", "error", errorInfo, 1);
				}
			}
			return false; 
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description,
				String failingUrl) {
			if(RFMLog.canLogErr()){
				Map<String, String> errorInfo = new WeakHashMap<String, String>();
				errorInfo.put("type", "load smarttag");
				errorInfo.put("error", description);
				RFMLog.log("SmartTagHandler", "error", errorInfo, 1);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
		}


		@Override
		public void onPageFinished(final WebView view, String url) {

			if(view != null && url != null){
				try {
					StringBuilder extractJs = new StringBuilder();
					// This builds the same extraction script that SmartTagPageClient injects.
					extractJs.append("javascript:if(window['SMT_TAG_IFC'] != undefined )")
					.append("{  var rtbcapi = null;\t")
					.append("var rtbAd = null;")
					.append("var cType = null;")
					.append("if( document.getElementsByName('rtbcapi')[0])")
					.append("{")
					.append("rtbcapi=document.getElementsByName('rtbcapi')[0].getAttribute('content');")
					.append("window.SMT_TAG_IFC.logMessage('printing rtbcapi '+rtbcapi);")
					.append("if(document.getElementsByName('cTyp')[0])")
					.append("{cType =document.getElementsByName('cTyp')[0].getAttribute('content');}")
					.append("if(document.getElementById('rtbad'))")
					.append("{rtbAd = document.getElementById('rtbad').outerHTML;window.SMT_TAG_IFC.logMessage('case 1=');}")
					.append("else if (document.getElementById('jsonContent'))")
					.append("{rtbAd = document.getElementById('jsonContent').innerHTML;window.SMT_TAG_IFC.logMessage('case 2='+rtbAd);}")
					.append("}")
					.append("window.SMT_TAG_IFC.logMessage(rtbAd);")
					.append("window.SMT_TAG_IFC.logMessage('end of content');")
					.append("window.SMT_TAG_IFC.getSmartTagContent(rtbAd,rtbcapi,cType);}");

					view.loadUrl(extractJs.toString());
					view.removeAllViews();// Clear child views.
				} catch (Exception e) {
					if(RFMLog.canLogDebug()){ e.printStackTrace(); }
					tagHandler.processContent(null, null, null);
				} 
				// page loaded.
			}
		}
	};
	
	
	/**
         * Constructor
	 * @param responseHandler if the js gets the content, the callback is informed.
	 */
	public SmartTagHandler(SmartTagResponseHandler responseHandler){
		// The handler may be null; every place that reports a result checks it first.
		this.responseHandler = responseHandler;
	}
	
	/**
         * Loads the smart tag of the given response
	 * @param adResponse
	 * @param context
	 */
	@SuppressLint("SetJavaScriptEnabled")
	protected void loadSmartTag(AdResponse adResponse, Context context){
		// A null response does nothing: no WebView is created, no timer is started and no callback
		// is made.
		if(adResponse != null){

			final WebView view = new WebView(context);
			smartTagView = view;
			
			content = "";
			view.getSettings().setDomStorageEnabled(true);
			view.getSettings().setGeolocationEnabled(true);
			view.getSettings().setJavaScriptEnabled(true);
			view.getSettings().setBuiltInZoomControls(true);
			view.getSettings().setLoadWithOverviewMode(true);
			view.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
			view.getSettings().setDatabaseEnabled(true);
			// CookieManager is a process-wide singleton, so this turns on cookies for every
			// WebView in the app.
			CookieManager.getInstance().setAcceptCookie(true);

			if(RFMLog.canLogDebug()){
				if(adResponse.getAdContent() != null){
					if(RFMLog.canLogDebug()){
						Map<String, String> logInfo = new WeakHashMap<String, String>();
						logInfo.put("type", "load smarttag");
						logInfo.put("desc", adResponse.getAdContent().toString());
						RFMLog.log("SmartTagHandler", "adRequestStatus", logInfo, 5);
					}
				}
			}
			adResponse.setAdNetwork("rfm");


			// The name must match the window.SMT_TAG_IFC references in the injected script, or no
			// content ever reaches Java.
			view.addJavascriptInterface(new SmartTagJavaScript(this), "SMT_TAG_IFC");
			
			if(pageClient == null){
			    pageClient = new SmartTagPageClient();
			}
			
			view.setWebViewClient(pageClient);
			view.setWebChromeClient(new WebChromeClient(){

				// Returning true marks alerts and console messages as handled here, so the WebView
				// shows no alert dialog of its own.
				@Override
				public boolean onJsAlert(WebView view, String url,
						String message, JsResult result) {

					return true;
				}

				@Override
				public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
					return true;
				}
			});

			// getAdContent() must not be null, because it has already been converted to a string
			// here without a check.
			view.loadData(adResponse.getAdContent().toString(),
					"text/html", "utf-8");
			// On timeout, loading stops and the response handler gets null content. The timeout is
			// cancelled only after content is processed.
			timeoutHandler = new Handler();
			timeoutRunnable = new Runnable(){
				@Override
				public void run() {
					if(RFMLog.canLogDebug()){
						Map<String, String> logInfo = new WeakHashMap<String, String>();
						logInfo.put("type", "load smarttag");
						logInfo.put("desc", "timedout, no response within "+timeoutMillis+" milliseconds");
						RFMLog.log("SmartTagHandler", "adRequestStatus", logInfo, 5);
					}
					view.stopLoading();
					view.destroy();
					// The field is cleared only if no later load has replaced it with a newer
					// view.
					if(smartTagView == view){
						smartTagView = null;
					}
					if(responseHandler != null){
						// A timeout reports the same all-null result as a page with no ad body.
						responseHandler.onResponse(null, null, null);
					}
				}
			};
			// Fires 3000 ms after the page load is requested, unless processContent cancels it
			// first.
			timeoutHandler.postDelayed(timeoutRunnable, timeoutMillis);
		}
	}
	
	/**
	 * Cancels the payload download timer.
	 */
	private void cancelTimeout(){
		// Cancel timer.
		timeoutHandler.removeCallbacks(timeoutRunnable);
	}
	
	
	/**
	 * Called from the JS.
	 * @param htmlBody 
	 */
	@JavascriptInterface
	private void processContent(String htmlBody, String api, String cType) {
		if(RFMLog.canLogDebug()){
			Map<String, String> logInfo = new WeakHashMap<String, String>();
			logInfo.put("type", "load smarttag");
			logInfo.put("api", api);
			logInfo.put("cType", cType);
			logInfo.put("htmlBody", htmlBody);
			RFMLog.log("SmartTagHandler", "adRequestStatus", logInfo, 5);
		}
		
		// Final copies let the posted Runnable capture the arguments.
		final String api2 = api;
		final String cType2 = cType;
		final String htmlBody2 = htmlBody;
		
		handler.post(new Runnable() { 
			public void run() { 
				if(htmlBody2 != null){
					try {
						// Strips CDATA markers from the content.
						Pattern pattern = Pattern.compile("(/\\*<!\\[(CDATA)\\[)|(/\\*<!--\\[(CDATA)\\[)|(<!\\[(CDATA)\\[)|(<!--\\[(CDATA)\\[)|(\\]\\]>\\*/)|(\\]\\]-->\\*/)|(\\]\\]>)|(\\]\\]-->)");
						
						Matcher matcher = pattern.matcher(htmlBody2);
						content = matcher.replaceAll("");
					} catch (Exception e) {
						if(RFMLog.canLogErr()){
							Map<String, String> errorInfo = new WeakHashMap<String, String>();
							errorInfo.put("type", "process smarttag");
			  				errorInfo.put("error", e.toString());
			  				RFMLog.log("SmartTagHandler", "error", errorInfo, 1);
						}
					}
					
				} else {
					// Failed
					content = null;
				}

				if(responseHandler != null){
					// api and cType are passed on as received, even when content is null.
					responseHandler.onResponse(content, api2, cType2);
				}
				// Relies on loadSmartTag having run, since timeoutHandler and timeoutRunnable are
				// only created there.
				cancelTimeout();
				if(smartTagView != null){
					smartTagView.destroy();
					smartTagView = null;
				}
			} 
		}); 
	}

	/**
	 * Called from the JS.
	 * @param htmlBody
	 * @param api
	 * @param cType
	 */
	@Override
	public void onContentReceived(String htmlBody, String api, String cType) {
		// Entry point reached from SmartTagJavaScript.getSmartTagContent; it delegates to
		// processContent.
		processContent(htmlBody, api, cType);
		
	}


}

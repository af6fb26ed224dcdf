/*
 * Object exposed to page JavaScript. logMessage writes non-null page messages to the debug log
 * when debug logging is on, and getSmartTagContent forwards the body, api and content type to the
 * callback.
 */
package com.syrodex.sdk;

import android.webkit.JavascriptInterface;

import com.syrodex.util.RFMLog;

/**
* Implementation of the javascript interface
*
*/
public class SmartTagJavaScript {

	private SmartTagJSCallback callback = null;
	
	public SmartTagJavaScript(SmartTagJSCallback smartTagJSCallback){
		this.callback = smartTagJSCallback;
	}
	
	@JavascriptInterface
	public void logMessage(String message) {
		// will be informed only in dev mode.
		if(RFMLog.canLogDebug()){
			if(message != null){
				RFMLog.debug("SmartTagJavascriptInterface", "jsinterfacelog", message);
			}
		}
	}
	@JavascriptInterface
	public void getSmartTagContent(String htmlBody, String api, String cType) {
		// With a null callback, calls to getSmartTagContent do nothing.
		if(callback != null){
			callback.onContentReceived(htmlBody, api, cType);
		}
	}
}

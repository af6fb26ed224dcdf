/*
 * Callback used by the JavaScript bridge to return extracted ad content.
 */
package com.syrodex.sdk;

public interface SmartTagJSCallback {
	public void onContentReceived(String content, String api, String cType);
}

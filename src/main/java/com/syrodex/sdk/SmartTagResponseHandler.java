package com.syrodex.sdk;

/**
 * Response interface to respond back in case of completion/failure regarding SmartTag load.
 */
public interface SmartTagResponseHandler {
	/**
	 * htmlContent is null on failure; api and dataType come straight from the page.
	 */
	public void onResponse(String htmlContent, String api, String dataType);
}

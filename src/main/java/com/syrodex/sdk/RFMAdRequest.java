package com.syrodex.sdk;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What an ad view asks the ad server for: the server, the publisher and app ids, banner or interstitial.
 */
public class RFMAdRequest {
	private String serverName;
	private String pubId;
	private String appId;
	private boolean interstitial;

	/** Server base url (ending in "/"), publisher id and app id. */
	public void setRFMParams(String serverName, String pubId, String appId) {
		this.serverName = serverName;
		this.pubId = pubId;
		this.appId = appId;
	}

	public void setRFMAdAsInterstitial(boolean interstitial) {
		this.interstitial = interstitial;
	}

	public String getServerName() {
		return serverName;
	}

	public String getPubId() {
		return pubId;
	}

	public String getAppId() {
		return appId;
	}

	public boolean isInterstitial() {
		return interstitial;
	}

	/** Whether an empty answer still counts as an ad. */
	public boolean acceptsEmptyResponse() {
		return false;
	}

	public String getRequestInfo() {
		return "pub=" + pubId + ", app=" + appId + ", type=" + (interstitial ? "interstitial" : "banner");
	}

	/** The form fields of the request: ids, ad type, screen size and the view's extra options. */
	public List<NameValuePair> getRequestParams(Context context, Map<String, String> options) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("pub", pubId));
		params.add(new BasicNameValuePair("appid", appId));
		params.add(new BasicNameValuePair("adtype", interstitial ? "interstitial" : "banner"));
		if (context != null) {
			params.add(new BasicNameValuePair("width", Integer.toString(context.getResources().getDisplayMetrics().widthPixels)));
			params.add(new BasicNameValuePair("height", Integer.toString(context.getResources().getDisplayMetrics().heightPixels)));
		}
		if (options != null) {
			for (Map.Entry<String, String> option : options.entrySet()) {
				params.add(new BasicNameValuePair(option.getKey(), option.getValue()));
			}
		}
		return params;
	}

	/** Custom requests are answered by the extension's subclass. */
	public void requestCustomAd(AdResponseHandler handler, int adIdentify) {
	}

	/** The advertising id and whether tracking is allowed; none without Play services. */
	public static List<NameValuePair> getAdvertisingParams(AdvertisingIdClient.Info info) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (info != null && info.getId() != null) {
			params.add(new BasicNameValuePair("gaid", info.getId()));
			params.add(new BasicNameValuePair("dnt", info.isLimitAdTrackingEnabled() ? "1" : "0"));
		}
		return params;
	}
}

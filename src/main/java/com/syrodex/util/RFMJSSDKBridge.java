package com.syrodex.util;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.util.HashMap;

/**
 * The bridge between a creative's script and the SDK: the script calls it by loading
 * "...js-bridge.adsdk.example/<command>"; "deviceInfo" asks for the device's information, "complete"
 * reports that the creative's action is done. The answer reaches the script as a javascript: url.
 */
public class RFMJSSDKBridge {
	public interface RFMJSCommandHandler {
		default void onCommandComplete() {
		}
	}

	private final RFMJSCommandHandler handler;

	public RFMJSSDKBridge(RFMJSCommandHandler handler) {
		this.handler = handler;
	}

	/** Runs the command the url names; false when it names none this bridge knows. */
	public boolean handleCommand(String url) {
		String command = url == null ? null : Uri.parse(url).getLastPathSegment();
		if ("deviceInfo".equals(command) && handler instanceof GooglePlayServiceHandler) {
			return ((GooglePlayServiceHandler) handler).requestDeviceInfo(new HashMap<String, String>());
		}
		if ("complete".equals(command)) {
			handler.onCommandComplete();
			return true;
		}
		return false;
	}

	/** The empty answer an intercepted bridge call gets. */
	public static WebResourceResponse createResponse(String url) {
		return new WebResourceResponse("text/plain", "UTF-8", new ByteArrayInputStream(new byte[0]));
	}

	/** The javascript: url that hands the device's information to the creative's script. */
	public String buildDeviceInfoUrl(HashMap<String, String> data, String prefix) {
		return "javascript:" + prefix + "rfmJS.onDeviceInfo(" + new JSONObject(data) + ");";
	}

	public String getDeviceInfoUrl(HashMap<String, String> data, String prefix) {
		return buildDeviceInfoUrl(data, prefix);
	}
}

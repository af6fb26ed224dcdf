package com.syrodex.util;

import android.content.Context;

import java.util.HashMap;

/**
 * A view that asks for the device's information (advertising id and the like) for its creative's script,
 * and gets it back when ready. The two generations of creative views name these calls differently; each
 * implements one name, the other reaches it.
 */
public interface GooglePlayServiceHandler {
	default boolean requestDeviceInfo(HashMap<String, String> params) {
		return startPlayServices(params);
	}

	default boolean startPlayServices(HashMap<String, String> params) {
		return requestDeviceInfo(params);
	}

	default void onDeviceInfoReady(HashMap<String, String> data, Context context, String prefix) {
		sendDeviceInfo(data, context, prefix);
	}

	default void sendDeviceInfo(HashMap<String, String> data, Context context, String prefix) {
		onDeviceInfoReady(data, context, prefix);
	}
}

/*
 * start spawns a thread named RFMDeviceInfo that executes run. That thread reads the advertising
 * id through getAdvertisingInfo, adds the OS name, release and device model, and posts the map to
 * the main looper. There the handler's onDeviceInfoReady receives it together with the tag given
 * to start. The only state shared across threads is the cancelled flag, which cancel sets and the
 * posted runnable checks just before delivery.
 */
package com.syrodex.util;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.util.HashMap;

/**
 * Gathers the device's information off the main thread and hands it to the view that asked, on the main
 * thread, unless cancelled first.
 */
public class GooglePlayServicesTask implements Runnable {
	private final GooglePlayServiceHandler handler;
	private final Context context;
	private final String tag;
	/**
	 * Volatile because cancel may write it on a different thread from the main thread that reads
	 * it.
	 */
	private volatile boolean cancelled;

	private GooglePlayServicesTask(GooglePlayServiceHandler handler, Context context, String tag) {
		this.handler = handler;
		this.context = context.getApplicationContext();
		this.tag = tag;
	}

	public static GooglePlayServicesTask start(GooglePlayServiceHandler handler, Context context, String tag) {
		// Null means no thread was started, so callers must check it before calling cancel.
		if (handler == null || context == null) {
			return null;
		}
		GooglePlayServicesTask task = new GooglePlayServicesTask(handler, context, tag);
		new Thread(task, "RFMDeviceInfo").start();
		return task;
	}

	/** The advertising id, or null where Play services can't give it. */
	public static AdvertisingIdClient.Info getAdvertisingInfo(Context context) {
		try {
			return AdvertisingIdClient.getAdvertisingIdInfo(context);
		} catch (Exception e) {
			if (RFMLog.canLogInfo()) {
				RFMLog.logInfo("GooglePlayServicesTask", "googleplayservices", "No advertising id: " + e);
			}
			return null;
		}
	}

	@Override
	public void run() {
		final HashMap<String, String> info = new HashMap<String, String>();
		AdvertisingIdClient.Info advertising = getAdvertisingInfo(context);
		if (advertising != null && advertising.getId() != null) {
			info.put("gaid", advertising.getId());
			info.put("dnt", advertising.isLimitAdTrackingEnabled() ? "1" : "0");
		}
		info.put("os", "android");
		info.put("osVersion", Build.VERSION.RELEASE);
		info.put("model", Build.MODEL);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (!cancelled) {
					handler.onDeviceInfoReady(info, context, tag);
				}
			}
		});
	}

	public void cancel() {
		cancelled = true;
	}
}

package com.syrodex.sdk.ui.mediator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.syrodex.util.RFMLog;

import java.io.InputStream;
import java.net.URL;

/**
 * What the creative views share: the context they run in, the bundled images they load, and which links
 * leave the app (stores, maps, phone, sms, mail, video) instead of opening in the in-app browser.
 */
final class MediatorHelper {
	private static Context context;

	private MediatorHelper() {
	}

	static synchronized void initialize(Context ctx) {
		context = ctx.getApplicationContext();
	}

	static void setContext(Context ctx) {
		initialize(ctx);
	}

	static synchronized void reset() {
		context = null;
	}

	static void clearContext() {
		reset();
	}

	/** Decodes the bitmap the url points at (a file of the SDK's jar); null when it can't be read. */
	static Bitmap loadBitmap(String fileName, URL url, String logTag) {
		if (url == null) {
			return null;
		}
		try (InputStream in = url.openStream()) {
			return BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			if (RFMLog.canLogError()) {
				RFMLog.logError(logTag, "error", "Cannot load bitmap " + fileName + ": " + e.getMessage());
			}
			return null;
		}
	}

	/** Opens the messaging app on an "sms:" link. */
	static void openSms(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(intent);
	}

	static boolean isStoreUrl(String url) {
		return url != null && (url.startsWith("market://") || url.contains("play.google.com/store"));
	}

	static boolean isMapUrl(String url) {
		return url != null && (url.startsWith("geo:") || url.contains("maps.google.") || url.contains("google.com/maps"));
	}

	/** Links another app handles: phone, sms, mail, stores, maps. */
	static boolean isExternalAppUrl(String url) {
		return url != null && (url.startsWith("tel:") || url.startsWith("sms:") || url.startsWith("mailto:")
				|| isStoreUrl(url) || isMapUrl(url));
	}

	/** Links a viewer opens: video files and streams. */
	static boolean isExternalViewerUrl(String url) {
		if (url == null) {
			return false;
		}
		String path = Uri.parse(url).getPath();
		return url.startsWith("rtsp:") || (path != null && (path.endsWith(".mp4") || path.endsWith(".3gp") || path.endsWith(".m3u8")));
	}
}

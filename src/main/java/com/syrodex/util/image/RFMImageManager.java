/*
 * requestImage answers from the url-keyed cache when it can. Otherwise one of two pool threads
 * downloads and decodes the image, caches it on success and posts the result to the main looper.
 * The one instance from getInstance owns the cache, pool and handler, so every caller shares them.
 */
package com.syrodex.util.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import com.syrodex.util.ImageResponseHandler;
import com.syrodex.util.RFMLog;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads creative images off the main thread and keeps the recent ones in memory; answers on the main
 * thread.
 */
public final class RFMImageManager {
	private static RFMImageManager instance;
	/**
	 * LruCache counts each entry as one unless sizeOf is overridden, so this keeps at most 16
	 * bitmaps whatever their byte size.
	 */
	private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(16);
	private final ExecutorService executor = Executors.newFixedThreadPool(2);
	private final Handler main = new Handler(Looper.getMainLooper());

	private RFMImageManager() {
	}

	public static synchronized RFMImageManager getInstance(Context context) {
		if (instance == null) {
			instance = new RFMImageManager();
		}
		return instance;
	}

	/** Loads the image at url for the handler; skipCache forces a new download. */
	public void requestImage(final String url, final ImageResponseHandler handler, boolean skipCache) {
		Bitmap cached = skipCache ? null : cache.get(url);
		if (cached != null) {
			// A cache hit is answered on the caller's own thread before requestImage returns, not
			// posted to the main looper.
			handler.onImageResponse(url, cached, url);
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try (InputStream in = new URL(url).openStream()) {
					bitmap = BitmapFactory.decodeStream(in);
				} catch (Exception e) {
					if (RFMLog.canLogWarning()) {
						RFMLog.logWarning("RFMImageManager", "image", "Cannot load " + url + ": " + e.getMessage());
					}
				}
				// Null results are not cached, so the next request for that url downloads again.
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				main.post(new Runnable() {
					@Override
					public void run() {
						handler.onImageResponse(url, result, url);
					}
				});
			}
		});
	}
}

package com.syrodex.util;

import android.graphics.Bitmap;

/**
 * Gets the image it asked the image manager for (null when it could not be loaded).
 */
public interface ImageResponseHandler {
	void onImageResponse(String url, Bitmap bitmap, String key);
}

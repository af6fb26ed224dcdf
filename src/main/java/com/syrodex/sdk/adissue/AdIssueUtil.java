/*
 * Holds up to three snapshot bitmaps (banner, interstitial, fullscreen) in static fields shared
 * across the process, which AdIssueReporter.sendReport reads when uploading. captureSnapshot
 * renders a ViewGroup through its drawing cache, shrinks large images, and stores the result in
 * the slot chosen by the image id. clearBitmaps empties all slots.
 */
package com.syrodex.sdk.adissue;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import com.syrodex.util.RFMLog;

public class AdIssueUtil {

	private static Bitmap bannerBitmap;
	private static Bitmap interstitialBitmap;
	private static Bitmap fullscreenBitmap;
	private static String logTag = "AdIssueUtil";

	public static Bitmap getBannerBitmap() {
		return bannerBitmap;
	}

	public static Bitmap getInterstitialBitmap() {
		return interstitialBitmap;
	}

	public static Bitmap getFullscreenBitmap() {
		return fullscreenBitmap;
	}

	/* capture a snapshot of the view and store it under the given image id */
	public static synchronized boolean captureSnapshot(ViewGroup v,
			final String imgId) {
		// Becomes true once the storing step runs, even when the capture produced a null bitmap;
		// in that case the chosen slot is set to null.
		boolean flag = false;
		if (RFMLog.canLogDebug()) {
			RFMLog.logDebug(logTag, "adQuality",
					"Into captureSnapshot for image Id  = " + imgId);
		}
		if (v == null) {
			if (RFMLog.canLogDebug()) {
				RFMLog.logDebug(logTag, "adQuality", "No view available for a snapshot");
			}
		} else {
			v.setDrawingCacheEnabled(true);
			Bitmap b = null;

			try {
				if (v.getDrawingCache(true) != null) {
					// The image is taken from the cache before the cache is turned off below.
					b = Bitmap.createBitmap(v.getDrawingCache(true));
				}
			} catch (Exception e) {
				if (RFMLog.canLogDebug())
					e.printStackTrace();
			}

			if (b == null && RFMLog.canLogDebug()) {
				RFMLog.logDebug(logTag, "adQuality",
						"Bitmap is null, running low in memory");
			}

			v.setDrawingCacheEnabled(false);

			try {
				try {
					/* scale bitmap to properly fit devices of all densities */
					int size1 = 800, size2 = 600;
					// Scales only when the width is over 800 and the height over 600, keeping the
					// aspect ratio. For 1080x1920, scale is 280/1080 ≈ 0.259, so h1 ≈ 1920 − 498 =
					// 1422, giving 800x1422.
					if (b != null && b.getWidth() > size1
							&& b.getHeight() > size2) {
						float scale = (float) (b.getWidth() - size1)
								/ b.getWidth();

						int w1 = size1;
						int h1 = (int) (b.getHeight() - scale * b.getHeight());
						// Keeps the original size if the computed height is not positive.
						if (h1 <= 0) {
							w1 = b.getWidth();
							h1 = b.getHeight();
						}

						/* create scaled bitmap */
						b = Bitmap.createScaledBitmap(b, w1, h1, false);
					}
				} catch (Exception e1) {
					if (RFMLog.canLogVerbose()) {
						if (e1 != null)
							e1.printStackTrace();
					}
				}
				// Any id other than these two fills the banner slot; a null id throws, is caught,
				// and returns false.
				if (imgId.equals("fullscreen.png")) {
					fullscreenBitmap = b;
				} else if (imgId.equals("interstitial.png")) {
					interstitialBitmap = b;
				} else {
					bannerBitmap = b;
				}

				flag = true;
			} catch (Exception exc) {
				exc.printStackTrace();
				flag = false;
			}
		}
		return flag;
	}

	/* reset all stored snapshots */
	public static void clearBitmaps() {
		// After this, sendReport uploads no images until captureSnapshot runs again.
		fullscreenBitmap = null;
		interstitialBitmap = null;
		bannerBitmap = null;
	}

}

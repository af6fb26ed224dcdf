package com.pelvera.internal.js;

import android.graphics.Bitmap;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns captured images into the text a listing page's script receives.
 */
public class ImageCaptureUtilities {
    /** The bitmap as JPEG of the given quality (0-100), in base64. */
    public static String base64StringFromBitmap(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

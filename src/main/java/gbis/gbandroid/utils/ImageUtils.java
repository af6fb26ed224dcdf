/*
 * Looks up drawables by name in the app package, loads an image from a URL, copies streams, and
 * maps screen density to a folder label.
 */
package gbis.gbandroid.utils;

import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

@SuppressWarnings("deprecation")
public abstract class ImageUtils {
	public static Drawable getCarFromName(Resources resources, String carImage) {
		// Drops the last four characters, such as an extension, before lookup. A shorter name
		// throws, and an unknown name returns null.
		int carImageId = resources.getIdentifier(carImage.substring(0, carImage.toLowerCase().length() - 4), "drawable", "gbis.gbandroid");
		if (carImageId != 0) {
			return resources.getDrawable(carImageId);
		}
		return null;
	}

	public static BitmapDrawable drawable_from_url(String url) throws IOException {
		InputStream is = (InputStream) new URL(url).getContent();
		try {
			return new BitmapDrawable(is);
		} finally {
			is.close();
		}
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception silently ends the copy, and
	 * neither stream is closed here.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			final int buffer_size = 1024;
			byte[] bytes = new byte[buffer_size];
			int count;
			while (true) {
				count = is.read(bytes, 0, buffer_size);
				if (count == -1)
					break;
				os.write(bytes, 0, count);
			}

		} catch (Exception ex) {
		}
	}
	
	public static String getResolutionInText(float density){
		// Only exact matches count; any other density, such as 3.0, gives mdpi.
		if (density == 0.75){
			return "ldpi";
		} else if (density == 1.0f) {
			return "mdpi";
		} else if (density == 1.5) {
			return "hdpi";
		} else if (density == 2.0f) {
			return "xhdpi";
		} else {
			return "mdpi";
		}
	}
	
	/**
	 * Returns 0 when no logo drawable exists for the id.
	 */
	public static int getStationLogoId(Resources resources, String stationId){
		return resources.getIdentifier("logo_" + stationId, "drawable", "gbis.gbandroid");
	}
}

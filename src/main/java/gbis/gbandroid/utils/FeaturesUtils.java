/*
 * Device capability helpers; the SMS check only asks whether the telephony feature exists.
 */
package gbis.gbandroid.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.MotionEvent;

public abstract class FeaturesUtils {

	public static boolean isSMSAvailable(Context context) {
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY);
	}

	public static int getMotionEventPointCount(MotionEvent event) {
		return event.getPointerCount();
	}

}

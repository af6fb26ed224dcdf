/*
 * Returns the hardware serial string the platform exposes.
 */
package gbis.gbandroid.utils;

import android.os.Build;

public abstract class DeviceIdUtility {

	public static String getSerialNumber() {
		return Build.SERIAL;
	}

}

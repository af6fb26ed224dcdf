/*
 * A camera quirk that applies when the brand is "Samsung", ignoring case, and the API level is
 * below 29.
 */
package camera.quirks;

import android.os.Build;

import androidx.camera.core.impl.Quirk;

public class SamsungPreApi29Quirk implements Quirk {

    static boolean isApplicable() {
        return "Samsung".equalsIgnoreCase(android.os.Build.BRAND) && Build.VERSION.SDK_INT < 29;
    }
}

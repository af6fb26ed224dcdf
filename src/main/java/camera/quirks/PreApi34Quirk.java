/*
 * A camera quirk that applies on Android API levels below 34.
 */
package camera.quirks;

import androidx.camera.core.impl.Quirk;

public class PreApi34Quirk implements Quirk {

    static boolean isApplicable() {
        return android.os.Build.VERSION.SDK_INT < 34;
    }
}

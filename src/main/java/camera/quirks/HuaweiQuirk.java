/*
 * A camera quirk that applies when the device manufacturer is "Huawei", compared ignoring case.
 */
package camera.quirks;

import androidx.camera.core.impl.Quirk;

public class HuaweiQuirk implements Quirk {

    private static final String HUAWEI = "Huawei";

    static boolean isApplicable() {
        return HUAWEI.equalsIgnoreCase(android.os.Build.MANUFACTURER);
    }
}
